/* Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: an ad service. It fetches and fakes no ads;
 * this class is the stand-in's own: every load marks its placement as loading (until all its loads
 * end) and then ends, on the main thread, in the SDK's no-fill callback. */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class AdLoads {
    private static final Map<String, Integer> loading = new HashMap<>();

    public static boolean isLoading(String placementId) {
        return loading.containsKey(placementId);
    }

    public static void start(String placementId, Consumer<AdError> onFail) {
        loading.merge(placementId, 1, Integer::sum);
        new Handler(Looper.getMainLooper()).post(() -> {
            loading.computeIfPresent(placementId, (id, count) -> count == 1 ? null : count - 1);
            onFail.accept(new AdError(ATSDK.appId == null ? "2002" : "4001",
                    ATSDK.appId == null ? "SDK not initialised" : "no fill: placement " + placementId));
        });
    }
}
