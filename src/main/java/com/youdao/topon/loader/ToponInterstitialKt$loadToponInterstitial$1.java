package com.youdao.topon.loader;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads2.AdRequestRegistry;
import app.kotlin.util.SplashConfig;

import org.jetbrains.annotations.NotNull;

import adconfig.AdConfig;
import adconfig.AdPlacement;

/**
 * Lifecycle hook for an interstitial load that logs its start and cleans up on destroy.
 */
public final class ToponInterstitialKt$loadToponInterstitial$1 implements DefaultLifecycleObserver {
    public final AdConfig $adConfig;

    public final SplashConfig $destroyed;

    @Override
    public void onCreate(@NotNull LifecycleOwner owner) {
        // Hot splash placements skip event 2 here.
        if (this.$adConfig.placement != AdPlacement.SPLASH_HOT) {
            AdConfig.logEvent$default(this.$adConfig, 2, false, false, 6);
        }
    }

    @Override
    public void onDestroy(@NotNull LifecycleOwner owner) {
        // The flag lets pending load callbacks see that the owner is gone; the placement's pending
        // request is also dropped.
        this.$destroyed.destroyed = true;
        AdRequestRegistry.pendingRequests.remove(this.$adConfig.placement);
    }

    public ToponInterstitialKt$loadToponInterstitial$1(AdConfig $adConfig, SplashConfig $destroyed) {
        this.$adConfig = $adConfig;
        this.$destroyed = $destroyed;
    }
}
