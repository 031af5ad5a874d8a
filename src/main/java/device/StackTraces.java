/*
 * Turns a throwable and its causes into one block of stack trace text.
 */
package device;

import android.util.Log;

public final class StackTraces {
    public static String format(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
