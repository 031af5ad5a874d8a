/*
 * Robolectric tests for the More tab and the screens it leads to. One test checks the rows and the
 * screen each one opens. Others cover the privacy/terms screen opening on a chosen tab, the About
 * screen's hidden route to DebugActivity, and the rating dialog, where the star count picks
 * between mail and the store. Further tests cover the values the debug screen writes into MMKV and
 * the UI test screen. Opened screens are read back one at a time from the activity shadow's queue
 * of started intents.
 */
package youdao.pdf.cam.scanner.free.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.about.AboutView;
import app.about.LegalView;
import app.home.CheckedInView;
import app.paywall.VipGuideView;
import app.tracker.TrackerReset;
import rating.RatingDialog;
import vip.BannerScenario;
import vip.VipManager;
import youdao.pdf.cam.scanner.free.MainActivity;
import youdao.pdf.cam.scanner.free.R;
import youdao.pdf.cam.scanner.free.home.HomeTest;
import youdao.pdf.cam.scanner.free.more.ui.MoreLayout;
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;
import youdao.pdf.cam.scanner.free.test.DebugActivity;
import youdao.pdf.cam.scanner.free.test.UiActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls walk through
        // the starts in order and give null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Only the target class name is compared; callers check extras separately.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void morePageListsItsRowsAndEachOpensItsScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        CheckedInView main = HomeTest.openMain(controller);
        MainActivity activity = controller.get();
        main.moreTab.performClick();
        // After the tab click, the pages container's first child is expected to be the More
        // layout.
        MoreLayout more = (MoreLayout) main.pages.getChildAt(0);
        // The banner is child 1 and the list is child 2, and the casts rely on that order.
        View tryFree = more.getChildAt(1);
        RecyclerView list = (RecyclerView) more.getChildAt(2);
        // Waits until the fourth row is bound, so all four rows can be read below.
        HomeTest.settle(() -> list.findViewHolderForAdapterPosition(3) != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row's item view is itself the TextView that holds the label.
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText().toString());
        }
        assertEquals(List.of("About", "Privacy Policy", "Terms of Service", "Rate us"), rows);

        assertEquals(View.VISIBLE, tryFree.getVisibility());
        tryFree.performClick();
        Intent guide = next(activity);
        assertOpens(VipGuideActivity.class, guide);
        assertEquals(BannerScenario.MoreBanner, guide.getSerializableExtra("scenario"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpens(AboutActivity.class, next(activity));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent privacy = next(activity);
        assertOpens(PrivacyActivity.class, privacy);
        // The default passed here is the opposite of the expected value, so a missing extra fails
        // the check. Terms uses true as its default for the same reason.
        assertTrue(privacy.getBooleanExtra("privacy", false));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent terms = next(activity);
        assertOpens(PrivacyActivity.class, terms);
        assertFalse(terms.getBooleanExtra("privacy", true));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Rate us opens a dialog in place instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void privacyScreenOpensOnTheTabItIsGiven() {
        // Passing privacy=false opens the screen on the terms tab.
        LegalView terms = (LegalView) ((ViewGroup) Robolectric.buildActivity(PrivacyActivity.class,
                new Intent().putExtra("privacy", false)).setup().get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, terms.termsWebView.getVisibility());
        assertEquals(View.GONE, terms.privacyWebView.getVisibility());
        // the page, placed below the header, is measured to end at the screen's bottom
        assertEquals(terms.getHeight() - terms.headerView.getBottom(), terms.termsWebView.getMeasuredHeight());
        terms.privacyTab.performClick();
        assertEquals(View.VISIBLE, terms.privacyWebView.getVisibility());
        assertEquals(View.GONE, terms.termsWebView.getVisibility());
    }

    @Test
    public void aboutOpensTheDebugScreenOnlyAfterTheIconAndGoesBack() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AboutView about = (AboutView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("1.5.4", about.versionView.getText().toString());
        about.clickOverlay.performClick();
        // A click on the overlay before the arrow starts nothing.
        assertNull(next(activity));
        about.arrowView.performClick();
        // Once the arrow has been clicked, the same overlay click opens the debug screen, so the
        // order of the two clicks matters.
        about.clickOverlay.performClick();
        assertOpens(DebugActivity.class, next(activity));
        about.logoView.performClick();
        // The logo acts as back and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    private static RatingDialog rate(Activity activity, int stars) {
        RatingDialog dialog = new RatingDialog(activity);
        dialog.show();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        return dialog;
    }

    private static void handles(Activity activity, Intent intent) {
        // Registers a made-up handler so the package manager resolves the intent. Without it the
        // app finds no target, as the four-star case below shows.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "handler";
        info.activityInfo.name = "handler.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void lowRatingsWriteToUsAndHighRatingsOpenTheStore() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        handles(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        // Three stars is low and gives Contact us; four and up give Rate us.
        RatingDialog low = rate(activity, 3);
        assertEquals("Contact us", low.getBtnPositive().getText().toString());
        low.getBtnPositive().performClick();
        Intent mail = next(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The dialog dismisses itself after the click.
        assertFalse(low.isShowing());

        RatingDialog high = rate(activity, 4);
        assertEquals("Rate us", high.getBtnPositive().getText().toString());
        high.getBtnPositive().performClick();
        // No store handler is registered yet, so nothing starts and a toast appears instead.
        assertNull(next(activity));
        assertEquals("No app found to open the store", ShadowToast.getTextOfLatestToast());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        handles(activity, store);
        rate(activity, 5).getBtnPositive().performClick();
        // Only the data URI is compared, which carries the package name.
        assertEquals(store.getData(), next(activity).getData());
    }

    @Test
    public void debugScreenRecordsTheExpiryTogglesTheLogAndOpensTestPaywalls() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        long before = System.currentTimeMillis();
        activity.findViewById(2131362214).performClick();
        // A default of 0 makes a missing value fail the range check below.
        long expiry = MMKV.defaultMMKV().getLong("debug_vip", 0L);
        // The stored expiry must fall 30 to 31 minutes after the click. With before at 1,000,000,
        // the allowed range is 2,800,000 up to but not including 2,860,000.
        assertTrue(expiry >= before + 30 * 60_000L && expiry < before + 31 * 60_000L);
        assertTrue(((TextView) activity.findViewById(2131362993)).getText().toString().startsWith("Vip Expired Time: "));
        // The test expects isVip to stay false even after this debug expiry is recorded.
        assertFalse(VipManager.isVip());

        activity.findViewById(2131362212).performClick();
        assertTrue(MMKV.defaultMMKV().getBoolean("debug_show_log", false));
        ((EditText) activity.findViewById(2131362329)).setText("80");
        activity.findViewById(2131362211).performClick();
        // The value typed as text is stored as a long. The default of 100 makes a missing write
        // fail.
        assertEquals(80L, MMKV.defaultMMKV().getLong("compress_quality", 100L));

        activity.findViewById(2131362218).performClick();
        Intent guide = next(activity);
        assertOpens(VipGuideActivity.class, guide);
        assertEquals(BannerScenario.TEST_C, guide.getSerializableExtra("scenario"));
    }

    @Test
    public void uiTestScreenShowsTheGuide() {
        UiActivity activity = Robolectric.buildActivity(UiActivity.class).setup().get();
        // The content's first child must be the paywall guide view itself.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof VipGuideView);
    }
}
