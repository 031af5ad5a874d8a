package app.ads;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import org.jetbrains.annotations.Nullable;

import media.AppContextHolder;

public final class AudienceNetworkInitListener implements AudienceNetworkAds.InitListener {
    @Override
    public final void onInitialized(@Nullable AudienceNetworkAds.InitResult initResult) {
        // Runs only when a result exists and reports failure. A null result or a success does
        // nothing.
        if (initResult != null && !initResult.isSuccess()) {
            Context context = AppContextHolder.appContext;
            // AppContextHolder.appContext may be unset at callback time, and in that case the
            // initializer is skipped.
            if (context != null) {
                SdkInitializer.initialize(context);
            }
        }
    }
}
