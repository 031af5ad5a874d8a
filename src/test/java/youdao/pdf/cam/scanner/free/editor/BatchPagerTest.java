/*
 * Exercises the editor's batch pager. EditorActivity is opened either with an EditorIntentBundle
 * (type 2000 for a saved folder, 2001 for a new batch) or with shared images, and the tests page,
 * rotate, crop, recolour, delete, share, rename and save. The helpers read state from the
 * OptionsOverlayView at the root of the content frame. Pages are written with DocumentDetailTest's
 * page and document helpers, and its waitFor drives the main looper while file work finishes on
 * other threads.
 */
package youdao.pdf.cam.scanner.free.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static youdao.pdf.cam.scanner.free.editor.DocumentDetailTest.app;
import static youdao.pdf.cam.scanner.free.editor.DocumentDetailTest.answerGuide;
import static youdao.pdf.cam.scanner.free.editor.DocumentDetailTest.document;
import static youdao.pdf.cam.scanner.free.editor.DocumentDetailTest.measure;
import static youdao.pdf.cam.scanner.free.editor.DocumentDetailTest.page;
import static youdao.pdf.cam.scanner.free.editor.DocumentDetailTest.rename;
import static youdao.pdf.cam.scanner.free.editor.DocumentDetailTest.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.coloredit.ColorEditContentLayout;
import app.coloredit.CropRotateContentLayout;
import app.coloredit.EditFrameLayout;
import app.coloredit.OptionsOverlayView;
import app.nav.HeaderLayout;
import app.tracker.TrackerReset;
import model.EditorIntentBundle;
import server.StandInServer;
import storage.ExifUtils;
import vip.BannerScenario;
import youdao.pdf.cam.scanner.free.editor.ui.MultiImageEditContentLayout;

