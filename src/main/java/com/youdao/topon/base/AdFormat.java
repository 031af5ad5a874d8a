package com.youdao.topon.base;

import androidx.annotation.Keep;

import serialization.Label;

import org.jetbrains.annotations.NotNull;

/**
 * Ad format names; each Label and its type string must match so serialized and reported values
 * agree.
 */
@Keep
public enum AdFormat {
    @Label("native") NATIVE("native"),
    @Label("reward") REWARD("reward"),
    @Label("interstitial") INTERSTITIAL("interstitial"),
    @Label("banner") BANNER("banner"),
    @Label("splash") SPLASH("splash");

    @NotNull
    private final String type;

    AdFormat(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return type;
    }
}
