/*
 * Holds shared state for native loads: pending cache loads keyed by ad space, and a reload switch
 * read once from ConfigStore.
 */
package app.ads;

import java.util.LinkedHashMap;

import config.ConfigStore;

import org.jetbrains.annotations.NotNull;

public final class NativeAdRegistry {
    @NotNull
    public static final LinkedHashMap pendingAds = new LinkedHashMap();
    public static final boolean reloadEnabled = ConfigStore.getInstance().getLong("android_ad_queryresult_reload") == 0;
}
