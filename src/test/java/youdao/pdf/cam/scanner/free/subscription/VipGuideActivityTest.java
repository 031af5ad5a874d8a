/*
 * Runs VipGuideActivity under Robolectric for several BannerScenario values and checks which
 * paywall view each scenario builds, how injected products fill its texts, that the video player
 * of one view is released, and that buying or restoring in this environment leaves the user
 * non-VIP. Each test opens a fresh activity through open, which passes the scenario as the
 * "scenario" extra. The tests then feed products straight into handleSkuDetailsResponse, built by
 * sku with a fixed price and trial so that the text assertions can match exact strings. The
 * TrackerReset rule wraps every test.
 */
package youdao.pdf.cam.scanner.free.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;

import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.paywall.PaywallView;
import app.paywall.VipGuideView;
import app.tracker.TrackerReset;
import vip.BannerScenario;
import vip.VipManager;
import youdao.pdf.cam.scanner.free.subscription.ui.SubscriptionPlanView;
import youdao.pdf.cam.scanner.free.subscription.ui.VipGuideELayout;

@RunWith(RobolectricTestRunner.class)
public class VipGuideActivityTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();

    /**
     * setup() drives create, start, resume and visible in one call; only the activity is returned,
     * so a test that must later pause or destroy it builds its own controller.
     */
    private static VipGuideActivity open(BannerScenario scenario) {
        ActivityController<VipGuideActivity> controller = Robolectric.buildActivity(VipGuideActivity.class,
                new Intent().putExtra("scenario", scenario));
        return controller.setup().get();
    }

    /**
     * SkuDetails parses this JSON and throws JSONException on malformed input, hence the throws
     * clause; only id and period vary, while price $4.99 and the P3D (3-day) trial stay fixed for
     * every product.
     */
    private static SkuDetails sku(String id, String period) throws Exception {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"price\":\"$4.99\",\"subscriptionPeriod\":\""
                + period + "\",\"freeTrialPeriod\":\"P3D\"}");
    }

    @Test
    public void gateAndProductsComeFromTheConfig() {
        // The expected values come from the config loaded in the test environment: the Share
        // scenario's period code "week_year" with two product ids.
        assertTrue(BannerScenario.MoreBanner.canShow());
        vip.SkuPeriod period = BannerScenario.Share.period();
        assertEquals("week_year", period.code());
        assertEquals(2, period.getSkuIds().size());
    }

    @Test
    public void scenarioPicksThePaywallAndCloseFinishes() {
        // Each open builds a separate activity: TEST_B gives a PaywallView, TEST_D a
        // SubscriptionPlanView and Share a VipGuideView.
        assertTrue(open(BannerScenario.TEST_B).banner instanceof PaywallView);
        assertTrue(open(BannerScenario.TEST_D).banner instanceof SubscriptionPlanView);
        VipGuideActivity share = open(BannerScenario.Share);
        assertTrue(share.banner instanceof VipGuideView);
        share.banner.getBtnClose().performClick();
        // isFinishing turns true once finish() has been called, so the close click must end the
        // page.
        assertTrue(share.isFinishing());
    }

    @Test
    public void productsFillTheViewAndBuyingWithoutPlayStaysUnpaid() throws Exception {
        VipGuideActivity activity = open(BannerScenario.TEST_D);
        // Drains tasks posted to the main looper during setup before the product list is fed in.
        ShadowLooper.idleMainLooper();
        // With weekly then yearly, the view must report weekly as its first product and yearly as
        // the current one.
        activity.handleSkuDetailsResponse(Arrays.asList(sku("scanner_vip_weekly", "P1W"), sku("scanner_vip_yearly", "P1Y")));
        assertEquals("scanner_vip_weekly", activity.banner.getFirstSku().getSku());
        assertEquals("scanner_vip_yearly", activity.banner.getCurrentSku().getSku());
        activity.banner.getBtnConfirm().performClick();
        ShadowLooper.idleMainLooper();
        // After the confirm click and a drained looper, the user is still not VIP and the page
        // stays open.
        assertFalse(VipManager.isVip());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ruleTextShowsTrialPriceAndPeriod() throws Exception {
        VipGuideActivity activity = open(BannerScenario.TEST_C);
        activity.handleSkuDetailsResponse(Arrays.asList(sku("scanner_vip_weekly", "P1W")));
        String rule = activity.banner.getTvRule().getText().toString();
        // The rule text is the failure message; "3" comes from the P3D trial, "$4.99" from the
        // price and "week" from P1W.
        assertTrue(rule, rule.contains("3") && rule.contains("$4.99") && rule.contains("week"));
    }

    @Test
    public void viewsAAndBShowTheFirstProductsPrice() throws Exception {
        VipGuideActivity a = open(BannerScenario.HomeTopIcon);
        a.handleSkuDetailsResponse(Arrays.asList(sku("scanner_vip_weekly", "P1W"), sku("scanner_vip_yearly", "P1Y")));
        // Worked example: P3D, $4.99 and P1W give "3 days free, then $4.99/week. Cancel anytime.";
        // below, P1Y turns the ending into "/year".
        assertEquals("3 days free, then $4.99/week. Cancel anytime.", a.banner.getTvRule().getText().toString());
        VipGuideActivity b = open(BannerScenario.TEST_B);
        b.handleSkuDetailsResponse(Arrays.asList(sku("scanner_vip_yearly", "P1Y")));
        assertEquals("3 days free, then $4.99/year. Cancel anytime.", b.banner.getTvRule().getText().toString());
        assertEquals("Subscribe $4.99", b.banner.getBtnSubscribe().getText().toString());
    }

    @Test
    public void viewEReleasesItsVideoPlayerWhenClosed() {
        // Every data source gets an empty MediaInfo, since the shadow player rejects a source it
        // has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MediaPlayer[] player = new MediaPlayer[1];
        // A one-slot array holds the created player because the lambda can only assign into an
        // effectively final holder.
        ShadowMediaPlayer.setCreateListener((made, shadow) -> player[0] = made);
        ActivityController<VipGuideActivity> controller = Robolectric.buildActivity(VipGuideActivity.class,
                new Intent().putExtra("scenario", BannerScenario.TEST_E)).setup();
        ((VipGuideELayout) controller.get().banner).startPlay(new SurfaceTexture(0));
        // The kept controller is needed to run the rest of the lifecycle; END is the shadow state
        // a player reaches after release().
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }

    @Test
    public void restoreWithoutPlayCollapsesTheWait() {
        VipGuideActivity activity = open(BannerScenario.HomeTopIcon);
        activity.banner.getTvRestore().performClick();
        ShadowLooper.idleMainLooper();
        // After the restore click and a drained looper, the restore button must be enabled again,
        // the page open and the user not VIP.
        assertTrue(activity.banner.getTvRestore().isEnabled());
        assertFalse(activity.isFinishing());
        assertFalse(VipManager.isVip());
    }
}
