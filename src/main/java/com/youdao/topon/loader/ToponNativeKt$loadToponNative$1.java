package com.youdao.topon.loader;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads2.NativeAdRegistry;
import app.kotlin.util.SplashConfig;

import org.jetbrains.annotations.NotNull;

import adconfig.AdConfig;

/**
 * On destroy, removes the pending native ad for this placement and marks the load as destroyed.
 */
public final class ToponNativeKt$loadToponNative$1 implements DefaultLifecycleObserver {
    public final AdConfig $adConfig;

    public final SplashConfig $destroyed;

    @Override
    public void onDestroy(@NotNull LifecycleOwner owner) {
        // Removing the entry keyed by placement stops a later lookup from getting an ad tied to a
        // dead owner.
        NativeAdRegistry.pendingAds.remove(this.$adConfig.placement);
        this.$destroyed.destroyed = true;
    }

    public ToponNativeKt$loadToponNative$1(AdConfig $adConfig, SplashConfig $destroyed) {
        this.$adConfig = $adConfig;
        this.$destroyed = $destroyed;
    }
}
