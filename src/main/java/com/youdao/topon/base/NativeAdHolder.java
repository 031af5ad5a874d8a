/*
 * Holds a native ad object with its config and an optional event callback; the loaded flag starts
 * false.
 */
package com.youdao.topon.base;

import app.ad.AdConfig;
import app.ads.AdEventListener;

import com.anythink.nativead.api.ATNative;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeAdHolder {

    @NotNull
    public final AdConfig config;
    /**
     * The only mutable field; nothing in this class changes it after construction.
     */
    public boolean loaded;
    @NotNull
    public final ATNative nativeAd;
    @Nullable
    public final AdEventListener callback;

    public NativeAdHolder(AdConfig adConfig, ATNative atNative, AdEventListener onAdCall) {
        this.config = adConfig;
        this.nativeAd = atNative;
        this.callback = onAdCall;
        this.loaded = false;
    }
}
