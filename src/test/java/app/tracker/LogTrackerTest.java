/*
 * Drives the stats tracker end to end against a StandInServer whose address is stored in MMKV
 * under "server_url" before each test. Events enter through Analytics.logEvent, StatsCore.onEvent
 * or the crash handler, and the tests assert what arrives at the server as batches. Time moves
 * only through Robolectric's main looper and settle(). settle() idles the tracker's log thread
 * looper, waits for a marker task on LogTracker.executor, then idles the log thread again. The
 * TrackerReset rule shuts the tracker down and clears its singletons around every test.
 */
package app.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import analytics.Analytics;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LogTrackerTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, so the address is always read back through
        // url() rather than assumed.
        server = new StandInServer(0);
        MMKV.defaultMMKV().putString("server_url", server.url());
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** Lets the log thread and then the upload executor finish what is due now. */
    private static void settle() throws InterruptedException {
        LogTracker tracker = LogTracker.instance;
        if (tracker != null) shadowOf(tracker.logThread.getLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // The marker is queued after anything the log thread handed to the executor during the
        // idle above, so its countdown comes once that work has been reached. The second idle then
        // runs whatever was posted back to the log thread.
        LogTracker.executor.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        tracker = LogTracker.instance;
        if (tracker != null) shadowOf(tracker.logThread.getLooper()).idle();
    }

    private static void passSeconds(int seconds) throws InterruptedException {
        // Advancing the main looper clock fires the delayed tasks that fall due in that span;
        // settle then carries their effects through the log thread and the executor.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        settle();
    }

    @Test
    public void anEventLoggedThroughAnalyticsReachesTheServerInABatch() throws Exception {
        Analytics.logEvent("home_scan_click", "camera", "home", "unused", 8);
        settle();
        // One event alone is not sent straight away: it waits for the timed flush that the 60
        // seconds below bring.
        assertTrue(server.events().isEmpty());
        passSeconds(60);
        List<Map<String, Object>> events = server.events();
        assertEquals(1, events.size());
        Map<String, Object> ex = (Map<String, Object>) events.get(0).get("ex");
        assertEquals("home_scan_click", events.get(0).get("event_id"));
        assertEquals("camera", ex.get("type"));
        assertEquals("home", ex.get("source"));
        assertEquals(null, ex.get("action"));
        assertEquals("NOT_VIP", ex.get("android_isvip"));
        assertTrue(server.batches.get(0).get("sdk") instanceof Map);
    }

    @Test
    public void aBatchGoesOutWhenItReachesTheBatchSize() throws Exception {
        // Fifty events are logged with no time passing, yet exactly one batch of all 50 arrives,
        // so reaching that count sends the batch without the timer.
        for (int i = 0; i < 50; i++) {
            StatsCore.onEvent("event_" + i, null);
        }
        settle();
        assertEquals(1, server.batches.size());
        assertEquals(50, server.events().size());
    }

    @Test
    public void aFailingBatchIsRetriedTheSettingsCountThenDropped() throws Exception {
        // Appending "gone/" points uploads at a path the server does not serve, so every attempt
        // fails.
        MMKV.defaultMMKV().putString("server_url", server.url() + "gone/");
        StatsCore.onEvent("lost_event", null);
        passSeconds(60);
        // Fifteen steps of 30 seconds give every retry time to fall due. The request count must
        // then be the first try plus retryCount from the config settings, and the pending queue
        // must be empty, so the batch was dropped rather than kept.
        for (int i = 0; i < 15; i++) {
            passSeconds(30);
        }
        assertEquals(1 + LogTracker.config.settings.retryCount, server.requests.size());
        assertTrue(LogTracker.instance.uploadQueue.getPending().isEmpty());
    }

    @Test
    public void aCrashQueuesItsStackTraceAndHandsOn() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // Replacing previousHandler captures what the crash handler hands on, instead of reaching
        // the default handler.
        StatsCore.previousHandler = (thread, e) -> handedOn.add(e);
        Throwable crash = new IllegalStateException("scanner crashed");
        StatsCore.crashHandler.uncaughtException(Thread.currentThread(), crash);
        // Handing on happens inside uncaughtException itself, before any looper or executor work
        // runs.
        assertEquals(1, handedOn.size());
        settle();
        passSeconds(60);
        Map<String, Object> event = server.events().get(0);
        assertEquals("sdk_app_crashed", event.get("event_id"));
        assertTrue(((String) event.get("event_text")).contains("scanner crashed"));
    }
}
