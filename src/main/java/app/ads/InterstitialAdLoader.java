/*
 * Follows one interstitial load for an owner that shares the destroyed flag and may pass a null
 * callback. Load results reach the base class first, so a later request that took this load over
 * still hears of them. After that, a destroyed owner stops everything, a preload drops its
 * AdRequestRegistry entry keyed by the ad space, and a real request logs and may show the ad.
 * Show, click and close callbacks log and relay without checking the flag.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;

import app.ad.AdConfig;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.Nullable;

/**
 * Handles one interstitial load. A preload only frees its pending entry; a real request tracks
 * the result and, with showOnLoad, shows the ad as soon as it is ready (otherwise the back-press
 * callback shows it). Nothing runs once the owner is destroyed.
 */
public final class InterstitialAdLoader extends ChainedInterstitialListener {
    public final Context context;
    public final ATInterstitial interstitial;
    public final boolean isPreload;
    public final AdConfig tracker;
    public final boolean showOnLoad;
    public final Ref.BooleanRef destroyed;
    public final AdEventListener callback;
    @Nullable public String lastShowId;

    public InterstitialAdLoader(Context context, ATInterstitial interstitial, boolean isPreload, AdConfig tracker, boolean showOnLoad, Ref.BooleanRef destroyed, AdEventListener callback) {
        this.context = context;
        this.interstitial = interstitial;
        this.isPreload = isPreload;
        this.tracker = tracker;
        this.showOnLoad = showOnLoad;
        this.destroyed = destroyed;
        this.callback = callback;
    }

    @Override
    public final void onInterstitialAdLoaded() {
        // Runs before the destroyed check, so a delegate still learns of the load after this owner
        // is gone.
        super.onInterstitialAdLoaded();
        if (destroyed.element) {
            return;
        }
        if (isPreload) {
            AdRequestRegistry.pendingRequests.remove(tracker.adSpace);
            return;
        }
        AdConfig.logAdEvent(tracker, 6, true, false, 4);
        if (callback != null) {
            callback.onAdReady();
        }
        // Shows only into an Activity that is not finishing; with another context, or with
        // showOnLoad false, nothing is shown here. Step 7 is BEFORE_SHOW.
        if (showOnLoad && context instanceof Activity && !((Activity) context).isFinishing()) {
            AdConfig.logAdEvent(tracker, 7, false, false, 6);
            interstitial.show((Activity) context);
        }
    }

    @Override
    public final void onInterstitialAdLoadFail(@Nullable AdError error) {
        super.onInterstitialAdLoadFail(error);
        if (destroyed.element) {
            return;
        }
        // A failed preload, unlike a successful one, is logged and reported to the callback too.
        // Only the third argument differs, false for a preload.
        AdConfig.logAdEvent(tracker, 5, !isPreload, false, 4);
        if (callback != null) {
            callback.onAdError();
        }
        if (isPreload) {
            AdRequestRegistry.pendingRequests.remove(tracker.adSpace);
        }
    }

    @Override
    public final void onInterstitialAdShow(@Nullable ATAdInfo info) {
        AdConfig.logAdEvent(tracker, 8, false, false, 6);
        AdConfig.logAdEvent(tracker, 9, false, false, 6);
        AdRevenueLogger.logAdRevenue(tracker, info);
        if (callback != null) {
            callback.onInterstitialAdShow(info);
        }
    }

    @Override
    public final void onInterstitialAdClicked(@Nullable ATAdInfo info) {
        // one click event per showId
        if (!Intrinsics.areEqual(lastShowId, info != null ? info.getShowId() : null)) {
            // Two clicks with show id a log one event, and a later show id logs again. While info
            // stays null nothing is logged, because null matches the initial lastShowId.
            lastShowId = info != null ? info.getShowId() : null;
            AdConfig.logAdEvent(tracker, 11, false, false, 6);
        }
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    @Override
    public final void onInterstitialAdClose(@Nullable ATAdInfo info) {
        if (callback != null) {
            callback.onInterstitialAdClose(info);
        }
    }
}
