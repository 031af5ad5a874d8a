/* Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: an ad service. It fetches and fakes no ads;
 * a loaded native ad, which the stand-in never hands out. */
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.IATThirdPartyMaterial;

public abstract class NativeAd {
    public abstract void setNativeEventListener(ATNativeEventListener listener);

    public abstract void setVideoMute(boolean mute);

    public abstract boolean isNativeExpress();

    public abstract void renderAdContainer(ATNativeAdView view, View selfRenderView);

    public abstract IATThirdPartyMaterial getAdMaterial();

    public abstract ATAdInfo getAdInfo();

    public abstract void prepare(ATNativeAdView view, ATNativePrepareInfo info);
}
