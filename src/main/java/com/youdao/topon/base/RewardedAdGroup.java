/*
 * Value wrapper around one reward video ad, which may be absent; the no-argument constructor
 * creates an empty group.
 */
package com.youdao.topon.base;

import text.DebugTextUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RewardedAdGroup {

    @Nullable
    public final RewardVideoTopon ad;

    public RewardedAdGroup(@Nullable RewardVideoTopon ad) {
        this.ad = ad;
    }

    public RewardedAdGroup() {
        this(null);
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        // Two empty groups are equal, and an empty group never equals one that holds an ad.
        return this == other || (other instanceof RewardedAdGroup && Intrinsics.areEqual(this.ad, ((RewardedAdGroup) other).ad));
    }

    @Override
    public final int hashCode() {
        RewardVideoTopon ad = this.ad;
        // An empty group hashes to 0, in line with equals treating all empty groups as equal.
        return ad == null ? 0 : ad.hashCode();
    }

    @NotNull
    @Override
    public final String toString() {
        StringBuilder h = DebugTextUtils.newBuilder("RewardedAdGroup(toponAd=");
        h.append(this.ad);
        h.append(')');
        return h.toString();
    }
}
