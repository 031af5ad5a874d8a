/*
 * Builds the main-thread coroutine dispatcher by wrapping a Handler on the Android main looper in
 * a HandlerContext, and fails with IllegalStateException when no main looper exists. It reports a
 * load priority of Integer.MAX_VALUE / 2 (1073741823) for choosing among main dispatcher
 * factories, and an error hint that points tests to Dispatchers.setMain.
 */
package app.dispatch;

import android.os.Looper;

import coroutines.threadcontext.MainDispatcherFactory;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import coroutines.MainCoroutineDispatcher;

public final class AndroidDispatcherFactory implements MainDispatcherFactory {
    @Override
    @NotNull
    public MainCoroutineDispatcher createDispatcher(@NotNull List<? extends MainDispatcherFactory> allFactories) {
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null) {
            throw new IllegalStateException("The main looper is not available");
        }
        return new HandlerContext(HandlerFactory.createHandler(mainLooper));
    } //createDispatcher
    public AndroidDispatcherFactory() { }
    @Override
    @NotNull
    public String hintOnError() {
        return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used";
    } //hintOnError
    @Override
    public int getLoadPriority() { return Integer.MAX_VALUE / 2; }
} //AndroidDispatcherFactory
