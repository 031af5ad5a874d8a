package analytics;

import com.tencent.mmkv.MMKV;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The time of the app's first launch, kept in MMKV from then on. */
public final class TimeConfig {
    public static final Lazy<Long> installTime = LazyKt.lazy(() -> {
        long first = MMKV.defaultMMKV().getLong("first_launch_time", 0L);
        // Zero means unset, so the first run stores the current time and later launches read it
        // back.
        if (first == 0L) {
            first = System.currentTimeMillis();
            MMKV.defaultMMKV().putLong("first_launch_time", first);
        }
        return first;
    });
}
