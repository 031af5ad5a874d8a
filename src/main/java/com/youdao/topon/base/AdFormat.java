/*
 * Lists the ad formats. Each constant holds a lowercase type string equal to its Gson serialized
 * name, so the JSON value "reward" maps to REWARD and getType returns "reward". @Keep stops
 * shrinking from removing or renaming the constants.
 */
package com.youdao.topon.base;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

@Keep
public enum AdFormat {
    @SerializedName("native") NATIVE("native"),
    @SerializedName("reward") REWARD("reward"),
    @SerializedName("interstitial") INTERSTITIAL("interstitial"),
    @SerializedName("banner") BANNER("banner"),
    @SerializedName("splash") SPLASH("splash");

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
