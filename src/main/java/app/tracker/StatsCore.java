/*
 * Entry point that forwards events to LogTracker once the tracker is initialized, and supplies the
 * crash handler. Before initialized is true, getConfig and onEvent only log an error with the
 * current stack trace and return. The crash handler clears both pending maps, records the crash as
 * an event and then hands the exception on.
 */
package app.tracker;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import device.StackTraces;
import log.Logger;

import java.util.HashMap;

public final class StatsCore {
    public static HashMap pendingEvents = new HashMap<>();
    public static HashMap pendingCrashes = new HashMap<>();


    @Nullable
    public static LogConfig getConfig() {
        if (!initialized)
        {
            logNotInitialized("getLogConfig");
            return null;
        }
        return LogTracker.config;
    }

    /**
     * getConfig and onEvent check this flag; the crash handler does not.
     */
    public static volatile boolean initialized;

    public static void logNotInitialized(String methodName) {
        Log.e("h", "还没init就调用了" + methodName + "()！当前调用栈：\n" +
                StackTraces.format(new Exception("see below")));
    }

    /**
     * Synchronized on the class, so events from different threads reach trackEvent one at a time.
     */
    public static synchronized void onEvent(String eventId, @Nullable HashMap Argument) {

        if (!initialized) {
            logNotInitialized("onEvent");
            return;
        }

        // TextUtils.isEmpty also catches a null eventId, so null and empty ids are dropped.
        if (TextUtils.isEmpty(eventId)) {
            Logger.log("h", "unexpected null parameter 'eventId' in onEvent");
            return;
        }

        LogTracker.getInstance().trackEvent("com.youdao.logstats.default_server",
                eventId, null, Argument, null);
    }

    public static Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        public final synchronized void drainEvents(HashMap map) {
            map.clear();
        }

        @Override
        public final void uncaughtException(Thread t, Throwable e) {

            // Both pending maps are emptied before the crash event is tracked.
            drainEvents(pendingCrashes);
            drainEvents(pendingEvents);

            HashMap<String, Object> Argument = new HashMap();
            Argument.put("event_text", StackTraces.format(e));
            // The crash event carries the formatted stack trace under event_text.
            LogTracker.getInstance().trackEvent("com.youdao.logstats.default_server",
                    "sdk_app_crashed", null, null, Argument);

            // With no previous handler the process exits with status 2; otherwise the previous
            // handler receives the same thread and throwable.
            if (previousHandler == null) {
                System.exit(2);
            } else {
                previousHandler.uncaughtException(t, e);
            }
        }
    };
    public static Thread.UncaughtExceptionHandler previousHandler;

}
