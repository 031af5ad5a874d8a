package app.tracker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;

import device.DeviceInfo;
import storage.LogDatabase;

/**
 * The rule of every test that starts the app. The stats tracker, its database and the device info
 * are process-wide singletons, but Robolectric makes a new application for every test: before and
 * after each test the tracker is shut down with its message 5 (its log thread quits) and the
 * singletons are cleared, so no tracker of one test, with that test's context, lives on into the next.
 */
public final class TrackerReset extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        // Cleared before as well as after, so a tracker left by a test without this rule is shut
        // down too.
        after();
    }

    @Override
    protected void after() {
        LogTracker tracker = LogTracker.instance;
        if (tracker != null) {
            tracker.workHandler.sendEmptyMessage(5);
            try {
                // Waits at most 10 seconds, so a stuck log thread fails the test instead of
                // hanging it.
                tracker.logThread.join(10_000);
                assertFalse("the log thread did not quit", tracker.logThread.isAlive());
                // the rest of the shutdown, and any upload, runs on the executor: wait until it is done
                CountDownLatch done = new CountDownLatch(1);
                LogTracker.executor.execute(done::countDown);
                assertTrue(done.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Cleared even with no live tracker, so the next test builds fresh singletons on its own
        // application.
        LogTracker.instance = null;
        LogDatabase.instance = null;
        DeviceInfo.instance = null;
    }
}
