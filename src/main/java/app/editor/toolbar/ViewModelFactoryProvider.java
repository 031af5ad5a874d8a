package app.editor.toolbar;

import androidx.lifecycle.ViewModelProvider;

import youdao.pdf.cam.scanner.free.ScannerApp;

import functions.Function0;

import app.kotlin.util.Intrinsics;

import app.kotlin.util.Lambda;

public final class ViewModelFactoryProvider extends Lambda implements Function0 {

    public static final ViewModelFactoryProvider INSTANCE = new ViewModelFactoryProvider();

    public ViewModelFactoryProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // The factory needs the application instance; asking before it is set throws rather than
        // returning a factory.
        ScannerApp app = ScannerApp.instance;
        if (app == null) {
            Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
            throw null;
        }
        return new ViewModelProvider.AndroidViewModelFactory(app);
    }
}
