/*
 * Value type pairing a reward video ad with its AdConfig. equals, hashCode and toString cover both
 * fields, so two instances built from equal parts are equal and hash alike.
 */
package com.youdao.topon.base;

import app.ad.AdConfig;
import text.DebugTextUtils;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ATRewardVideoAd wrapper.
 */
public final class RewardVideoTopon {

    @NotNull
    public final ATRewardVideoAd rewardAd;
    @NotNull
    public final AdConfig adConfig;

    public RewardVideoTopon(@NotNull ATRewardVideoAd rewardAd, @NotNull AdConfig config) {
        this.rewardAd = rewardAd;
        this.adConfig = config;
    }

    /**
     * Both fields must be equal; the ad is compared first and a mismatch returns early.
     */
    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RewardVideoTopon)) {
            return false;
        }
        RewardVideoTopon rewardVideoTopon = (RewardVideoTopon) other;
        if (!Intrinsics.areEqual(this.rewardAd, rewardVideoTopon.rewardAd)) {
            return false;
        }
        return Intrinsics.areEqual(this.adConfig, rewardVideoTopon.adConfig);
    }

    @Override
    public final int hashCode() {
        // Equal to 31 times the ad's hash plus the config's hash; for example, hashes 2 and 5 give
        // 67.
        return this.adConfig.hashCode() + (this.rewardAd.hashCode() * 31);
    }

    @NotNull
    @Override
    public final String toString() {
        // Prints the ad under the label "adReward" and the config under "adConfig".
        StringBuilder h = DebugTextUtils.newBuilder("ATRewardVideoTopon(adReward=");
        h.append(this.rewardAd);
        h.append(", adConfig=");
        h.append(this.adConfig);
        h.append(')');
        return h.toString();
    }
}
