package app.ads;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import org.jetbrains.annotations.Nullable;

import youdao.pdf.cam.scanner.free.R;

/**
 * Starts the ad SDK (ScannerApp, at start-up) and the ad networks' own SDKs: AdMob and Audience
 * Network, each with its init listener.
 */
public final class SdkInitializer {
    /**
     * Process-wide flag, set before MobileAds.initialize so repeated calls from each ad load start
     * AdMob only once.
     */
    private static boolean adMobStarted;

    public static void initialize(Context context) {
        ATSDK.init(context, context.getString(R.string.anythink_app_id), context.getString(R.string.anythink_app_key));
        // Passes null because no ad has loaded yet at start-up.
        initNetworkSdks(context, null);
    }

    /**
     * Starts the network SDKs that are not running yet; a load that brought an ad calls it again
     * with the ad's info, which starting them does not need.
     */
    public static void initNetworkSdks(Context context, @Nullable ATAdInfo topAdInfo) {
        if (!adMobStarted) {
            adMobStarted = true;
            MobileAds.initialize(context, new AdMobInitListener());
        }
        // Audience Network has its own isInitialized check, so no flag is kept for it.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.buildInitSettings(context).withInitListener(new AudienceNetworkInitListener()).initialize();
        }
    }
}
