/*
 * Logs a fixed message at error level when AdMob reports that initialization is done; the status
 * passed in is not read.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdMobInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        Log.e("AdMob", "initialization complete");
    }
}
