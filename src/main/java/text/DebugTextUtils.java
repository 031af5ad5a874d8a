package text;

import java.text.SimpleDateFormat;
import java.util.Date;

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
}
