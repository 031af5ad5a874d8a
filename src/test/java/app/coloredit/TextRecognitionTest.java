/*
 * Runs text recognition end to end under Robolectric with native graphics. A rendered page goes
 * through OcrActivity or the editor, and its text comes back from a StandInServer started for each
 * test. The tests then check copying, exporting, saving, sharing, renaming, cropping, colour
 * editing and deleting. For each test the app's server_url is pointed at a new server, which is
 * stopped afterwards. Paid actions are either checked to open the VIP guide or run directly
 * through the code that follows a purchase.
 */
package app.coloredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static youdao.pdf.cam.scanner.free.editor.DocumentDetailTest.answerGuide;
import static youdao.pdf.cam.scanner.free.editor.DocumentDetailTest.measure;
import static youdao.pdf.cam.scanner.free.editor.DocumentDetailTest.rename;
import static youdao.pdf.cam.scanner.free.editor.EditorTestSupport.openEditor;
import static youdao.pdf.cam.scanner.free.editor.EditorTestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelKt;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.nav.HeaderLayout;
import app.scan.BottomActionBar;
import app.tracker.TrackerReset;
import binder.TextBinder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import server.StandInServer;
import storage.ExifUtils;
import vip.BannerScenario;
import youdao.pdf.cam.scanner.free.R;
import youdao.pdf.cam.scanner.free.editor.EditorActivity;
import youdao.pdf.cam.scanner.free.editor.OcrActivity;
import youdao.pdf.cam.scanner.free.editor.ui.OcrPagesLayout;
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;

