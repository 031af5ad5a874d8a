/*
 * Holds two static Lazy values, built from the primary and secondary factories, each of which
 * produces a TimeRange.
 */
package timerange;

import app.kotlin.Lazy;
import app.kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class RangeHolder {

    @NotNull
    public static final Lazy primaryRange = LazyKt.b(PrimaryRangeFactory.instance);

    @NotNull
    public static final Lazy secondaryRange = LazyKt.b(SecondaryRangeFactory.instance);
}
