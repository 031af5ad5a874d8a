/*
 * Zero-argument function with a single shared instance that creates a new, zeroed TimeRange on
 * every invoke call.
 */
package timerange;

import app.kotlin.util.Lambda;

import app.kotlin.functions.Function0;

public final class PrimaryRangeFactory extends Lambda implements Function0 {

    public static final PrimaryRangeFactory instance = new PrimaryRangeFactory();

    public PrimaryRangeFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new TimeRange();
    }
}
