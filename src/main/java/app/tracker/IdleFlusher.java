/*
 * Idle handler that calls LogTracker.getInstance() once, then removes itself by returning false.
 */
package app.tracker;

import android.os.MessageQueue;

public final class IdleFlusher implements MessageQueue.IdleHandler {

    @Override
    public final boolean queueIdle() {
        LogTracker.getInstance();
        return false;
    }
}
