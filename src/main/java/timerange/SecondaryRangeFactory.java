/*
 * Zero-argument function, the counterpart of PrimaryRangeFactory, whose shared instance returns a
 * fresh TimeRange from each invoke call.
 */
package timerange;

import app.kotlin.util.Lambda;

import app.kotlin.functions.Function0;

public final class SecondaryRangeFactory extends Lambda implements Function0 {

    public static final SecondaryRangeFactory instance = new SecondaryRangeFactory();

    public SecondaryRangeFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new TimeRange();
    }
}
