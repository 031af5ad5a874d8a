package app.ads;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * The interstitial loaders of preloads still in flight, by placement, so a real request can take
 * their result over.
 */
public final class AdRequestRegistry {
    /**
     * Keyed by AdConfig.adSpace. A preload removes its own entry when it loads or fails.
     */
    @NotNull
    public static final LinkedHashMap pendingRequests = new LinkedHashMap();
}
