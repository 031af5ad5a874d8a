package app.coloredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import binder.TextBinder;
import server.StandInServer;
import vip.BannerScenario;
import youdao.pdf.cam.scanner.free.editor.OcrActivity;
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;

/** Issue 12: a page with printed words goes through the app's relay client to the stand-in server's tesseract. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRecognitionTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = new StandInServer(0);
        MMKV.defaultMMKV().putString("server_url", server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** OcrActivity as the filter bar's "to text" item opens it, with the page's bitmap and path. */
    private static OcrContentLayout recognise() throws Exception {
        Bitmap page = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(72);
        new Canvas(page).drawText("HELLO SCANNER", 40, 170, paint);
        File path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "scan/1.jpg");
        Bundle bundle = new Bundle();
        bundle.putBinder("toTextBinder", new TextBinder(page, path.getPath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OcrActivity.class).putExtra("bundle", bundle);
        OcrActivity activity = Robolectric.buildActivity(OcrActivity.class, intent).setup().get();
        OcrContentLayout layout = ((OcrFolderLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getOcrContentView();
        waitFor(() -> layout.getOcrResultView().getVisibility() == android.view.View.VISIBLE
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
    public void copyOpensTheVipGuideForUnpaidUsers() throws Exception {
        OcrContentLayout layout = recognise();
        layout.getOcrToolbar().getBtnCopy().performClick();
        ShadowLooper.idleMainLooper();
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(BannerScenario.OCR, guide.getSerializableExtra("scenario"));
    }

    @Test
    public void documentWithTextOpensOnItsText() throws Exception {
        // a saved document as SaveOcrResult leaves it: the page and the text beside it
        android.app.Application app = RuntimeEnvironment.getApplication();
        File folder = new File(storage.ExifUtils.resolveAlternatePath(app, "doc"));
        Bitmap page = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        assertTrue(storage.ExifUtils.saveBitmap(page, new File(folder, "1.jpg")));
        kotlin.io.FilesKt.writeText(new File(folder, "doc.txt"), "saved text", kotlin.text.Charsets.UTF_8);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        youdao.pdf.cam.scanner.free.editor.EditorActivity.Companion.start(home, new model.EditorIntentBundle(8000, "doc"));
        Activity editor = Robolectric.buildActivity(youdao.pdf.cam.scanner.free.editor.EditorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        youdao.pdf.cam.scanner.free.editor.ui.OcrPagesLayout pages = editor.findViewById(youdao.pdf.cam.scanner.free.R.id.ocr_layout);
        assertEquals("saved text", pages.getConfirmBar().getOcrResultView().getResult());
    }
}
