/*
 * Handles a rewarded video ad's load, play, click, reward and close events: it logs codes through
 * AdConfig and forwards each outcome to the AdEventListener. A cache load clears its entry from
 * RewardAdRegistry.pendingAds on success, or logs and then clears it on failure. A direct load
 * also initializes network SDKs from the top ad's info. A click is logged once per show ID but
 * forwarded every time.
 */
package app.ads;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

import com.youdao.topon.base.RewardedAdGroup;
import kotlin.jvm.internal.Intrinsics;
import app.ad.AdConfig;

import org.jetbrains.annotations.Nullable;

public final class RewardAdListener extends ChainedRewardVideoListener {
    public final boolean useCache;
    public final AdConfig tracker;
    public final Context context;
    public final ATRewardVideoAd rewardAd;
    public final AdEventListener callback;
    /**
     * Show ID of the last click that was logged; it starts as null.
     */
    @Nullable public String lastShowId;

    public RewardAdListener(boolean useCache, AdConfig tracker, Context context, ATRewardVideoAd rewardAd, AdEventListener callback, RewardedAdGroup rewardedAdGroup) {
        this.useCache = useCache;
        this.tracker = tracker;
        this.context = context;
        this.rewardAd = rewardAd;
        this.callback = callback;
    }

    @Override
    public final void onRewardedVideoAdLoaded() {
        super.onRewardedVideoAdLoaded();
        // A cache load clears its pending marker and returns with no callback and no log.
        if (useCache) {
            RewardAdRegistry.pendingAds.remove(tracker.adSpace);
            return;
        }
        Context context = this.context;
        ATAdStatusInfo statusInfo = this.rewardAd.checkAdStatus();
        // The status info may be null, in which case null is passed as the top ad info.
        SdkInitializer.initNetworkSdks(context, statusInfo != null ? statusInfo.getATTopAdInfo() : null);
        AdConfig.logAdEvent(tracker, 6, !useCache, false, 4);
        AdEventListener adEventListener = this.callback;
        if (adEventListener != null) {
            // A direct load calls onAdReady and then onAdClosed on the callback, in that order.
            adEventListener.onAdReady();
        }
        AdEventListener adEventListener2 = this.callback;
        if (adEventListener2 != null) {
            adEventListener2.onAdClosed();
        }
    }

    @Override
    public final void onRewardedVideoAdFailed(@Nullable AdError error) {
        super.onRewardedVideoAdFailed(error);
        // Error code "2005" returns before any log, callback or cache cleanup.
        if (Intrinsics.areEqual((error != null ? error.getCode() : null), "2005")) {
            return;
        }
        AdConfig.logAdEvent(tracker, 5, !useCache, false, 4);
        AdEventListener adEventListener = this.callback;
        if (adEventListener != null) {
            adEventListener.onAdLoaded();
        }
        // Only cache loads have an entry to clear, keyed by the tracker's ad space.
        if (useCache) {
            RewardAdRegistry.pendingAds.remove(tracker.adSpace);
        }
    }

    @Override
    public final void onRewardedVideoAdPlayStart(@Nullable ATAdInfo aTAdInfo) {
        AdConfig.logAdEvent(tracker, 9, false, false, 6);
        // Revenue is logged at every play start, while the native path logs it only on a holder's
        // first impression.
        AdRevenueLogger.logAdRevenue(tracker, aTAdInfo);
    }

    @Override
    public final void onRewardedVideoAdPlayFailed(@Nullable AdError adError, @Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onRewardedVideoAdPlayClicked(@Nullable ATAdInfo atAdInfo) {
        // 同一 showId 只记录一次点击
        if (!Intrinsics.areEqual(this.lastShowId, atAdInfo != null ? atAdInfo.getShowId() : null)) {
            // With null info and no stored ID, both sides are null, so that click is not logged.
            this.lastShowId = atAdInfo != null ? atAdInfo.getShowId() : null;
            AdConfig.logAdEvent(tracker, 11, false, false, 6);
        }
        // Forwarded on every click, whether or not it was logged.
        AdEventListener adEventListener = this.callback;
        if (adEventListener != null) {
            adEventListener.onAdClicked();
        }
    }

    @Override
    public final void onRewardedVideoAdPlayEnd(@Nullable ATAdInfo atAdInfo) {
    }

    @Override
    public final void onRewardedVideoAdClosed(@Nullable ATAdInfo aTAdInfo) {
        AdEventListener adEventListener = this.callback;
        if (adEventListener != null) {
            // Closing the ad is reported as onDismiss on the callback.
            adEventListener.onDismiss();
        }
    }

    @Override
    public final void onReward(@Nullable ATAdInfo aTAdInfo) {
        AdConfig.logAdEvent(tracker, 10, false, false, 6);
        AdEventListener adEventListener = this.callback;
        if (adEventListener != null) {
            adEventListener.onRewarded();
        }
    }
}
