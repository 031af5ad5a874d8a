/*
 * Checks when AdConfig may show: the ad switch, the placement, protection days, counted actions
 * and request intervals. It also checks how the shipped entries and a parsed JSON entry map to
 * placements. AdDispatcher's static preload flag and cache are reset after each test.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.youdao.topon.base.AdFormat;
import com.youdao.topon.base.AdSource;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.TimeConfig;
import app.ads.AdConfigListType;
import app.ads.AdDispatcher;
import app.tracker.TrackerReset;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();

    /**
     * Builds a ScanSave interstitial config in which only the show rules vary: switch, protection
     * day, protection search, interval and interval count.
     */
    private static AdConfig config(boolean adSwitch, int protectionDay, int protectionSearch, int interval, int intervalCount) {
        return new AdConfig("scansave", AdPlacement.ScanSave, adSwitch, protectionDay, protectionSearch, interval, 0L,
                AdFormat.INTERSTITIAL, AdSource.TOPON, "id", intervalCount, 0);
    }

    /**
     * The preload flag and the cache are static, so resetting them keeps one test's state out of
     * the next.
     */
    @After
    public void reset() {
        AdDispatcher.isPreloadEnabled = false;
        AdDispatcher.adCache.clear();
    }

    @Test
    public void canShowNeedsTheSwitchThePlacementAndTheProtectionDays() {
        // Reads the install time before the checks; a protection of one day then blocks a config
        // that shows with zero days.
        TimeConfig.installTime.getValue();
        assertTrue(config(true, 0, 0, 0, 0).canShow(false));
        assertFalse(config(false, 0, 0, 0, 0).canShow(false));
        assertFalse(new AdConfig("none", AdPlacement.NONE, true, 0, 0, 0, 0L, AdFormat.INTERSTITIAL, AdSource.TOPON, "id", 0, 0).canShow(false));
        assertFalse(config(true, 1, 0, 0, 0).canShow(false));
        AdDispatcher.isPreloadEnabled = true;
        assertFalse(config(true, 0, 0, 0, 0).canShow(false));
    }

    @Test
    public void canShowCountsActionsAndSkipsRequestsBetweenIntervals() {
        // Two recorded scansave actions meet a protection search of 2 for canShow(false), while
        // canShow(true) on the same config is refused.
        MMKV.defaultMMKV().putInt("scansave_action", 2);
        AdConfig twoActions = config(true, 0, 2, 0, 0);
        assertTrue(twoActions.canShow(false));
        assertFalse(twoActions.canShow(true));

        // With interval 2, intervalCount 0 and 3 pass and 1 is skipped.
        AdConfig everyThird = config(true, 0, 0, 2, 0);
        assertTrue(everyThird.canShow(false));
        everyThird.intervalCount = 1;
        assertFalse(everyThird.canShow(false));
        everyThird.intervalCount = 3;
        assertTrue(everyThird.canShow(false));
    }

    @Test
    public void theShippedConfigGivesEachPlacementItsEntry() {
        // Reads the entries shipped with the app through AdDispatcher instead of building them
        // here.
        AdConfig scanSave = AdDispatcher.getAdConfig(AdPlacement.ScanSave);
        assertEquals(AdPlacement.ScanSave, scanSave.adSpace);
        assertEquals(AdFormat.INTERSTITIAL, scanSave.getFormat());
        assertEquals(AdSource.TOPON, scanSave.getSource());
        assertEquals("scansave_interstitial", scanSave.getPlacementId());
        assertTrue(scanSave.canShow(false));
        assertEquals("splash_hot_interstitial", AdDispatcher.getAdConfig(AdPlacement.SPLASH_HOT).getPlacementId());
        // a placement with no entry gets a config that never shows
        assertFalse(AdDispatcher.getAdConfig(AdPlacement.NONE).canShow(false));
    }

    @Test
    public void anEntryServesEachOfItsSpacesAndUnknownLabelsBecomeNone() {
        // One entry lists several spaces joined by slashes. parseSpaces maps each label, an
        // unknown one to NONE, and withSpace gives a config for one space that keeps the entry's
        // format and timeout.
        List<AdConfig> list = new Gson().fromJson("[{\"ad_space\":\"scansave/detailhomeshare/other\",\"ad_switch\":true,"
                + "\"ad_format\":\"native\",\"mediation\":\"topon\",\"placement_id\":\"p\",\"timeout\":3000}]", new AdConfigListType().getType());
        AdConfig entry = list.get(0);
        assertEquals(Arrays.asList(AdPlacement.ScanSave, AdPlacement.DetailHomeShare, AdPlacement.NONE), entry.parseSpaces());
        AdConfig share = AdConfig.withSpace(entry, AdPlacement.DetailHomeShare);
        assertEquals(AdFormat.NATIVE, share.getFormat());
        assertEquals(3000L, share.getTimeout());
        assertTrue(share.canShow(false));
    }
}
