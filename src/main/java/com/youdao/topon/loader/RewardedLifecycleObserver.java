/*
 * When the owner is destroyed, removes the entry for this configuration's placement from
 * RewardAdRegistry.pendingAds. No other lifecycle events are handled.
 */
package com.youdao.topon.loader;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads.RewardAdRegistry;

import org.jetbrains.annotations.NotNull;

import app.ad.AdConfig;

public final class RewardedLifecycleObserver implements DefaultLifecycleObserver {
    public final AdConfig adConfig;

    @Override
    public void onDestroy(@NotNull LifecycleOwner owner) {
        RewardAdRegistry.pendingAds.remove(this.adConfig.adSpace);
    }

    public RewardedLifecycleObserver(AdConfig adConfig) {
        this.adConfig = adConfig;
    }
}
