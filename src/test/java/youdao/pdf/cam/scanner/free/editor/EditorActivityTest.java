/*
 * Robolectric tests drive EditorActivity through real clicks and back presses, with native
 * graphics, from a shared or in-app intent through the crop and colour steps to saving, renaming
 * or leaving. Helpers write a small JPEG page, open the editor by an ACTION_SEND intent or an
 * in-app bundle, lay the window out at 1080x1920, and poll the main looper until background work
 * meets a condition. The editor's progress is read from the pendingSteps deque of the
 * EditFrameLayout under the content view. The tests treat the deque's head as the step on screen,
 * and its size as how many steps are stacked.
 */
package youdao.pdf.cam.scanner.free.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import app.coloredit.ColorEditContentLayout;
import app.coloredit.CropRotateContentLayout;
import app.coloredit.EditFrameLayout;
import app.coloredit.OptionsOverlayView;
import app.scan.ColorMatrixFactory;
import app.tracker.TrackerReset;
import model.EditorIntentBundle;
import storage.ExifUtils;
import youdao.pdf.cam.scanner.free.crop.YdCropImageView;
import youdao.pdf.cam.scanner.free.editor.ui.MultiImageEditContentLayout;

/**
 * Native graphics mode gives real pixels to compress, decode, getPixel and rotation, which the
 * size and colour assertions here depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();

    /**
     * Polls up to 200 times, idling the main looper and sleeping 20 ms between checks, so
     * background threads get roughly four seconds to post their results. The test fails only if
     * the condition is still false after that.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle runs anything posted during the last sleep before the final check.
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Writes a 40x60 page of one colour as page.jpg at quality 95, creating the folder first; a
     * second call on the same folder overwrites the file. JPEG is lossy, so decoded pixels are
     * close to but not exactly rgb(200, 120, 40).
     */
    static File pageImage(File dir) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        dir.mkdirs();
        File file = new File(dir, "page.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * Expects an OptionsOverlayView as the content view's first child; its optionsPanel can still
     * be null while the editor is loading, which is why callers test for null before touching
     * pendingSteps.
     */
    static EditFrameLayout frame(EditorActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((OptionsOverlayView) content.getChildAt(0)).optionsPanel;
    }

    /**
     * Shares the file the way another app would, as a file Uri in EXTRA_STREAM, and returns only
     * once a first step is pending, so callers can go straight to the crop layout.
     */
    static EditorActivity share(File image) throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        waitFor(() -> frame(activity) != null && !frame(activity).pendingSteps.isEmpty());
        return activity;
    }

    /**
     * The nanoTime suffix gives each call its own folder, so tests never reuse another test's page
     * or scan.
     */
    static File newImage() throws Exception {
        return pageImage(new File(System.getProperty("java.io.tmpdir"), "shared-" + System.nanoTime()));
    }

    /** The in-app intent, as the document grid and the camera build it. */
    static EditorActivity openInApp(int type, String path) throws Exception {
        EditorIntentBundle bundle = new EditorIntentBundle();
        bundle.setType(type);
        bundle.setPath(path);
        Bundle extras = new Bundle();
        // The EditorIntentBundle travels as a binder under "trans_binder" inside a Bundle stored
        // under "bundle". Unlike share, this helper does not wait; callers poll for themselves.
        extras.putBinder("trans_binder", bundle);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("bundle", extras);
        return Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
    }

    /**
     * Measures and lays out the whole window at an exact 1080x1920. RecyclerView creates item
     * views only during layout, so view-holder lookups and pager pages need this call first.
     */
    static void layout(EditorActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void sharedImageIsCroppedColouredAndSavedIntoADocument() throws Exception {
        File shared = pageImage(new File(System.getProperty("java.io.tmpdir"), "shared-" + System.nanoTime()));
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        EditorActivity activity = controller.get();
        waitFor(() -> frame(activity) != null && !frame(activity).pendingSteps.isEmpty());
        EditFrameLayout frame = frame(activity);
        // A shared image starts on step 1001 alone, and its scan is written under a path
        // containing "temp", away from the saved documents.
        assertEquals(1001, (int) frame.pendingSteps.peekFirst());
        File scan = new File(activity.getEditorTransData().getPath());
        assertTrue(scan.getPath().contains("temp"));

        CropRotateContentLayout crop = (CropRotateContentLayout) frame.getChildAt(0);
        // Eight floats are four x,y corners; the crop fills them in asynchronously.
        waitFor(() -> crop.cropPoints.length == 8);
        // No corners are detected without the native detector: the crop covers the whole image.
        assertEquals("[0.0, 0.0, 40.0, 0.0, 40.0, 60.0, 0.0, 60.0]", java.util.Arrays.toString(crop.cropPoints));
        // Confirming the crop pushes the colour step on top, so the deque grows to two with 5002
        // at the head.
        crop.controlView.optionView.performClick();
        waitFor(() -> frame.pendingSteps.size() == 2);
        assertEquals(5002, (int) frame.pendingSteps.peekFirst());

        ColorEditContentLayout colour = frame.getColorLayout();
        // Confirming the colour step saves and finishes the activity. The scan folder's name then
        // resolves to a document folder holding one page, the temp scan is gone, and
        // ThumbnailListActivity is started next.
        colour.getColorEditView().getBtnConfirm().performClick();
        waitFor(activity::isFinishing);
        File document = new File(ExifUtils.resolveAlternatePath(activity, scan.getName()));
        assertFalse(scan.exists());
        assertEquals(1, ExifUtils.loadFolder(document).size());
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ThumbnailListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rotateAndFullImageToggleChangeTheCrop() throws Exception {
        EditorActivity activity = share(newImage());
        CropRotateContentLayout crop = (CropRotateContentLayout) frame(activity).getChildAt(0);
        waitFor(() -> crop.cropPoints.length == 8);
        YdCropImageView view = crop.getCropImageView();
        // The view's corners and the layout's cropPoints are set together, so both hold the same
        // 5,5–30,50 crop before toggling.
        view.setCropPoints(new Point[]{new Point(5, 5), new Point(30, 5), new Point(30, 50), new Point(5, 50)});
        crop.cropPoints = new float[]{5, 5, 30, 5, 30, 50, 5, 50};

        // The first click widens the crop to the whole image, with bottom-right 40,60; the second
        // puts back the earlier bottom-right 30,50.
        crop.controlView.cropFull.performClick();
        assertEquals(new Point(40, 60), view.getCropPoints()[2]);
        crop.controlView.cropFull.performClick();
        assertEquals(new Point(30, 50), view.getCropPoints()[2]);

        // Rotation runs in the background and swaps the bitmap's sides: right turns 40x60 into
        // 60x40, and left turns it back to 40 wide.
        crop.controlView.rotateRight.performClick();
        waitFor(() -> view.getBitmap().getWidth() == 60);
        assertEquals(40, view.getBitmap().getHeight());
        crop.controlView.rotateLeft.performClick();
        waitFor(() -> view.getBitmap().getWidth() == 40);
    }

    @Test
    public void backOnANewScanDeletesItOnlyAfterConfirming() throws Exception {
        EditorActivity activity = share(newImage());
        File scan = new File(activity.getEditorTransData().getPath());
        assertTrue(scan.exists());
        EditFrameLayout frame = frame(activity);
        CropRotateContentLayout crop = (CropRotateContentLayout) frame.getChildAt(0);
        waitFor(() -> crop.cropPoints.length == 8);
        crop.controlView.optionView.performClick();
        waitFor(() -> frame.pendingSteps.size() == 2);

        // Back on the colour step goes back to the crop without asking.
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back popped only the colour step, leaving the crop visible. getLatestDialog is the last
        // dialog created, which must not be showing.
        assertEquals(1, frame.pendingSteps.size());
        assertEquals(View.VISIBLE, crop.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Back on the remaining crop step asks first. The negative button keeps both the scan file
        // and the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(scan.exists());
        assertFalse(activity.isFinishing());

        // The positive button deletes the scan and finishes.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(scan.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSavedPageIsCroppedAndTheEditorReturnsToThePager() throws Exception {
        // A saved document named "Doc" gets one 40x60 page before the editor opens it with type
        // 2000.
        File document = new File(ExifUtils.resolveAlternatePath(org.robolectric.RuntimeEnvironment.getApplication(), "Doc"));
        File page = pageImage(document);
        EditorActivity activity = openInApp(2000, "Doc");
        waitFor(() -> frame(activity) != null && !frame(activity).pendingSteps.isEmpty());
        EditFrameLayout frame = frame(activity);
        MultiImageEditContentLayout pager = frame.getMultiMainLayout();
        // Layout comes first so the pager builds its single page.
        layout(activity);
        waitFor(() -> pager.getViewPager().getAdapter().getItemCount() == 1);

        // The bottom bar's second child opens a crop step (4001) for the page; the crop layout is
        // added as the frame's last child.
        pager.getBottomBar().getChildAt(1).performClick();
        assertEquals(4001, (int) frame.pendingSteps.peekFirst());
        CropRotateContentLayout crop = (CropRotateContentLayout) frame.getChildAt(frame.getChildCount() - 1);
        waitFor(() -> crop.getCropImageView().getBitmap() != null);
        // Cropping to 20x30 and confirming returns to step 2000, with the pager visible again and
        // the saved page rewritten 20 pixels wide.
        crop.getCropImageView().setCropPoints(new Point[]{new Point(0, 0), new Point(20, 0), new Point(20, 30), new Point(0, 30)});
        crop.controlView.optionView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2000, (int) frame.pendingSteps.peekFirst());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(20, ExifUtils.decodeBitmap(activity, page).getWidth());
    }

    @Test
    public void type1000OpensNoStep() throws Exception {
        EditorActivity activity = openInApp(1000, "Doc");
        // Type 1000 opens no step, so nothing can be polled for; a fixed sleep and idle give the
        // load time to end.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(null, frame(activity));
        // the loading dialog closes all the same, so Back can leave
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachLocalFilterColoursThePageAsItsMatrixSays() throws Exception {
        EditorActivity activity = share(newImage());
        EditFrameLayout frame = frame(activity);
        CropRotateContentLayout crop = (CropRotateContentLayout) frame.getChildAt(0);
        waitFor(() -> crop.cropPoints.length == 8);
        crop.controlView.optionView.performClick();
        waitFor(() -> frame.pendingSteps.size() == 2);
        ColorEditContentLayout colour = frame.getColorLayout();
        layout(activity);
        // The reference pixel is the page's centre (20, 30), decoded from the image the view model
        // currently shows.
        int original = ExifUtils.decodeBitmap(activity, new File(frame.getImageViewModel().getImage().getValue())).getPixel(20, 30);
        String[] names = {"grey", "bw", "lighten", "idcard"};
        // Filter types 8 to 11 sit at adapter positions 3 to 6 (type - 5), and names[type - 8] is
        // the description each one sets.
        for (int type = 8; type <= 11; type++) {
            View tile = colour.getColorEditView().getEnhanceBar().findViewHolderForAdapterPosition(type - 5).itemView;
            tile.performClick();
            String name = names[type - 8];
            waitFor(() -> colour.getFilterTypeDesc().equals(name) && colour.getColorEditView().getBtnConfirm().isEnabled());
            // The result is a 4x5 row-major colour matrix, so the row for output channel c starts
            // at c*5, and index c*5+4 is its offset.
            float[] m = ColorMatrixFactory.buildColorMatrix(1f, type, 0);
            int shown = colour.getColoredBitmap().getPixel(20, 30);
            int[] in = {Color.red(original), Color.green(original), Color.blue(original)};
            int[] out = {Color.red(shown), Color.green(shown), Color.blue(shown)};
            for (int c = 0; c < 3; c++) {
                // Each expected channel is the clamped dot product of the row's first three
                // entries with the input RGB, plus the offset; the alpha entry c*5+3 is skipped.
                // For example, a row 0.5, 0.5, 0, 0, 10 on 200, 120, 40 gives 170. A tolerance of
                // 9 allows for rounding and JPEG noise.
                float expected = Math.max(0, Math.min(255, m[c * 5] * in[0] + m[c * 5 + 1] * in[1] + m[c * 5 + 2] * in[2] + m[c * 5 + 4]));
                assertEquals(name + " channel " + c, expected, out[c], 9);
            }
        }
        // a tile holder of type 8 reused for the first tile shows it without the colour matrix
        youdao.pdf.cam.scanner.free.editor.widget.EnhanceLayout bar = colour.getColorEditView().getEnhanceBar();
        // The holder at position 3 last showed type 8; rebinding it to position 0 must clear that
        // tile's colour filter.
        youdao.pdf.cam.scanner.free.editor.adapter.FilterViewHolder holder =
                (youdao.pdf.cam.scanner.free.editor.adapter.FilterViewHolder) bar.findViewHolderForAdapterPosition(3);
        bar.getFilterAdapter().onBindViewHolder(holder, 0);
        assertEquals(null, ((app.scan.SelectableTileView) holder.itemView).imageView.getColorFilter());
    }

    /**
     * Depth-first search for the first EditText under view; returns null if there is none.
     */
    static android.widget.EditText field(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void renameFromTheTitleTakesOnlyAFreeName() throws Exception {
        EditorActivity activity = share(newImage());
        File scan = new File(activity.getEditorTransData().getPath());
        // Creating "Taken" first makes that name already in use among the document folders.
        new File(ExifUtils.resolveAlternatePath(activity, "Taken")).mkdirs();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The title starts as the scan folder's name.
        android.widget.TextView title = ((OptionsOverlayView) content.getChildAt(0)).transView.titleView;
        assertEquals(scan.getName(), title.getText().toString());

        title.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText("Taken");
        // A name that is in use leaves the dialog open and the scan in place.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(scan.exists());

        field(dialog.getWindow().getDecorView()).setText("Receipts");
        // A free name closes the dialog, creates a sibling folder with that name, and updates the
        // title.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(scan.getParentFile(), "Receipts").isDirectory());
        assertEquals("Receipts", title.getText().toString());
    }
}
