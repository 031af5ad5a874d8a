package youdao.pdf.cam.scanner.free;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import media.AppContextHolder;

/**
 * The application: sets the app context holder and the key-value store up before any screen opens.
 */
public final class ScannerApp extends Application {
    public static ScannerApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.appContext = this;
        MMKV.initialize(this);
    }
}
