/*
 * Thin wrappers over android.util.Log at four levels; error always uses one fixed tag, and the
 * others take the caller's tag.
 */
package log;

import android.util.Log;

/** The tracker's log lines, on android.util.Log. */
public final class Logger {
    private static final String TAG = "LogTracker";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        // valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
