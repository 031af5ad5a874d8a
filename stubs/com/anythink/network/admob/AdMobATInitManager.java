/* Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: an ad service. It fetches and fakes no ads;
 * the AdMob adapter's switch for muting AdMob ads, handed on to the real Google Mobile Ads SDK. */
package com.anythink.network.admob;

import com.google.android.gms.ads.MobileAds;

public class AdMobATInitManager {
    private static final AdMobATInitManager instance = new AdMobATInitManager();

    public static AdMobATInitManager getInstance() {
        return instance;
    }

    public void setAdmobAppMuted(boolean muted) {
        MobileAds.setAppMuted(muted);
    }
}
