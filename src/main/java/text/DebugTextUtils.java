package text;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ad.AdEvent;

/**
 * String building helpers for log and label texts.
 */
public final class DebugTextUtils {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String formatTime(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }

    /** Fails unless event is the number of an AdEvent (1 to 11). */
    public static void requireEventType(int event, String name) {
        // AdEvent numbers start at 1, so the valid range is 1 to values().length.
        if (event < 1 || event > AdEvent.values().length) {
            throw new IllegalArgumentException(name + ": no ad event " + event);
        }
    }

    /** The stats event id of ad event number event. */
    public static String eventName(int event) {
        // Event number n is the AdEvent at index n - 1, so 1 gives the first; 0 would throw here.
        return AdEvent.values()[event - 1].eventId;
    }
}
