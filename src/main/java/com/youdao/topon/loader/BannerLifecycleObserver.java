/*
 * Ties a banner view to a lifecycle owner. When the owner is created, the observer logs three ad
 * events for the configuration and starts loading the banner. When the owner is destroyed, it
 * destroys the view. Both steps run only if the observer is added to the owner's lifecycle.
 */
package com.youdao.topon.loader;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.anythink.banner.api.ATBannerView;

import org.jetbrains.annotations.NotNull;

import app.ad.AdConfig;

public final class BannerLifecycleObserver implements DefaultLifecycleObserver {
    public final ATBannerView bannerView;

    public final AdConfig adConfig;

    @Override
    public void onCreate(@NotNull LifecycleOwner owner) {
        AdConfig.logAdEvent(this.adConfig, 2, false, false, 6);
        AdConfig.logAdEvent(this.adConfig, 3, false, false, 6);
        AdConfig.logAdEvent(this.adConfig, 4, false, false, 6);
        // The load starts after all three events are logged, so the events always come before any
        // result of the load.
        this.bannerView.loadAd();
    }

    @Override
    public void onDestroy(@NotNull LifecycleOwner owner) {
        this.bannerView.destroy();
    }

    public BannerLifecycleObserver(AdConfig adConfig, ATBannerView bannerView) {
        this.bannerView = bannerView;
        this.adConfig = adConfig;
    }
}
