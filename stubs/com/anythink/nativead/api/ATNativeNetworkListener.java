/* Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: an ad service. It fetches and fakes no ads. */
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
