package app.coloredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static youdao.pdf.cam.scanner.free.editor.EditorTestSupport.openEditor;
import static youdao.pdf.cam.scanner.free.editor.EditorTestSupport.waitFor;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.scan.BottomActionBar;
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
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private OcrActivity activity;

    @Before
    public void start() throws Exception {
        server = new StandInServer(0);
        MMKV.defaultMMKV().putString("server_url", server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A white page with printed words, saved as the first page of the folder. */
    private static Bitmap page(File file) {
        Bitmap page = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(72);
        new Canvas(page).drawText("HELLO SCANNER", 40, 170, paint);
        assertTrue(ExifUtils.saveBitmap(page, file));
        return page;
    }

    /** OcrActivity as the filter bar's "to text" item opens it, with the page's bitmap and path, on a document's page. */
    private OcrContentLayout recognise() throws Exception {
        File path = new File(ExifUtils.resolveAlternatePath(app, "doc"), "1.jpg");
        Bundle bundle = new Bundle();
        bundle.putBinder("toTextBinder", new TextBinder(page(path), path.getPath()));
        Intent intent = new Intent(app, OcrActivity.class).putExtra("bundle", bundle);
        activity = Robolectric.buildActivity(OcrActivity.class, intent).setup().get();
        OcrContentLayout layout = ((OcrFolderLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getOcrContentView();
        waitFor(() -> layout.getOcrResultView().getVisibility() == View.VISIBLE
                && !layout.getOcrResultView().getResult().isEmpty());
        return layout;
    }

    @Test
    public void recognisesThePageText() throws Exception {
        OcrContentLayout layout = recognise();
        assertEquals("HELLO SCANNER", layout.getOcrResultView().getResult().trim());
        assertTrue(server.requests.contains("/interocrrelay"));
    }

    @Test
    public void copyExportAndSaveOpenTheVipGuideForUnpaidUsers() throws Exception {
        OcrContentLayout layout = recognise();
        app.getExternalFilesDir("share").delete();
        BottomActionBar bar = layout.getOcrToolbar();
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
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mime, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(helper.ShareHelper.AUTHORITY, uri.getAuthority());
        File file = new File(app.getExternalFilesDir("share"), uri.getLastPathSegment());
        assertEquals(uri, androidx.core.content.FileProvider.getUriForFile(app, helper.ShareHelper.AUTHORITY, file));
        return file;
    }

    @Test
    public void exportsHoldTheTextAndAreShared() throws Exception {
        // what the TXT and Word buttons run once the purchase went through
        OcrContentLayout layout = recognise();
        String text = layout.getOcrResultView().getResult();
        BuildersKt.launch(ViewModelKt.getViewModelScope(OcrContentLayout.viewModelOf(layout)), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new ExportTxtCoroutine(activity, layout, layout.getOcrToolbar(), null));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(text, kotlin.io.FilesKt.readText(sharedFile("text/plain"), kotlin.text.Charsets.UTF_8));

        BuildersKt.launch(ViewModelKt.getViewModelScope(OcrContentLayout.viewModelOf(layout)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new OcrWordExportJob(layout.getOcrToolbar(), layout, null));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        try (XWPFDocument word = new XWPFDocument(new FileInputStream(sharedFile("application/msword")))) {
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
        waitFor(() -> frame.pendingSteps.size() == 1 && frame.getChildAt(0) instanceof CropRotateContentLayout
                && ((CropRotateContentLayout) frame.getChildAt(0)).cropPoints.length == 8);
        assertEquals(7000, (int) frame.pendingSteps.peekFirst());
        ((CropRotateContentLayout) frame.getChildAt(0)).controlView.optionView.performClick();
        waitFor(() -> frame.pendingSteps.size() == 2);
        assertEquals(7001, (int) frame.pendingSteps.peekFirst());
        OcrContentLayout layout = null;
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
}
