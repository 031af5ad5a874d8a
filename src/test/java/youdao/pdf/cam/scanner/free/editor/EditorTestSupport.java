package youdao.pdf.cam.scanner.free.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import model.EditorIntentBundle;

/** What the tests against the stand-in server share: waiting on background work and opening the editor. */
public final class EditorTestSupport {
    private EditorTestSupport() {
    }

    /** Runs the main looper until done holds, for up to a minute (the machine may be loaded). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Uses a 60 s wall-clock deadline. Each round moves the main looper on by 20 ms of
        // scheduled time, then sleeps 20 ms so background threads can post. A timeout fails
        // through the assert rather than hanging.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the editor on a folder as the app's screens do, through EditorActivity.start. */
    public static EditorActivity openEditor(int type, String folder) {
        // A plain Activity acts as caller; start only records the intent, which then builds the
        // editor.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EditorActivity.Companion.start(from, new EditorIntentBundle(type, folder));
        return Robolectric.buildActivity(EditorActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
