/*
 * When the owner is destroyed, removes this placement's entry from NativeAdRegistry.pendingAds and
 * sets the shared destroyed flag. Other code holding the same BooleanRef can read element to learn
 * the owner has ended.
 */
package com.youdao.topon.loader;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads.NativeAdRegistry;

import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

import app.ad.AdConfig;

public final class NativeLifecycleObserver implements DefaultLifecycleObserver {
    public final AdConfig adConfig;

    public final Ref.BooleanRef destroyed;

    @Override
    public void onDestroy(@NotNull LifecycleOwner owner) {
        NativeAdRegistry.pendingAds.remove(this.adConfig.adSpace);
        this.destroyed.element = true;
    }

    public NativeLifecycleObserver(AdConfig adConfig, Ref.BooleanRef destroyed) {
        this.adConfig = adConfig;
        this.destroyed = destroyed;
    }
}
