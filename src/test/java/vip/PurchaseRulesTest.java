/*
 * Checks purchase rules without Google Play: the period parsing helpers, a restore that fails and
 * leaves VipManager unpaid, a verification that the StandInServer answers with a message starting
 * "403", and which tab PrivacyActivity shows from its "privacy" extra. The TrackerReset rule is
 * needed because starting the application creates the tracker singletons.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import billing.GoogleApi;
import billing.PeriodUtilsKt;
import billing.PurchaseVerifier;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.kotlin.util.ServiceFactory;
import app.tracker.TrackerReset;
import server.StandInServer;
import youdao.pdf.cam.scanner.free.more.PrivacyActivity;

@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();

    @Test
    public void periodHelperGivesDaysAndIndex() {
        // Trial days come from the ISO period: P3D gives 3, P1W gives 7 and P1Y gives 365; an
        // empty string gives 0.
        assertEquals(3, PeriodUtilsKt.parseFreeTrialDays("P3D"));
        assertEquals(7, PeriodUtilsKt.parseFreeTrialDays("P1W"));
        assertEquals(365, PeriodUtilsKt.parseFreeTrialDays("P1Y"));
        assertEquals(0, PeriodUtilsKt.parseFreeTrialDays(""));
        // The period index maps P1M to 1 and P1Y to 4; a period outside the known set, such as
        // P2Y, gives -1.
        assertEquals(1, PeriodUtilsKt.parsePeriodIndex("P1M"));
        assertEquals(4, PeriodUtilsKt.parsePeriodIndex("P1Y"));
        assertEquals(-1, PeriodUtilsKt.parsePeriodIndex("P2Y"));
    }

    @Test
    public void restoreWithoutPlayLeavesTheUserUnpaid() {
        String[] failed = {null};
        VipManager.restorePurchases(new VipCallback() {
            public void onSuccess() { }
            public void onFailed(String message) { failed[0] = message; }
        });
        // With no Play billing service under Robolectric, the restore reports through onFailed
        // once the main looper runs its posted work.
        ShadowLooper.idleMainLooper();
        assertTrue(failed[0] != null);
        assertFalse(VipManager.isVip());
    }

    @Test
    public void refusedVerificationLeavesTheUserUnpaid() throws Exception {
        StandInServer server = new StandInServer(0);
        try {
            // The GoogleApi client is aimed at the test server, whose answer decides the
            // verification.
            GoogleApi api = ServiceFactory.create(GoogleApi.class, server.url());
            // The purchase JSON has purchaseState 0 and signature text "sig". Only the server's
            // answer to the verification decides the outcome.
            Purchase purchase = new Purchase("{\"orderId\":\"o1\",\"productId\":\"scanner_vip_weekly\",\"purchaseToken\":\"t\",\"purchaseState\":0}", "sig");
            CountDownLatch done = new CountDownLatch(1);
            String[] answer = {null};
            PurchaseVerifier.verify(RuntimeEnvironment.getApplication(), api, purchase, new VipCallback() {
                public void onSuccess() { answer[0] = "ok"; done.countDown(); }
                public void onFailed(String message) { answer[0] = message; done.countDown(); }
            }, 1);
            // Polls at most 100 times, idling the main looper and then waiting 50 ms each time, so
            // the wait ends whether the callback is posted to the main thread or made from another
            // thread. That is about 5 seconds at most.
            for (int i = 0; i < 100 && done.getCount() > 0; i++) {
                ShadowLooper.idleMainLooper();
                done.await(50, TimeUnit.MILLISECONDS);
            }
            // The answer doubles as the assertion message, so a failure shows what actually came
            // back.
            assertTrue(answer[0], answer[0].startsWith("403"));
            assertFalse(VipManager.isVip());
        } finally {
            server.stop();
        }
    }

    @Test
    public void privacyActivityOpensTheNamedTab() {
        PrivacyActivity terms = Robolectric.buildActivity(PrivacyActivity.class,
                new android.content.Intent().putExtra("privacy", false)).setup().get();
        // The LegalView is the first child of the activity's content frame.
        app.about.LegalView view = (app.about.LegalView) ((android.view.ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, view.termsWebView.getVisibility());
        assertEquals(View.GONE, view.privacyWebView.getVisibility());
    }
}
