/*
 * Runs AdaptySubscribeActivity under Robolectric against the stubbed Adapty SDK, whose paywall
 * view shows one button per configured product, then Restore and Close. open starts the activity
 * for the Share scenario and drains the main looper so that the paywall is built before any
 * assertion. buttons walks the view tree down to that column of buttons. The tests then click
 * buttons by index: two products take indexes 0 and 1, Restore takes 2 and Close takes 3.
 */
package youdao.pdf.cam.scanner.free.subscription.adapty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import subscribe.SubscriptionState;
import vip.BannerScenario;
import vip.VipManager;

import app.tracker.TrackerReset;

@RunWith(RobolectricTestRunner.class)
public class AdaptySubscribeActivityTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();

    private static AdaptySubscribeActivity open() {
        AdaptySubscribeActivity activity = Robolectric.buildActivity(AdaptySubscribeActivity.class,
                new Intent().putExtra("scenario", BannerScenario.Share)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The stand-in paywall's buttons: one a product, then Restore and Close. */
    private static ViewGroup buttons(AdaptySubscribeActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Walks content → first child → first child → first child; any change in the nesting
        // breaks these casts or indexes.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void paywallLoadsRestoresUnpaidAndCloses() {
        AdaptySubscribeActivity activity = open();
        ViewGroup buttons = buttons(activity);
        assertEquals("scanner_vip_weekly", ((Button) buttons.getChildAt(0)).getText().toString());
        assertEquals("scanner_vip_yearly", ((Button) buttons.getChildAt(1)).getText().toString());
        // Passes only if the activity has shown a dialog at some point, since getLatestDialog
        // otherwise returns null; the loading dialog must be dismissed by now.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        buttons.getChildAt(2).performClick();
        // A back press followed by Restore must still leave the page open, and the stub's restore
        // reports a profile with no access levels, so the user stays unsubscribed.
        assertFalse(activity.isFinishing());
        assertFalse(SubscriptionState.subscribed.getValue());

        // Index 3 is the stub's Close button, which reports AdaptyUI.Action.Close.
        buttons.getChildAt(3).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyingWithoutAStoreFailsAndClosesUnpaid() {
        AdaptySubscribeActivity activity = open();
        // Index 1 is the yearly product; the stub's purchase path ends in onPurchaseFailure, after
        // which the page must close with the user neither subscribed nor VIP.
        buttons(activity).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(SubscriptionState.subscribed.getValue());
        assertFalse(VipManager.isVip());
    }
}
