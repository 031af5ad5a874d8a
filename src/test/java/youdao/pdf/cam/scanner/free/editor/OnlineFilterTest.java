/*
 * Robolectric tests check the colour step's online filters against a StandInServer created before
 * each test and stopped after it, with its URL stored under "server_url" in MMKV's default store.
 * Each test writes a 120x160 grey page with a darker block and a thin dark line into folder
 * "scan", opens the editor there with type 1001, and skips the crop step to reach the colour step.
 * From there it clicks tiles or calls FilterViewModel.requestNetFilter directly inside
 * runBlocking. The checks cover the pixel levels of the enhance and erase results, the VIP guide
 * for unpaid users, tile preview sizes, the upload size limit, and a failing server leaving the
 * shown page untouched.
 */
package youdao.pdf.cam.scanner.free.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static youdao.pdf.cam.scanner.free.editor.EditorTestSupport.openEditor;
import static youdao.pdf.cam.scanner.free.editor.EditorTestSupport.waitFor;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.coloredit.ColorEditContentLayout;
import app.coloredit.EditFrameLayout;
import app.tracker.TrackerReset;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import server.StandInServer;
import storage.ExifUtils;
import vip.BannerScenario;
import youdao.pdf.cam.scanner.free.R;
import youdao.pdf.cam.scanner.free.editor.viewmodel.FilterViewModel;
import youdao.pdf.cam.scanner.free.editor.widget.EnhanceLayout;
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;

