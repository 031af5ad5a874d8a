/*
 * Renders MainActivity in native graphics mode into a 1080x1920 bitmap, saves it as a PNG and
 * prints each visible, non-empty text on screen. It fails only if no such text is found.
 * collectTexts walks the view tree depth first in child order.
 */
package youdao.pdf.cam.scanner.free;

import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.tracker.TrackerReset;
import server.StandInServer;

/**
 * The README's start command: starts the stand-in server on the port of R.string.server_url, launches
 * the app, writes target/start.png and prints the texts that show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();

    @Test
    public void start() throws Exception {
        // A fixed port rather than 0, so the server's address matches the port the app expects.
        StandInServer server = new StandInServer(8765);
        System.out.println("Stand-in server at " + server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup so the first screen has settled before it is drawn.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out with exact specs gives the decor view the bitmap's size, so
        // draw fills the whole 1080x1920 canvas.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen written to target/start.png. Texts shown:");
        texts.forEach(text -> System.out.println("  " + text));
        assertFalse(texts.isEmpty());
        server.stop();
    }

    static void collectTexts(View view, List<String> texts) {
        // An INVISIBLE or GONE view is skipped together with all its children, so text inside a
        // hidden container is never reported.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass, such as a button, counts; empty texts are left out, and texts are
        // recorded in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
