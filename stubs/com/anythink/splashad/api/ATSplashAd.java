/* Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: an ad service. It fetches and fakes no ads;
 * loadAd ends in onNoAdError, so there is never an ad to show. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdLoads;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;

    /**
     * Ignores timeout and settings; the SDK's load honours the timeout.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeout, String settings) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        AdLoads.start(placementId, listener::onNoAdError);
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(AdLoads.isLoading(placementId));
    }

    public void show(Activity activity, ViewGroup container) {
    }
}
