/*
 * Drives a splash ad shown in an Activity. On load it logs, initializes network SDKs and shows the
 * ad in a container; on dismiss, timeout or a load error it finishes the Activity. Every handler
 * returns at once when disabled is true. The Activity is used only when the context is one and has
 * not been destroyed, so any other context gets logging only. Clicks are logged on every call,
 * with no show ID check.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.ad.AdConfig;

import org.jetbrains.annotations.Nullable;

import youdao.pdf.cam.scanner.free.R;

public final class SplashAdEventListener implements ATSplashAdListener {
    /**
     * When true, each handler returns before logging or touching the Activity.
     */
    public final boolean disabled;
    public final AdConfig tracker;
    /**
     * Read when the load callback arrives, so the ad can be assigned after this listener is
     * created.
     */
    public final Ref.ObjectRef<ATSplashAd> adHolder;
    public final Context context;
    /**
     * Null means the container is looked up by R.id.adSplashContainer in the Activity.
     */
    public final ViewGroup container;

    public SplashAdEventListener(boolean disabled, AdConfig tracker, Ref.ObjectRef<ATSplashAd> adHolder, Context context, ViewGroup container) {
        this.disabled = disabled;
        this.tracker = tracker;
        this.adHolder = adHolder;
        this.context = context;
        this.container = container;
    }

    @Override
    public final void onAdClick(@Nullable ATAdInfo aTAdInfo) {
        if (this.disabled) {
            return;
        }
        AdConfig.logAdEvent(this.tracker, 11, false, false, 6);
    }

    @Override
    public final void onAdDismiss(@Nullable ATAdInfo aTAdInfo, @Nullable ATSplashAdExtraInfo aTSplashAdExtraInfo) {
        if (this.disabled) {
            return;
        }
        Context context = this.context;
        // A non-Activity context skips the finish step.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            if (activity.isDestroyed()) {
                return;
            }
            activity.finish();
        }
    }

    @Override
    public final void onAdLoaded(boolean ready) {
        if (this.disabled) {
            return;
        }
        AdConfig.logAdEvent(this.tracker, 6, false, false, 6);
        ATSplashAd splashAd = this.adHolder.element;
        ATAdStatusInfo statusInfo;
        // Null when no ad is held or the ad reports no status; the same value feeds SDK
        // initialization and the network check below.
        ATAdInfo topAdInfo = (splashAd == null || (statusInfo = splashAd.checkAdStatus()) == null) ? null : statusInfo.getATTopAdInfo();
        SdkInitializer.initNetworkSdks(this.context, topAdInfo);
        Context context = this.context;
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            ViewGroup container = this.container;
            Ref.ObjectRef<ATSplashAd> adHolder = this.adHolder;
            // Returns before showing if the Activity is already destroyed, though logging and SDK
            // setup have already run.
            if (activity.isDestroyed()) {
                return;
            }
            if (container == null) {
                View findViewById = activity.findViewById(R.id.adSplashContainer);
                Intrinsics.checkNotNullExpressionValue(findViewById, "it.findViewById(R.id.adSplashContainer)");
                container = (ViewGroup) findViewById;
            }
            ATSplashAd splashAd2 = adHolder.element;
            if (splashAd2 != null) {
                // Shows the ad only if one is still held.
                splashAd2.show(activity, container);
            }
            // 广告网络 ID 为 2 时，展示后直接结束当前页面
            if (topAdInfo != null && topAdInfo.getNetworkFirmId() == 2) {
                activity.finish();
            }
        }
    }

    @Override
    public final void onAdLoadTimeout() {
        if (this.disabled) {
            return;
        }
        Context context = this.context;
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            if (activity.isDestroyed()) {
                return;
            }
            // A timeout ends the splash page the same way a dismiss does.
            activity.finish();
        }
    }

    @Override
    public final void onAdShow(@Nullable ATAdInfo aTAdInfo) {
        if (this.disabled) {
            return;
        }
        AdConfig.logAdEvent(this.tracker, 8, false, false, 6);
        // Both codes are logged together on each show.
        AdConfig.logAdEvent(this.tracker, 9, false, false, 6);
    }

    @Override
    public final void onNoAdError(@Nullable AdError adError) {
        if (this.disabled) {
            return;
        }
        AdConfig.logAdEvent(this.tracker, 5, false, false, 6);
        Context context = this.context;
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            if (activity.isDestroyed()) {
                return;
            }
            // A load error logs code 5 and then ends the page the same way a timeout does.
            activity.finish();
        }
    }
}
