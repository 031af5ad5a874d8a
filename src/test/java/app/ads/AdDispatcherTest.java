/*
 * Drives AdDispatcher.loadAd and showAd against a MainActivity built by Robolectric. Results are
 * read through the action count stored in MMKV, the interstitial's loading state and the funnel
 * events logged under the ad_test_log tag. Each test starts with an empty ad cache and a cleared
 * log, so configs come from the shipped entries unless a test puts its own into the cache.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.anythink.interstitial.api.ATInterstitial;
import com.tencent.mmkv.MMKV;
import com.youdao.topon.base.AdFormat;
import com.youdao.topon.base.AdSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.ad.AdConfig;
import app.ad.AdPlacement;
import app.tracker.TrackerReset;
import youdao.pdf.cam.scanner.free.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AdDispatcherTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();
    private MainActivity activity;

    /**
     * Clearing before the activity is built limits events() to this test and lets a config a test
     * puts in the cache be the one used.
     */
    @Before
    public void open() {
        AdDispatcher.adCache.clear();
        ShadowLog.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The funnel events logged so far, as "placement: placement id event". */
    private static List<String> events() {
        // Collects the message of each log item under the tag, in the order they were logged.
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ad_test_log")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void aRealRequestReachesTheSdkAndItsNoFillIsTracked() {
        // A real request records one scansave action and starts an SDK load. The load fails only
        // once the main looper is idled, and only then does the failure event appear.
        AdDispatcher.loadAd(AdDispatcher.INSTANCE, activity, AdPlacement.ScanSave, false, true, 28);
        assertEquals(1, MMKV.defaultMMKV().getInt("scansave_action", 0));
        assertTrue(new ATInterstitial(activity, "scansave_interstitial").checkAdStatus().isLoading());
        assertTrue(events().contains("scansave: scansave_interstitial ad_request"));

        ShadowLooper.idleMainLooper();
        assertFalse(new ATInterstitial(activity, "scansave_interstitial").checkAdStatus().isLoading());
        assertTrue(events().contains("scansave: scansave_interstitial ad_load_fail"));
    }

    @Test
    public void aPreloadInFlightHandsItsResultToTheRealRequest() {
        // With one action already stored, showAd logs a trigger and leaves exactly one pending
        // request in AdRequestRegistry.
        MMKV.defaultMMKV().putInt("detailhomeshare_action", 1);
        AdDispatcher.adCache.clear();
        AdDispatcher.INSTANCE.showAd(activity, AdPlacement.DetailHomeShare);
        assertTrue(events().contains("detailhomeshare: detailhomeshare_interstitial ad_trigger"));
        assertEquals(1, AdRequestRegistry.pendingRequests.size());

        // The real request for the same placement picks up that pending request, so the registry
        // is empty after idling.
        AdDispatcher.loadAd(AdDispatcher.INSTANCE, activity, AdPlacement.DetailHomeShare, false, true, 28);
        ShadowLooper.idleMainLooper();
        assertTrue(AdRequestRegistry.pendingRequests.isEmpty());
        // the preload's own failure is not tracked; it reaches the real request's loader, which
        // tracks it, and then that loader's own failure
        assertEquals(2, events().stream().filter(e -> e.endsWith("ad_load_fail")).count());
    }

    @Test
    public void backPressWithAnInterstitialNotReadyLogsAndFinishes() {
        // Idling first lets the load fail, so at back press no interstitial is ready: the activity
        // finishes and no before-show event is logged.
        AdDispatcher.loadAd(AdDispatcher.INSTANCE, activity, AdPlacement.ScanSave, false, true, 28);
        ShadowLooper.idleMainLooper();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(events().contains("scansave: scansave_interstitial ad_back_press"));
        assertFalse(events().contains("scansave: scansave_interstitial ad_before_show"));
    }

    @Test
    public void backPressOnAPlacementThatMayNotShowLogsAndFinishesWithoutARequest() {
        // A cached config with the switch off: loadAd starts no load for its placement id, and
        // back press logs only the back-press event.
        AdDispatcher.adCache.put(AdPlacement.ScanSave, new AdConfig("scansave", AdPlacement.ScanSave, false, 0, 0, 0, 0L,
                AdFormat.INTERSTITIAL, AdSource.TOPON, "off", 0, 0));
        AdDispatcher.loadAd(AdDispatcher.INSTANCE, activity, AdPlacement.ScanSave, false, true, 28);
        assertFalse(new ATInterstitial(activity, "off").checkAdStatus().isLoading());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("scansave: off ad_back_press"), events());
    }

    @Test
    public void aSplashPlacementLoadsAndItsNoFillClosesTheSplash() {
        // A splash config with a 3000 ms timeout. When its load fails after idling, the splash
        // closes, which shows as the activity finishing.
        AdDispatcher.adCache.put(AdPlacement.SPLASH_HOT, new AdConfig("ad_splash_hot", AdPlacement.SPLASH_HOT, true, 0, 0, 0, 3000L,
                AdFormat.SPLASH, AdSource.TOPON, "splash", 0, 0));
        AdDispatcher.loadAd(AdDispatcher.INSTANCE, activity, AdPlacement.SPLASH_HOT, false, false, 60);
        ShadowLooper.idleMainLooper();
        assertTrue(events().contains("ad_splash_hot: splash ad_load_fail"));
        assertTrue(activity.isFinishing());
    }
}
