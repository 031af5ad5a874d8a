/*
 * Merges the SDK's banner, native, rewarded-video and interstitial listener interfaces with
 * app-level callbacks, so a single object can receive the events of any format. An implementer
 * must cover every method of all of them.
 */
package app.ads;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import org.jetbrains.annotations.Nullable;

public interface AdEventListener extends ATBannerListener, ATNativeNetworkListener, ATNativeEventListener, ATRewardVideoListener, ATInterstitialListener {
    void onAdLoaded();

    void onAdLoadFailed();

    void onAdClicked();

    void onAdReady();

    void onAdError();

    void onAdClosed();

    /**
     * Redeclared from the SDK interfaces so that the ad-info argument is marked as nullable.
     */
    @Override
    void onBannerShow(@Nullable ATAdInfo aTAdInfo);

    void onDismiss();

    void onImpression();

    @Override
    void onInterstitialAdClose(@Nullable ATAdInfo aTAdInfo);

    @Override
    void onInterstitialAdShow(@Nullable ATAdInfo aTAdInfo);

    void onRewarded();
}