/** Issue 12: a page with printed words goes through the app's relay client to the stand-in server's tesseract. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRecognitionTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private OcrActivity activity;

    @Before
    public void start() throws Exception {
        // The server is created with port 0 and its url() is stored under server_url before any
        // activity is built, so the app's requests go to it.
        server = new StandInServer(0);
        MMKV.defaultMMKV().putString("server_url", server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A white page with printed words, saved as the first page of the folder. */
    private static Bitmap page(File file) {
        // Draws 72 px black text on a 900 by 300 white bitmap; the recognised result is later
        // compared with this exact string.
        Bitmap page = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(72);
        new Canvas(page).drawText("HELLO SCANNER", 40, 170, paint);
        // Saving must succeed, since the later steps read the page from this file.
        assertTrue(ExifUtils.saveBitmap(page, file));
        return page;
    }

    /** OcrActivity as the filter bar's "to text" item opens it, with the page's bitmap and path, on a document's page. */
    private OcrContentLayout recognise() throws Exception {
        // The page sits under the alternate path for a document named doc, the same folder where
        // the saved doc.txt is looked for later.
        File path = new File(ExifUtils.resolveAlternatePath(app, "doc"), "1.jpg");
        Bundle bundle = new Bundle();
        // The page's bitmap and path travel to OcrActivity through a binder inside the bundle
        // extra.
        bundle.putBinder("toTextBinder", new TextBinder(page(path), path.getPath()));
        Intent intent = new Intent(app, OcrActivity.class).putExtra("bundle", bundle);
        activity = Robolectric.buildActivity(OcrActivity.class, intent).setup().get();
        // The content view's first child is the OcrFolderLayout, whose content layout holds the
        // result view and the toolbar.
        OcrContentLayout layout = ((OcrFolderLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getOcrContentView();
        // The wait ends only once the result view is both visible and holding text.
        waitFor(() -> layout.getOcrResultView().getVisibility() == View.VISIBLE
                && !layout.getOcrResultView().getResult().isEmpty());
        return layout;
    }

    @Test
    public void recognisesThePageText() throws Exception {
        OcrContentLayout layout = recognise();
        assertEquals("HELLO SCANNER", layout.getOcrResultView().getResult().trim());
        // The server's request log shows that the page was sent to the relay path.
        assertTrue(server.requests.contains("/interocrrelay"));
    }

    @Test
    public void copyExportAndSaveOpenTheVipGuideForUnpaidUsers() throws Exception {
        OcrContentLayout layout = recognise();
        // Deleting the share folder first means any file found there afterwards could only come
        // from these clicks.
        app.getExternalFilesDir("share").delete();
        BottomActionBar bar = layout.getOcrToolbar();
        // For a user who has not paid, each of the four buttons starts the VIP guide with the OCR
        // scenario instead of running its action.
        for (View button : new View[]{bar.getBtnCopy(), bar.getBtnExportTxt(), bar.getBtnExportWord(), bar.getBtnSave()}) {
            button.performClick();
            ShadowLooper.idleMainLooper();
            Intent guide = shadowOf(app).getNextStartedActivity();
            assertEquals(VipGuideActivity.class.getName(), guide.getComponent().getClassName());
            assertEquals(BannerScenario.OCR, guide.getSerializableExtra("scenario"));
        }
        // nothing was exported, saved or closed
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        String[] shared = app.getExternalFilesDir("share").list();
        assertEquals(0, shared == null ? 0 : shared.length);
        assertFalse(new File(ExifUtils.resolveAlternatePath(app, "doc"), "doc.txt").exists());
        assertFalse(activity.isFinishing());
    }

    /** The file that the share chooser sends through the app's file provider. */
    private File sharedFile(String mime) throws Exception {
        // An export starts a chooser whose inner send intent carries the file's MIME type and a
        // stream URI.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mime, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(helper.ShareHelper.AUTHORITY, uri.getAuthority());
        // The file is found in the share folder by the URI's last segment, and mapping it back
        // through the FileProvider must give the same URI.
        File file = new File(app.getExternalFilesDir("share"), uri.getLastPathSegment());
        assertEquals(uri, androidx.core.content.FileProvider.getUriForFile(app, helper.ShareHelper.AUTHORITY, file));
        return file;
    }

    @Test
    public void exportsHoldTheTextAndAreShared() throws Exception {
        // what the TXT and Word buttons run once the purchase went through
        OcrContentLayout layout = recognise();
        String text = layout.getOcrResultView().getResult();
        // Launches the TXT export on the layout's view-model scope on the IO dispatcher; the wait
        // ends when the chooser has been started.
        BuildersKt.launch(ViewModelKt.getViewModelScope(OcrContentLayout.viewModelOf(layout)), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new ExportTxtCoroutine(activity, layout, layout.getOcrToolbar(), null));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The shared file must hold exactly the recognised text, read as UTF-8.
        assertEquals(text, kotlin.io.FilesKt.readText(sharedFile("text/plain"), kotlin.text.Charsets.UTF_8));

        // sharedFile took the first chooser, so this wait sees only the Word export's chooser;
        // peek leaves it in place for sharedFile to take.
        BuildersKt.launch(ViewModelKt.getViewModelScope(OcrContentLayout.viewModelOf(layout)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new OcrWordExportJob(layout.getOcrToolbar(), layout, null));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        try (XWPFDocument word = new XWPFDocument(new FileInputStream(sharedFile("application/msword")))) {
            // The first paragraph of the Word file holds the whole text.
            assertEquals(text, word.getParagraphs().get(0).getText());
        }
    }

    @Test
    public void savedTextOpensWithTheDocument() throws Exception {
        OcrContentLayout layout = recognise();
        String text = layout.getOcrResultView().getResult();
        // what the save button runs once the purchase went through: keep the text, then OcrActivity's confirm
        OcrContentLayout.viewModelOf(layout).bindEditText(text);
        layout.onConfirmListener.invoke();
        waitFor(activity::isFinishing);

        // Opening the editor on step 8000 for doc shows the saved text, which must match what was
        // bound.
        EditorActivity editor = openEditor(8000, "doc");
        ShadowLooper.idleMainLooper();
        OcrPagesLayout pages = editor.findViewById(R.id.ocr_layout);
        assertEquals(text, pages.getConfirmBar().getOcrResultView().getResult());
    }

    @Test
    public void cameraTextModeRecognisesTheCroppedPicture() throws Exception {
        // the camera's text mode leaves the picture in a new scan folder and opens the editor on 7000
        page(new File(ExifUtils.resolvePath(app, "text scan"), "1.jpg"));
        EditorActivity editor = openEditor(7000, "text scan");
        EditFrameLayout frame = editor.findViewById(R.id.frameLayoutEdit);
        // Before confirming, the crop step must be the only pending step, with its layout in front
        // and eight crop coordinates set.
        waitFor(() -> frame.pendingSteps.size() == 1 && frame.getChildAt(0) instanceof CropRotateContentLayout
                && ((CropRotateContentLayout) frame.getChildAt(0)).cropPoints.length == 8);
        assertEquals(7000, (int) frame.pendingSteps.peekFirst());
        ((CropRotateContentLayout) frame.getChildAt(0)).controlView.optionView.performClick();
        waitFor(() -> frame.pendingSteps.size() == 2);
        assertEquals(7001, (int) frame.pendingSteps.peekFirst());
        OcrContentLayout layout = null;
        // The frame holds several children; the loop keeps the last OcrContentLayout among them.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof OcrContentLayout) layout = (OcrContentLayout) frame.getChildAt(i);
        }
        OcrContentLayout result = layout;
        waitFor(() -> result.getOcrResultView().getVisibility() == View.VISIBLE && !result.getOcrResultView().getResult().isEmpty());
        assertEquals("HELLO SCANNER", result.getOcrResultView().getResult().trim());

        // what the save button runs once the purchase went through: the page and its text become a document
        EditFrameLayout.ocrViewModelOf(frame).bindEditText(result.getOcrResultView().getResult());
        result.onConfirmListener.invoke();
        waitFor(editor::isFinishing);
        File document = new File(ExifUtils.resolveAlternatePath(app, "text scan"), "text scan.txt");
        assertEquals("HELLO SCANNER", kotlin.io.FilesKt.readText(document, kotlin.text.Charsets.UTF_8).trim());
        assertFalse(new File(ExifUtils.resolvePath(app, "text scan")).exists());
    }

    /** A saved document holding a page and its text, opened on 8000 as the detail screen opens it. */
    private EditorActivity openDocument(String name) throws Exception {
        // Builds a saved document by hand: the page image plus a txt file named after the folder.
        // The editor is then opened on 8000 once the OCR panel exists.
        File dir = new File(ExifUtils.resolveAlternatePath(app, name));
        page(new File(dir, "1.jpg"));
        kotlin.io.FilesKt.writeText(new File(dir, name + ".txt"), "HELLO NOTES", kotlin.text.Charsets.UTF_8);
        EditorActivity editor = openEditor(8000, name);
        waitFor(() -> editor.findViewById(R.id.ocr_layout) != null);
        measure(editor);
        return editor;
    }

    /** Answers the Share guide as a buyer and returns what the chooser sends. */
    private static Intent share(EditorActivity editor, HeaderLayout header) {
        ((View) header.shareViewLazy.getValue()).performClick();
        answerGuide(editor, BannerScenario.Share, Activity.RESULT_OK);
        return shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void documentWithTextSlidesSharesTheShownTabRenamesAndSaves() throws Exception {
        EditorActivity editor = openDocument("notes");
        OcrPagesLayout pages = editor.findViewById(R.id.ocr_layout);
        HeaderLayout header = editor.findViewById(R.id.header_layout);
        assertEquals("HELLO NOTES", pages.getConfirmBar().getOcrResultView().getResult());

        // Once the second tab has slid the panel to -1080, sharing sends the document's text file
        // as text/plain.
        pages.getTabs().getChildAt(1).performClick();
        waitFor(() -> pages.getConfirmBar().getTranslationX() == -1080);
        Intent send = share(editor, header);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/image/notes/notes.txt"));

        // a taken name keeps the old title; a new one renames the folder, and share follows it
        new File(ExifUtils.resolveAlternatePath(app, "Taken")).mkdirs();
        header.getTitleView().performClick();
        rename("Taken");
        assertEquals("notes", header.getTitleView().getText().toString());
        rename("Lecture");
        assertEquals("Lecture", header.getTitleView().getText().toString());
        // Back on the first tab, at translation 0, sharing sends the page image instead of the
        // text.
        pages.getTabs().getChildAt(0).performClick();
        waitFor(() -> pages.getConfirmBar().getTranslationX() == 0);
        send = share(editor, header);
        assertEquals("image/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/image/Lecture/1.jpg"));

        // what the save button runs once the purchase went through: keep the edited text, confirm
        OcrContentLayout text = pages.getConfirmBar();
        // The save writes the edited text to notes.txt inside the renamed folder: the file keeps
        // its old name while the folder is now Lecture.
        text.getOcrResultView().setContent("HELLO LECTURE");
        OcrContentLayout.viewModelOf(text).bindEditText(text.getOcrResultView().getResult());
        text.onConfirmListener.invoke();
        assertTrue(editor.isFinishing());
        File saved = new File(ExifUtils.resolveAlternatePath(app, "Lecture"), "notes.txt");
        assertEquals("HELLO LECTURE", kotlin.io.FilesKt.readText(saved, kotlin.text.Charsets.UTF_8));
    }

    @Test
    public void documentPageCropAndColourComeBackAndDeleteRemovesIt() throws Exception {
        EditorActivity editor = openDocument("notes");
        OcrPagesLayout pages = editor.findViewById(R.id.ocr_layout);
        EditFrameLayout frame = editor.findViewById(R.id.frameLayoutEdit);
        File page = new File(ExifUtils.resolveAlternatePath(app, "notes"), "1.jpg");

        // Setting the modification time to zero lets each edit step be detected when the rewritten
        // page gets a positive time.
        page.setLastModified(0);
        // The primary button opens crop step 8001 on top of 8000; confirming the crop returns to
        // 8000 with the OCR pages visible again.
        pages.getBottomBar().getPrimaryButton().performClick();
        assertEquals(Integer.valueOf(8001), frame.pendingSteps.peekFirst());
        CropRotateContentLayout crop = (CropRotateContentLayout) frame.getChildAt(frame.getChildCount() - 1);
        waitFor(() -> crop.getVisibility() == View.VISIBLE && crop.getCropImageView().getBitmap() != null);
        crop.controlView.optionView.performClick();
        waitFor(() -> page.lastModified() > 0 && pages.getVisibility() == View.VISIBLE);
        assertEquals(Integer.valueOf(8000), frame.pendingSteps.peekFirst());

        // the colour step clicks the enhance tile, which asks the stand-in server
        page.setLastModified(0);
        // The secondary button opens colour step 8002; once its confirm button is enabled,
        // confirming rewrites the page and returns to 8000.
        pages.getBottomBar().getSecondaryButton().performClick();
        assertEquals(Integer.valueOf(8002), frame.pendingSteps.peekFirst());
        ColorEditContentLayout colour = frame.getColorLayout();
        waitFor(() -> colour.getVisibility() == View.VISIBLE && colour.getColorEditView().getBtnConfirm().isEnabled());
        colour.getColorEditView().getBtnConfirm().performClick();
        waitFor(() -> page.lastModified() > 0 && pages.getVisibility() == View.VISIBLE);
        assertEquals(Integer.valueOf(8000), frame.pendingSteps.peekFirst());

        // Delete asks first: the negative button keeps the page, and the positive one removes the
        // document folder and finishes the editor.
        pages.getBottomBar().getDeleteButton().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(page.exists());
        pages.getBottomBar().getDeleteButton().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !page.getParentFile().exists() && editor.isFinishing());
    }
}
