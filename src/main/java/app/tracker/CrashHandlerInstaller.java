/*
 * Idle handler that, on an idle pass, saves the current default uncaught-exception handler and
 * installs the StatsCore crash handler in its place.
 */
package app.tracker;

import android.os.MessageQueue;

public final class CrashHandlerInstaller implements MessageQueue.IdleHandler {
    @Override
    public final boolean queueIdle() {
        if (StatsCore.previousHandler == null) {
            StatsCore.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(StatsCore.crashHandler);
        }

        // Returning false removes this idle handler after a single run.
        return false;
    }
}
