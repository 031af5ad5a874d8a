/* Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: an ad service. It fetches and fakes no ads;
 * this class is the stand-in's own: every load marks its placement as loading and then ends, on the main thread,
 * in the SDK's no-fill callback. */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public final class AdLoads {
    private static final Set<String> loading = new HashSet<>();

    public static boolean isLoading(String placementId) {
        return loading.contains(placementId);
    }

    public static void start(String placementId, Consumer<AdError> onFail) {
        loading.add(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            loading.remove(placementId);
            onFail.accept(new AdError(ATSDK.appId == null ? "2002" : "4001",
                    ATSDK.appId == null ? "SDK not initialised" : "no fill: placement " + placementId));
        });
    }
}
