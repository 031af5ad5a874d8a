/*
 * Relays banner callbacks from the ad SDK to the funnel tracker and then to an optional callback,
 * whose hooks each run after the logging. A closed banner is removed by clearing its container.
 * Auto-refresh results are neither logged nor relayed.
 */
package app.ads;

import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import app.ad.AdConfig;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks a banner in its container: load result, show, click; a closed banner leaves the
 * container.
 */
public final class BannerAdListener implements ATBannerListener {
    public final FrameLayout container;
    public final AdConfig tracker;
    public final AdEventListener callback;

    public BannerAdListener(FrameLayout container, AdConfig tracker, AdEventListener callback) {
        this.container = container;
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public final void onBannerLoaded() {
        // Step 6 is LOADED in AdEvent's numbering; the failure path below logs 5, LOAD_FAIL.
        AdConfig.logAdEvent(tracker, 6, true, false, 4);
        if (callback != null) {
            callback.onAdReady();
        }
    }

    @Override
    public final void onBannerFailed(@Nullable AdError error) {
        AdConfig.logAdEvent(tracker, 5, true, false, 4);
        if (callback != null) {
            callback.onAdError();
        }
    }

    @Override
    public final void onBannerClicked(@Nullable ATAdInfo info) {
        // Step 11, CLICK, is logged on every click here, with no check per show.
        AdConfig.logAdEvent(tracker, 11, false, false, 6);
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    @Override
    public final void onBannerShow(@Nullable ATAdInfo info) {
        // A banner's show counts as both SHOW (8) and IMPRESSION (9). Its revenue is then reported
        // from the same info, which logAdRevenue skips when it is null.
        AdConfig.logAdEvent(tracker, 8, false, false, 6);
        AdConfig.logAdEvent(tracker, 9, false, false, 6);
        AdRevenueLogger.logAdRevenue(tracker, info);
        if (callback != null) {
            callback.onBannerShow(info);
        }
    }

    @Override
    public final void onBannerClose(@Nullable ATAdInfo info) {
        // removeAllViews clears every child of the container, not only this banner.
        container.removeAllViews();
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    @Override
    public final void onBannerAutoRefreshed(@Nullable ATAdInfo info) {
    }

    @Override
    public final void onBannerAutoRefreshFail(@Nullable AdError error) {
    }
}
