package com.youdao.topon.loader;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads.RewardAdRegistry;

import org.jetbrains.annotations.NotNull;

import app.ad.AdConfig;

/**
 * Drops this placement's pending rewarded ad once the lifecycle owner is destroyed.
 */
public final class ToponRewardedKt$loadToponRewarded$1 implements DefaultLifecycleObserver {
    public final AdConfig $adConfig;

    @Override
    public void onDestroy(@NotNull LifecycleOwner owner) {
        RewardAdRegistry.pendingAds.remove(this.$adConfig.adSpace);
    }

    public ToponRewardedKt$loadToponRewarded$1(AdConfig $adConfig) {
        this.$adConfig = $adConfig;
    }
}
