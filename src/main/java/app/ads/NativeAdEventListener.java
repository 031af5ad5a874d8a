/*
 * Turns native ad SDK events for one NativeAdHolder into tracking calls, and forwards clicks and
 * impressions to the holder's own callback. Only the click and impression handlers do any work;
 * every other interface method is empty. A click is logged once per show ID but forwarded every
 * time. The first impression on a holder logs revenue and then sets the holder's loaded flag,
 * which later impressions and NativeAdListener's render check both read.
 */
package app.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;

import com.youdao.topon.base.NativeAdHolder;
import kotlin.jvm.internal.Intrinsics;
import app.ad.AdConfig;

import org.jetbrains.annotations.Nullable;

/**
 * 原生广告的事件回调；同一 showId 的点击只上报一次。
 */
public final class NativeAdEventListener implements AdEventListener {
    /**
     * Shared with whoever built this listener; the listener reads its config and callback and
     * writes its loaded flag.
     */
    public final NativeAdHolder adHolder;
    /**
     * Show ID of the last click that was logged; it starts as null.
     */
    @Nullable public String lastShowId;

    public NativeAdEventListener(NativeAdHolder adHolder) {
        this.adHolder = adHolder;
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdError() {
    }

    @Override
    public final void onAdClicked(@Nullable ATNativeAdView view, @Nullable ATAdInfo info) {
        // Compares against the stored ID, so repeated clicks on the same showing log code 11 only
        // once. When info is null and nothing has been stored yet, both sides are null, so that
        // click is not logged.
        if (!Intrinsics.areEqual(this.lastShowId, info != null ? info.getShowId() : null)) {
            this.lastShowId = info != null ? info.getShowId() : null;
            AdConfig.logAdEvent(this.adHolder.config, 11, false, false, 6);
        }
        // Forwarded on every click, even when logging was skipped above.
        AdEventListener adEventListener = this.adHolder.callback;
        if (adEventListener != null) {
            adEventListener.onAdClicked();
        }
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onAdReady() {
    }

    @Override
    public final void onImpression() {
    }

    @Override
    public final void onAdVideoEnd(@Nullable ATNativeAdView atNativeAdView) {
    }

    @Override
    public final void onAdVideoStart(@Nullable ATNativeAdView atNativeAdView) {
    }

    @Override
    public final void onAdVideoProgress(@Nullable ATNativeAdView atNativeAdView, int progress) {
    }

    @Override
    public final void onAdImpressed(@Nullable ATNativeAdView atNativeAdView, @Nullable ATAdInfo info) {
        // Reads loaded before it is set at the end of this method, so the third argument is true
        // only for the holder's first impression.
        AdConfig.logAdEvent(this.adHolder.config, 9, !this.adHolder.loaded, false, 4);
        AdEventListener adEventListener = this.adHolder.callback;
        if (adEventListener != null) {
            adEventListener.onImpression();
        }
        NativeAdHolder requestHolder = this.adHolder;
        // Revenue is logged only on the holder's first impression; later impressions find loaded
        // already true.
        if (!requestHolder.loaded) {
            AdRevenueLogger.logAdRevenue(requestHolder.config, info);
        }
        // Set last so both checks above see the value from before this impression;
        // NativeAdListener also reads it to decide whether to render again.
        this.adHolder.loaded = true;
    }

    @Override
    public final void onInterstitialAdLoaded() {
    }

    @Override
    public final void onInterstitialAdLoadFail(@Nullable AdError adError) {
    }

    @Override
    public final void onInterstitialAdClicked(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onInterstitialAdShow(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onInterstitialAdClose(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onInterstitialAdVideoStart(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onInterstitialAdVideoEnd(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onInterstitialAdVideoError(@Nullable AdError adError) {
    }

    @Override
    public final void onAdLoadFailed() {
    }

    @Override
    public final void onRewardedVideoAdLoaded() {
    }

    @Override
    public final void onRewardedVideoAdFailed(@Nullable AdError adError) {
    }

    @Override
    public final void onRewardedVideoAdPlayStart(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onRewardedVideoAdPlayEnd(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onRewardedVideoAdPlayFailed(@Nullable AdError adError, @Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onRewardedVideoAdClosed(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onRewardedVideoAdPlayClicked(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onReward(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onRewarded() {
    }

    @Override
    public final void onBannerLoaded() {
    }

    @Override
    public final void onBannerFailed(@Nullable AdError adError) {
    }

    @Override
    public final void onBannerClicked(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onBannerShow(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onBannerClose(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onBannerAutoRefreshed(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onBannerAutoRefreshFail(@Nullable AdError adError) {
    }

    @Override
    public final void onNativeAdLoaded() {
    }

    @Override
    public final void onNativeAdLoadFail(@Nullable AdError adError) {
    }
}
