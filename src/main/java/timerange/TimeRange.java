/*
 * Mutable pair of long bounds, start and end, both starting at zero.
 */
package timerange;

public final class TimeRange {
    public long start;
    public long end;
}
