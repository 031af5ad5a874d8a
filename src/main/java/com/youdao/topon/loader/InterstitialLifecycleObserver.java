/*
 * Follows an interstitial's lifecycle owner. On creation it logs an event unless the placement is
 * SPLASH_HOT. On destruction it sets the shared destroyed flag and removes the placement from
 * AdRequestRegistry.pendingRequests, so other holders of the same BooleanRef can see that the
 * owner is gone.
 */
package com.youdao.topon.loader;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads.AdRequestRegistry;

import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

import app.ad.AdConfig;
import app.ad.AdPlacement;

public final class InterstitialLifecycleObserver implements DefaultLifecycleObserver {
    public final AdConfig adConfig;

    /**
     * The creator shares this ref. It is set to true in onDestroy and never reset here.
     */
    public final Ref.BooleanRef destroyed;

    @Override
    public void onCreate(@NotNull LifecycleOwner owner) {
        if (this.adConfig.adSpace != AdPlacement.SPLASH_HOT) {
            AdConfig.logAdEvent(this.adConfig, 2, false, false, 6);
        }
    }

    @Override
    public void onDestroy(@NotNull LifecycleOwner owner) {
        this.destroyed.element = true;
        AdRequestRegistry.pendingRequests.remove(this.adConfig.adSpace);
    }

    public InterstitialLifecycleObserver(AdConfig adConfig, Ref.BooleanRef destroyed) {
        this.adConfig = adConfig;
        this.destroyed = destroyed;
    }
}
