/*
 * Tracks rewarded ad cache loads still pending, keyed by ad space.
 */
package app.ads;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public final class RewardAdRegistry {
    @NotNull
    public static final LinkedHashMap pendingAds = new LinkedHashMap();
}
