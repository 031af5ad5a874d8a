/* Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: an ad service. It fetches and fakes no ads;
 * a request ends in onNativeAdLoadFail, so there is never a NativeAd to take. */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdLoads;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(AdLoads.isLoading(placementId));
    }

    public void makeAdRequest() {
        AdLoads.start(placementId, listener::onNativeAdLoadFail);
    }

    public NativeAd getNativeAd() {
        return null;
    }
}
