/*
 * Supplies a new AndroidViewModelFactory bound to the application object each time the shared
 * zero-argument INSTANCE is invoked.
 */
package app.editor.toolbar;

import androidx.lifecycle.ViewModelProvider;

import youdao.pdf.cam.scanner.free.ScannerApp;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {

    public static final ViewModelFactoryProvider INSTANCE = new ViewModelFactoryProvider();

    public ViewModelFactoryProvider() {
        super(0);
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ScannerApp app = ScannerApp.instance;
        // ScannerApp.instance must be set before the first call. Otherwise Kotlin's
        // uninitialized-property exception is thrown, and the throw null after it is never
        // reached.
        if (app == null) {
            Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
            throw null;
        }
        return new ViewModelProvider.AndroidViewModelFactory(app);
    }
}
