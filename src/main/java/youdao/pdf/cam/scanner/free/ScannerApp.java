package youdao.pdf.cam.scanner.free;

import android.app.Application;
import android.os.Looper;

import com.tencent.mmkv.MMKV;

import app.ads.SdkInitializer;
import app.tracker.CrashHandlerInstaller;
import app.tracker.IdleFlusher;
import app.tracker.LogConfig;
import app.tracker.LogTracker;
import app.tracker.StatsCore;
import media.AppContextHolder;

/**
 * The application: sets the app context holder, the key-value store, the usage-event tracker and the ad SDKs up
 * before any screen opens; the tracker starts and takes over crash reports once the main thread idles.
 */
public final class ScannerApp extends Application {
    public static ScannerApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static handles are filled before any initialiser below runs, so code started from
        // those calls finds them set rather than null.
        instance = this;
        AppContextHolder.appContext = this;
        MMKV.initialize(this);
        LogTracker.config = new LogConfig(new LogConfig.Settings(this));
        StatsCore.initialized = true;
        SdkInitializer.initialize(this);
        // Idle handlers run only once the main queue has nothing left to do, so both wait until
        // startup work is done.
        Looper.myQueue().addIdleHandler(new IdleFlusher());
        Looper.myQueue().addIdleHandler(new CrashHandlerInstaller());
    }
}