/** Issue 10: the batch pager of the editor (bundle types 2000 and 2001). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchPagerTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();

    /** Opens the editor with the bundle the app builds (ThumbnailAdapter, CameraModeBar). */
    static EditorActivity openEditor(int type, String folderName, int pageIndex) {
        // The bundle travels as a binder under "trans_binder" inside a Bundle stored as the
        // "bundle" extra. DocumentDetailTest reads the detail screen's request back in the same
        // way.
        EditorIntentBundle bundle = new EditorIntentBundle(type, folderName);
        // The index is zero-based: index 2 opens the third page, whose counter reads "3/3".
        bundle.setPoiIndex(pageIndex);
        Bundle extras = new Bundle();
        extras.putBinder("trans_binder", bundle);
        return started(new Intent(app(), EditorActivity.class).putExtra("bundle", extras));
    }

    static EditorActivity started(Intent intent) {
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // A real 1080x1920 size lets layout-driven views such as the pager's pages be created.
        measure(activity);
        return activity;
    }

    static OptionsOverlayView overlay(Activity activity) {
        return (OptionsOverlayView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The pager once it shows the given number of pages. */
    static MultiImageEditContentLayout pager(EditorActivity activity, int pages) throws Exception {
        // optionsPanel appears some time after the activity starts, so both its presence and the
        // adapter's item count are polled. waitFor fails the test if they never hold.
        waitFor(() -> overlay(activity).optionsPanel != null
                && overlay(activity).optionsPanel.getMultiMainLayout().getAdapter().getItemCount() == pages);
        return overlay(activity).optionsPanel.getMultiMainLayout();
    }

    static String counter(HeaderLayout header) {
        // The counter lives in a lazily created view; getValue creates it if it has not been made
        // yet.
        return ((TextView) header.pageCountViewLazy.getValue()).getText().toString();
    }

    static String current(MultiImageEditContentLayout pager) {
        // Only the file name is compared, so the checks do not depend on where the app keeps its
        // folders.
        return new File(pager.getCurrentImagePath()).getName();
    }

    @Test
    public void opensAtTheAskedPageInGridOrderAndPagesWithTheArrows() throws Exception {
        document("Pager");
        // The folder holds 10.jpg, 1.jpg and 2.jpg, paged as 1.jpg, 2.jpg, 10.jpg. Index 2 is
        // therefore 10.jpg, which plain text order would not put last.
        EditorActivity activity = openEditor(2000, "Pager", 2);
        MultiImageEditContentLayout pager = pager(activity, 3);
        HeaderLayout header = overlay(activity).transView;
        assertEquals("10.jpg", current(pager));
        assertEquals("3/3", counter(header));
        assertEquals("Pager", header.getTitleView().getText().toString());

        // From 10.jpg at 3/3, prev gives 2.jpg at 2/3. Prev, next, next then go 1.jpg, 2.jpg,
        // 10.jpg, ending back on 10.jpg.
        pager.getPrevButton().performClick();
        assertEquals("2.jpg", current(pager));
        assertEquals("2/3", counter(header));
        pager.getPrevButton().performClick();
        pager.getNextButton().performClick();
        pager.getNextButton().performClick();
        assertEquals("10.jpg", current(pager));
    }

    @Test
    public void severalSharedImagesOpenAsANewBatch() throws Exception {
        File dir = new File(app().getCacheDir(), "incoming");
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(page(dir, "a.jpg", 40, 30)));
        uris.add(Uri.fromFile(page(dir, "b.jpg", 50, 30)));
        // Two shared file URIs with no bundle take the new-batch path. The type becomes 2001, and
        // the pages are taken from under ExifUtils.resolvePath, not from the incoming cache
        // folder.
        EditorActivity activity = started(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
        MultiImageEditContentLayout pager = pager(activity, 2);
        assertEquals(2001, activity.getEditorTransData().getType());
        assertTrue(pager.getCurrentImagePath().startsWith(ExifUtils.resolvePath(app(), "")));
        assertEquals("1/2", counter(overlay(activity).transView));
    }

    @Test
    public void rotateCropAndColourRewriteTheCurrentPageAndReturnToThePager() throws Exception {
        // the colour step auto-clicks the enhance tile, which asks the app's backend
        StandInServer server = new StandInServer(0);
        MMKV.defaultMMKV().putString("server_url", server.url());
        try {
            document("Turn");
            EditorActivity activity = openEditor(2000, "Turn", 0);
            MultiImageEditContentLayout pager = pager(activity, 3);
            File first = new File(pager.getCurrentImagePath());

            // Bottom-bar child 0 rotates the current page, 1.jpg at 40x30, which becomes 30 wide
            // and 40 tall after a quarter turn.
            pager.getBottomBar().getChildAt(0).performClick();
            // the rotation writes the file on an IO thread: it reads as nothing until written
            waitFor(() -> {
                Bitmap turned = ExifUtils.decodeBitmap(app(), first);
                // decodeBitmap is null while the file is being rewritten, so null counts as not
                // done yet.
                return turned != null && turned.getWidth() == 30;
            });
            assertEquals(40, ExifUtils.decodeBitmap(app(), first).getHeight());

            EditFrameLayout frame = overlay(activity).optionsPanel;
            // Zeroing the modified time lets the wait below detect the rewrite as any time above
            // 0.
            first.setLastModified(0);
            pager.getBottomBar().getChildAt(1).performClick();
            // 4001 at the head of pendingSteps marks the crop step as current; it must be back to
            // 2000 once the pager shows again.
            assertEquals(Integer.valueOf(4001), frame.pendingSteps.peekFirst());
            // The crop layout is the frame's last child.
            CropRotateContentLayout crop = (CropRotateContentLayout) frame.getChildAt(frame.getChildCount() - 1);
            waitFor(() -> crop.getVisibility() == View.VISIBLE && crop.getCropImageView().getBitmap() != null);
            // The crop controls' option view confirms the crop, which rewrites the file and
            // returns to the pager.
            crop.controlView.optionView.performClick();
            waitFor(() -> first.lastModified() > 0 && pager.getVisibility() == View.VISIBLE);
            assertEquals(Integer.valueOf(2000), frame.pendingSteps.peekFirst());

            first.setLastModified(0);
            // Child 2 opens colour editing, whose enhance tile asks the server stored under
            // "server_url", so that server has to be running beforehand.
            pager.getBottomBar().getChildAt(2).performClick();
            ColorEditContentLayout colour = frame.getColorLayout();
            // shown, and the enhance tile it clicks has had the server's answer (Confirm is off until then)
            waitFor(() -> colour.getVisibility() == View.VISIBLE && colour.getParent() == frame
                    && ColorEditContentLayout.viewModelOf(colour).getEnhanceJob() != null
                    && colour.getColorEditView().getBtnConfirm().isEnabled());
            // 5001 at the head of pendingSteps marks the colour step.
            assertEquals(Integer.valueOf(5001), frame.pendingSteps.peekFirst());
            colour.getColorEditView().getBtnConfirm().performClick();
            waitFor(() -> first.lastModified() > 0 && pager.getVisibility() == View.VISIBLE);
            assertEquals(Integer.valueOf(2000), frame.pendingSteps.peekFirst());
            assertFalse(activity.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void deleteAsksFirstAndDeletingTheLastPageEndsTheBatch() throws Exception {
        document("Trim");
        // Index 1 opens 2.jpg, the page deleted below.
        EditorActivity activity = openEditor(2000, "Trim", 1);
        MultiImageEditContentLayout pager = pager(activity, 3);
        View delete = (View) overlay(activity).transView.deleteViewLazy.getValue();

        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels, so 2.jpg must still exist.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(new File(ExifUtils.resolveFolderPath(app(), "Trim"), "2.jpg").exists());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button deletes: the adapter drops to 2 items and the file is gone.
        waitFor(() -> pager.getAdapter().getItemCount() == 2);
        assertFalse(new File(ExifUtils.resolveFolderPath(app(), "Trim"), "2.jpg").exists());

        File single = new File(ExifUtils.resolveFolderPath(app(), "Single"));
        page(single, "1.jpg", 40, 30);
        // A one-page folder, where deleting the only page ends the editor with result code 1001.
        EditorActivity last = openEditor(2000, "Single", 0);
        pager(last, 1);
        ((View) overlay(last).transView.deleteViewLazy.getValue()).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(last::isFinishing);
        assertEquals(1001, shadowOf(last).getResultCode());
    }

    @Test
    public void shareSendsAllPagesAndRenameRenamesTheFolder() throws Exception {
        document("Album");
        EditorActivity activity = openEditor(2000, "Album", 0);
        MultiImageEditContentLayout pager = pager(activity, 3);
        HeaderLayout header = overlay(activity).transView;

        ((View) header.shareViewLazy.getValue()).performClick();
        // Share first opens VipGuideActivity with the Share scenario; RESULT_OK lets the chooser
        // start with all three pages.
        answerGuide(activity, BannerScenario.Share, Activity.RESULT_OK);
        // The chooser carries the actual send intent under EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        header.getTitleView().performClick();
        // Renaming moves the whole folder, so the pages exist only under the new name, and the
        // title and pager path follow.
        rename("Holiday");
        assertTrue(new File(ExifUtils.resolveFolderPath(app(), "Holiday"), "10.jpg").exists());
        assertFalse(new File(ExifUtils.resolveFolderPath(app(), "Album")).exists());
        waitFor(() -> "Holiday".contentEquals(header.getTitleView().getText())
                && pager.getCurrentImagePath().contains("/Holiday/"));
    }

    @Test
    public void saveReturnsADocumentAndGatesANewBatchBehindTheGuide() throws Exception {
        document("Kept");
        EditorActivity saved = openEditor(2000, "Kept", 0);
        // For a saved folder (type 2000), save finishes at once with result 1002 and the folder
        // name, with no guide.
        pager(saved, 3).getBottomBar().getOptionView().performClick();
        assertTrue(saved.isFinishing());
        assertEquals(1002, shadowOf(saved).getResultCode());
        assertEquals("Kept", shadowOf(saved).getResultIntent().getStringExtra("folder_name"));

        // A new batch is read from a working folder under resolvePath, separate from the documents
        // folder under resolveFolderPath.
        File work = new File(ExifUtils.resolvePath(app(), "Fresh"));
        page(work, "0.jpg", 40, 30);
        page(work, "1.jpg", 50, 30);
        EditorActivity fresh = openEditor(2001, "Fresh", 0);
        MultiImageEditContentLayout pager = pager(fresh, 2);
        pager.getBottomBar().getOptionView().performClick();
        // Cancelling the BatchSave guide keeps the editor open and writes nothing into the
        // documents folder.
        answerGuide(fresh, BannerScenario.BatchSave, Activity.RESULT_CANCELED);
        assertFalse(fresh.isFinishing());
        assertFalse(new File(ExifUtils.resolveFolderPath(app(), "Fresh")).exists());

        pager.getBottomBar().getOptionView().performClick();
        // Accepting the guide moves the pages into the document folder, removes the working folder
        // and starts ThumbnailListActivity.
        answerGuide(fresh, BannerScenario.BatchSave, Activity.RESULT_OK);
        waitFor(fresh::isFinishing);
        assertTrue(new File(ExifUtils.resolveFolderPath(app(), "Fresh"), "1.jpg").exists());
        assertFalse(work.exists());
        Intent detail = shadowOf(fresh).getNextStartedActivity();
        assertEquals(ThumbnailListActivity.class.getName(), detail.getComponent().getClassName());
    }
}
