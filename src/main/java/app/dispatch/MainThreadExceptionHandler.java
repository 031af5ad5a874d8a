/*
 * Coroutine exception handler that, only on Android API levels 26 and 27, forwards an exception to
 * the thread's uncaught-exception pre-handler. On the first such call the pre-handler getter is
 * looked up by reflection. The outcome, a method or null, is cached in a volatile field whose
 * starting value is the handler itself, which marks that no lookup has run yet. On other API
 * levels, or when no getter or handler is found, the exception is dropped here.
 */
package app.dispatch;

import android.os.Build;

import context.AbstractCoroutineContextElement;
import context.CoroutineContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import coroutines.CoroutineExceptionHandler;

public final class MainThreadExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // holds this until the lookup ran, then the found method or null
    @Nullable
    private volatile Object _preHandler = this;

    public MainThreadExceptionHandler() {
        super(CoroutineExceptionHandler.Key.INSTANCE);
    } //public MainThreadExceptionHandler

    @Override
    public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
        if (!(Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28)) { return; }
        Object preHandler = this._preHandler;
        Thread.UncaughtExceptionHandler uncaughtExceptionPreHandler = null;
        Method declaredMethod;
        // A cached null means an earlier lookup failed, so the lookup is not retried.
        if (preHandler != this) {
            declaredMethod = (Method) preHandler;
        } else {
            try {
                declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                // only a public static getter can be used
                if (!Modifier.isPublic(declaredMethod.getModifiers()) || !Modifier.isStatic(declaredMethod.getModifiers())) {
                    declaredMethod = null;
                }
            } catch (Throwable lookupError) {
                declaredMethod = null;
            }
            this._preHandler = declaredMethod;
        }
        Object result;
        if (declaredMethod != null) {
            try {
                // The getter is static, so it is invoked with a null receiver. Access or
                // invocation errors are rethrown wrapped in RuntimeException.
                result = declaredMethod.invoke(null);
            } catch (IllegalAccessException | InvocationTargetException invokeError) {
                throw new RuntimeException(invokeError);
            }
        } else {
            result = null;
        }
        // A null or non-handler result leaves nothing to forward to, so the method returns without
        // acting.
        if (result instanceof Thread.UncaughtExceptionHandler) {
            uncaughtExceptionPreHandler = (Thread.UncaughtExceptionHandler) result;
        }
        if (uncaughtExceptionPreHandler == null) { return; }
        uncaughtExceptionPreHandler.uncaughtException(Thread.currentThread(), exception);
    } //handleException
} //MainThreadExceptionHandler
