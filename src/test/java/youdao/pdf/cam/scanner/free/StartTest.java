/*
 * Checks the first-launch check-in flow. The start button on the WelcomeLayout sets the MMKV flag
 * "app_check_in" and shows a CheckInProgressView, which is replaced by a CheckedInView after
 * PROGRESS_MILLIS. A second MainActivity then opens straight at CheckedInView because the flag
 * persisted.
 */
package youdao.pdf.cam.scanner.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.home.CheckInHomeView;
import app.home.CheckInProgressView;
import app.home.CheckedInView;
import app.home.WelcomeLayout;
import app.tracker.TrackerReset;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();

    /**
     * The screen shown is the first child of the CheckInHomeView that fills the content frame.
     */
    private static View shown(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((CheckInHomeView) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void startLeavesTheWelcomeForGood() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        WelcomeLayout welcome = (WelcomeLayout) shown(first);
        // A fresh application starts with the flag unset, which decodes as false.
        assertFalse(MMKV.defaultMMKV().decodeBool("app_check_in"));

        welcome.startButton.performClick();
        assertTrue(shown(first) instanceof CheckInProgressView);
        assertTrue(MMKV.defaultMMKV().decodeBool("app_check_in"));
        // Advancing exactly PROGRESS_MILLIS is enough to fire the delayed switch to the checked-in
        // view.
        ShadowLooper.idleMainLooper(CheckInProgressView.PROGRESS_MILLIS, TimeUnit.MILLISECONDS);
        assertTrue(shown(first) instanceof CheckedInView);

        // The new activity reads the same MMKV storage, so the flag set above decides its first
        // screen.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(next) instanceof CheckedInView);
    }
}