/** Issue 11: the colour step's online filters against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineFilterTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Port 0 is passed to the constructor, and tests reach the server only through url();
        // server.requests records the paths it was asked for.
        server = new StandInServer(0);
        MMKV.defaultMMKV().putString("server_url", server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A grey, low-contrast page with a dark block, as the camera leaves it in a new scan folder. */
    private void page(String folder) {
        // Paper is grey 150. The block is grey 100 over x 20–99, y 40–79, so (60, 60) lies inside
        // it; the line covers y 120–121 only, so (60, 120) is on it and (60, 140) is plain paper.
        Bitmap page = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.rgb(150, 150, 150));
        for (int y = 40; y < 80; y++) for (int x = 20; x < 100; x++) page.setPixel(x, y, Color.rgb(100, 100, 100));
        for (int y = 120; y < 122; y++) for (int x = 20; x < 100; x++) page.setPixel(x, y, Color.rgb(100, 100, 100));
        assertTrue(ExifUtils.saveBitmap(page, new File(ExifUtils.resolvePath(app, folder), "1.jpg")));
    }

    /** Opens the editor on a one-page scan as the camera does, then goes past the crop to the colour step. */
    private ColorEditContentLayout colourStep() throws Exception {
        page("scan");
        // Waits for the crop step alone, then removeFrameStatus(true) moves past it. The colour
        // step is ready once attached, with more than two tiles in its bar, since tests index
        // tiles 1 and 2.
        EditorActivity activity = openEditor(1001, "scan");
        EditFrameLayout frame = activity.findViewById(R.id.frameLayoutEdit);
        waitFor(() -> frame.pendingSteps.size() == 1);
        frame.removeFrameStatus(true);
        ShadowLooper.idleMainLooper();
        ColorEditContentLayout colour = frame.getColorLayout();
        waitFor(() -> colour.getParent() != null && colour.getColorEditView().getEnhanceBar().getChildCount() > 2);
        return colour;
    }

    private static Bitmap shown(ColorEditContentLayout colour) {
        // Reads the displayed bitmap; this assumes the image view holds a BitmapDrawable.
        return ((BitmapDrawable) colour.getImageView().getDrawable()).getBitmap();
    }

    private static int grey(Bitmap bitmap, int x, int y) {
        // The page is grey, so the red channel alone stands for the level.
        return Color.red(bitmap.getPixel(x, y));
    }

    @Test
    public void enhanceTileShowsTheServersImage() throws Exception {
        ColorEditContentLayout colour = colourStep();
        Bitmap original = ColorEditContentLayout.viewModelOf(colour).getOriginalBitmap();
        colour.getColorEditView().getEnhanceBar().getChildAt(1).performClick();
        // Tile 1 is enhance: the test waits until a new bitmap replaces the original and confirm
        // is enabled again.
        waitFor(() -> shown(colour) != original && colour.getColorEditView().getBtnConfirm().isEnabled());
        // the levels are stretched: the dark block goes to black, the paper to white
        assertTrue(grey(shown(colour), 60, 60) < 40);
        assertTrue(grey(shown(colour), 60, 140) > 215);
        assertTrue(server.requests.contains("/enhance"));
        assertEquals(120, shown(colour).getWidth());
    }

    @Test
    public void eraseTileOpensTheVipGuideForUnpaidUsers() throws Exception {
        ColorEditContentLayout colour = colourStep();
        waitFor(() -> colour.getColorEditView().getBtnConfirm().isEnabled());
        Bitmap before = shown(colour);
        // Tile 2 is erase: for an unpaid user the click starts VipGuideActivity with scenario
        // Erase and leaves the exact same bitmap on screen.
        colour.getColorEditView().getEnhanceBar().getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(VipGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(BannerScenario.Erase, guide.getSerializableExtra("scenario"));
        assertSame(before, shown(colour));
    }

    @Test
    public void erasedPageComesBackWithShadowsLifted() throws Exception {
        // what the erase tile runs once the purchase went through
        ColorEditContentLayout colour = colourStep();
        FilterViewModel model = ColorEditContentLayout.viewModelOf(colour);
        // runBlocking drives the suspend call by passing the lambda's continuation to
        // requestNetFilter; type 6 is the request the erase tile makes.
        kotlin.Pair<Bitmap, Boolean> erased = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> model.requestNetFilter(6, continuation));
        // the page divided by its background: the paper is white, a thin line stays dark
        assertTrue(grey(erased.getFirst(), 60, 140) > 240);
        assertTrue(grey(erased.getFirst(), 60, 120) < 215);
        assertTrue(erased.getSecond());
    }

    @Test
    public void tilesPreviewEachFilter() throws Exception {
        ColorEditContentLayout colour = colourStep();
        EnhanceLayout bar = colour.getColorEditView().getEnhanceBar();
        // The wait covers both online previews, and tile 1 must differ from tile 0's local bitmap.
        waitFor(() -> bar.getFilterAdapter().getCurrentList().get(1).getBitmap() != null
                && bar.getFilterAdapter().getCurrentList().get(2).getBitmap() != null
                && bar.getFilterAdapter().getCurrentList().get(1).getBitmap() != bar.getFilterAdapter().getCurrentList().get(0).getBitmap());
        Bitmap local = bar.getFilterAdapter().getCurrentList().get(0).getBitmap();
        // the tiles and the preview sent to /enhance are decoded at a quarter of the page's size
        assertEquals(30, local.getWidth());
        assertEquals(40, bar.getFilterAdapter().getCurrentList().get(1).getBitmap().getHeight());
        // Tile 2 gets its own bitmap, while tile 3 shares tile 0's bitmap object.
        assertNotSame(local, bar.getFilterAdapter().getCurrentList().get(2).getBitmap());
        assertSame(local, bar.getFilterAdapter().getCurrentList().get(3).getBitmap());
    }

    @Test
    public void uploadShrinksUnderTheLimit() throws Exception {
        ColorEditContentLayout colour = colourStep();
        // Seeded random colour noise at 2400x2400 compresses badly as JPEG, so the upload must be
        // shrunk. The limit is 3840 * 1024 = 3,932,160 bytes, checked on enhance_tmp.jpg in the
        // files dir, yet the result keeps the original 2400 width.
        Bitmap noise = Bitmap.createBitmap(2400, 2400, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[2400 * 2400];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        noise.setPixels(pixels, 0, 2400, 0, 0, 2400, 2400);
        FilterViewModel model = ColorEditContentLayout.viewModelOf(colour);
        model.setOriginalBitmap(noise);
        kotlin.Pair<Bitmap, Boolean> enhanced = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> model.requestNetFilter(5, continuation));
        assertEquals(2400, enhanced.getFirst().getWidth());
        long sent = new File(app.getFilesDir(), "enhance_tmp.jpg").length();
        assertTrue(sent > 0 && sent < 3840 * 1024L);
    }

    @Test
    public void serverErrorLeavesThePageAsItWas() throws Exception {
        // The server is stopped before the colour step opens, so the automatic enhance request
        // fails.
        server.stop();
        // entering the colour step runs the enhance tile
        ColorEditContentLayout colour = colourStep();
        Bitmap original = ColorEditContentLayout.viewModelOf(colour).getOriginalBitmap();
        waitFor(() -> colour.getColorEditView().getBtnConfirm().isEnabled());
        // After the failure, the original bitmap object is still shown and no enhance job is left
        // behind.
        assertSame(original, shown(colour));
        assertEquals(null, ColorEditContentLayout.viewModelOf(colour).getEnhanceJob());
    }
}
