/*
 * Tests ThumbnailListActivity, which shows a folder's pages in a grid, launched through its
 * companion start call. It also holds the helpers BatchPagerTest imports: app, page, document,
 * waitFor, measure, rename and answerGuide. Pages load off the main thread, so each test waits for
 * the expected adapter count before acting. Share, PDF, rename and back are checked through files
 * on disk, started intents, toasts and MMKV counters. With PdfShadows installed, the written PDF
 * file reads back as text lines holding page numbers and sizes.
 */
package youdao.pdf.cam.scanner.free.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import model.EditorIntentBundle;
import model.ThumbnailItem;
import rating.RatingDialog;
import app.tracker.TrackerReset;
import app.utils.ViewUtils;
import storage.ExifUtils;
import vip.BannerScenario;
import youdao.pdf.cam.scanner.free.MainActivity;
import youdao.pdf.cam.scanner.free.R;
import youdao.pdf.cam.scanner.free.editor.ui.PdfLayout;
import youdao.pdf.cam.scanner.free.editor.ui.ThumbnailLayout;
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;

/** Issue 7: the document detail screen (a folder's pages in a grid) as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentDetailTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes a solid JPEG page of the given size into the folder. */
    static File page(File dir, String name, int width, int height) throws Exception {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The red channel is width % 256, so pages of different widths get different solid
        // colours.
        bitmap.eraseColor(Color.rgb(width % 256, 90, 160));
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A saved document of three pages, named so that name order and page order differ. */
    static File document(String name) throws Exception {
        File dir = new File(ExifUtils.resolveFolderPath(app(), name));
        // Widths 60, 40 and 50 with names 10, 1 and 2. The grid must show them as 1.jpg, 2.jpg,
        // 10.jpg, while text order would give 1.jpg, 10.jpg, 2.jpg.
        page(dir, "10.jpg", 60, 40);
        page(dir, "1.jpg", 40, 30);
        page(dir, "2.jpg", 50, 30);
        return dir;
    }

    /** Runs the main looper until the condition holds (work also runs on Dispatchers.IO). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 rounds of idling plus a 10 ms sleep (about 20 seconds); the sleep gives
        // background threads time to post their results.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle runs any result posted after the last check, and the assertion then fails
        // the test if the condition never held.
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the detail screen through the app's own start call. */
    static ThumbnailListActivity open(String folderPath, boolean showRate, boolean fromHome) {
        // start needs a launching activity; the intent it starts is captured and used to build the
        // real screen, so the test runs exactly what start puts in it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThumbnailListActivity.Companion.start(ThumbnailListActivity.Companion, host, folderPath, showRate, fromHome, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ThumbnailListActivity.class, intent).setup().get();
    }

    static ThumbnailLayout layout(Activity activity) {
        return (ThumbnailLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static void measure(Activity activity) {
        // Exact 1080x1920 measure and layout let RecyclerViews bind their items, so view holders
        // can be looked up.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static List<String> names(List<ThumbnailItem> items) {
        List<String> out = new ArrayList<>();
        for (ThumbnailItem item : items) {
            // Only the file name is kept, so lists can be compared whatever folder the items sit
            // in.
            out.add(new File(item.uri.getPath()).getName());
        }
        return out;
    }

    /**
     * Depth-first search that returns the first view of the type, the view itself included, or
     * null when there is none.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the name into the open rename dialog and presses OK. */
    public static AlertDialog rename(String name) {
        // Idling first lets the dialog opened by the last click show before it is looked up.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** Answers the VIP guide that the last tap opened. */
    public static void answerGuide(Activity activity, BannerScenario scenario, int resultCode) {
        // The guide must be the next activity started for result, carrying the expected scenario;
        // the result is then delivered with no data.
        Intent guide = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VipGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(scenario, guide.getSerializableExtra("scenario"));
        shadowOf(activity).receiveResult(guide, resultCode, null);
    }

    @Test
    public void showsTheFolderPagesAndATapOpensTheEditorOnThatPage() throws Exception {
        File dir = document("Receipts");
        ThumbnailListActivity activity = open(dir.getPath(), false, true);
        ThumbnailLayout layout = layout(activity);
        waitFor(() -> layout.getAdapter().getItemCount() == 3);
        assertEquals("Receipts", layout.toolbar.getTitleView().getText().toString());
        // The grid is in page order, not name order.
        assertEquals(List.of("1.jpg", "2.jpg", "10.jpg"), names(layout.getAdapter().getCurrentList()));

        measure(activity);
        RecyclerView grid = (RecyclerView) find(layout, RecyclerView.class);
        View third = grid.findViewHolderForAdapterPosition(2).itemView;
        // indexText holds a two-digit, one-based index: position 2 shows "03".
        assertEquals("03", ReflectionHelpers.getField(third, "indexText"));
        third.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        EditorIntentBundle bundle = (EditorIntentBundle) editor.getBundleExtra("bundle").getBinder("trans_binder");
        assertEquals(2000, bundle.getType());
        assertEquals("Receipts", bundle.getPath());
        // The bundle carries the folder name "Receipts", not the full path given to open, along
        // with the tapped position 2.
        assertEquals(2, bundle.getPoiIndex());

        // A folder that does not exist gives an empty grid, and the screen stays open.
        ThumbnailListActivity missing = open("Nothing here", false, true);
        ShadowLooper.idleMainLooper();
        assertEquals(0, layout(missing).getAdapter().getItemCount());
        assertFalse(missing.isFinishing());
    }

    @Test
    public void shareSendsEveryPageThroughTheFileProviderAfterTheGuide() throws Exception {
        File dir = document("Shared");
        ThumbnailListActivity activity = open(dir.getPath(), false, false);
        ThumbnailLayout layout = layout(activity);
        waitFor(() -> layout.getAdapter().getItemCount() == 3);
        View share = (View) layout.toolbar.shareViewLazy.getValue();

        share.performClick();
        answerGuide(activity, BannerScenario.Share, Activity.RESULT_OK);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        for (Uri uri : uris) {
            // Each page is offered through the app's FileProvider authority and can be opened
            // through the content resolver.
            assertEquals("youdao.pdf.cam.scanner.free.fileprovider", uri.getAuthority());
            assertNotNull(app().getContentResolver().openInputStream(uri));
        }

        // closing the guide without buying shares nothing and asks for the share ad instead
        share.performClick();
        answerGuide(activity, BannerScenario.Share, Activity.RESULT_CANCELED);
        // Drains every started intent and checks that none of them is a chooser.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, next.getAction());
        }
        // The cancelled guide counts one "detailhomeshare_action" in MMKV.
        assertEquals(1, MMKV.defaultMMKV().getInt("detailhomeshare_action", 0));
    }

    @Test
    public void renameRefusesATakenNameAcceptsTheSameAndRenamesTheFolder() throws Exception {
        File dir = document("Draft");
        // An existing folder named Taken makes that name unavailable.
        new File(ExifUtils.resolveFolderPath(app(), "Taken")).mkdirs();
        ThumbnailListActivity activity = open(dir.getPath(), false, true);
        ThumbnailLayout layout = layout(activity);
        waitFor(() -> layout.getAdapter().getItemCount() == 3);

        layout.toolbar.getTitleView().performClick();
        AlertDialog dialog = rename("Taken");
        // A taken name shows folder_name_already_exists, keeps the dialog open and leaves the
        // folder in place.
        assertEquals(app().getString(R.string.folder_name_already_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(dir.isDirectory());

        // The current name counts as a completed rename and closes the dialog without moving the
        // folder.
        dialog = rename("Draft");
        assertEquals(app().getString(R.string.rename_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(dir.isDirectory());

        layout.toolbar.getTitleView().performClick();
        // A new name moves the folder at once and updates the title straight away; the grid items
        // reload under /Final/ later.
        dialog = rename("Final");
        assertFalse(dialog.isShowing());
        assertFalse(dir.exists());
        assertEquals("Final", layout.toolbar.getTitleView().getText().toString());
        waitFor(() -> layout.getAdapter().getCurrentList().size() == 3
                && layout.getAdapter().getCurrentList().get(0).uri.getPath().contains("/Final/"));
    }

    /** Presses the detail's PDF button and returns the request that opens the viewer once the PDF is written. */
    static Intent makePdf(ThumbnailListActivity detail) throws InterruptedException {
        ((View) layout(detail).toolbar.pdfViewLazy.getValue()).performClick();
        // A one-element array so the lambda can hand the found intent back out.
        Intent[] viewer = new Intent[1];
        waitFor(() -> {
            // Drains the requests started for result until one targets PdfViewActivity, skipping
            // the others such as the guide; the loop stops as soon as one is found.
            for (ShadowActivity.IntentForResult next; viewer[0] == null && (next = shadowOf(detail).getNextStartedActivityForResult()) != null; ) {
                viewer[0] = PdfViewActivity.class.getName().equals(next.intent.getComponent().getClassName()) ? next.intent : null;
            }
            return viewer[0] != null;
        });
        return viewer[0];
    }

    @Test
    @Config(shadows = PdfShadows.Document.class)
    public void makeAPdfWritesOnePagePerImageInPageOrderAndOpensTheViewer() throws Exception {
        File dir = document("Report");
        ThumbnailListActivity detail = open(dir.getPath(), false, true);
        waitFor(() -> layout(detail).getAdapter().getItemCount() == 3);
        // The PDF is named after the folder plus ".pdf".
        assertEquals("Report.pdf", makePdf(detail).getStringExtra("fileName"));

        // all pages take the widest page's width (60), in page order 1.jpg, 2.jpg, 10.jpg
        int extra = ViewUtils.dpToPx(50);
        List<String> lines = Files.readAllLines(new File(ExifUtils.pdfFilePath(app(), "Report.pdf")).toPath());
        assertEquals(List.of("PDF-TEST", "1 60 " + (45 + extra), "2 60 " + (36 + extra), "3 60 " + (40 + extra)), lines);
    }

    @Test
    @Config(shadows = {PdfShadows.Document.class, PdfShadows.Renderer.class, PdfShadows.Page.class})
    public void pdfViewerShowsSharesAndRenamesThePdfAndTheDetailFollowsTheNewName() throws Exception {
        File dir = document("Report");
        ThumbnailListActivity detail = open(dir.getPath(), false, true);
        waitFor(() -> layout(detail).getAdapter().getItemCount() == 3);
        Intent request = makePdf(detail);
        PdfViewActivity viewer = Robolectric.buildActivity(PdfViewActivity.class, request).setup().get();
        PdfLayout pdf = (PdfLayout) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // getLoading is called by reflection; the loading dialog must show first and then close
        // once the pages are rendered.
        Dialog loading = ReflectionHelpers.callInstanceMethod(viewer, "getLoading");
        assertTrue(ShadowDialog.getShownDialogs().contains(loading));
        waitFor(() -> !loading.isShowing());
        // The preview's first child holds one view per PDF page, three here.
        assertEquals(3, ((ViewGroup) pdf.getPreview().getChildAt(0)).getChildCount());

        ((View) pdf.getToolbar().shareViewLazy.getValue()).performClick();
        answerGuide(viewer, BannerScenario.Share, Activity.RESULT_OK);
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing from the viewer sends the PDF itself, typed application/pdf.
        assertEquals("application/pdf", send.getType());

        // a name another document holds fails, and the PDF stays under its own name
        new File(ExifUtils.resolveAlternatePath(app(), "Taken")).mkdirs();
        pdf.getToolbar().getTitleView().performClick();
        rename("Taken");
        waitFor(() -> app().getString(R.string.rename_doc_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(ExifUtils.pdfFilePath(app(), "Report.pdf")).exists());

        // the rename writes the PDF and the document under the new name, and back reports it
        pdf.getToolbar().getTitleView().performClick();
        rename("Annual");
        waitFor(() -> "Annual".equals(pdf.getToolbar().getTitleView().getText().toString()));
        assertTrue(new File(ExifUtils.pdfFilePath(app(), "Annual.pdf")).exists());
        assertFalse(new File(ExifUtils.pdfFilePath(app(), "Report.pdf")).exists());
        // Back sets RESULT_OK. The viewer's result intent is then passed to the detail by hand,
        // and the detail reloads its pages under /Annual/.
        viewer.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        waitFor(() -> layout(detail).getAdapter().getCurrentList().size() == 3
                && layout(detail).getAdapter().getCurrentList().get(0).uri.getPath().contains("/Annual/"));
    }

    @Test
    public void backGoesToTheMainScreenAndTheRatingShowsOnce() throws Exception {
        File dir = document("Scan");
        // showRate true and fromHome false: the rating dialog shows on open, "already_show_rate"
        // is set and "scansave_action" counts 1.
        ThumbnailListActivity activity = open(dir.getPath(), true, false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(MMKV.defaultMMKV().getBoolean("already_show_rate", false));
        assertEquals(1, MMKV.defaultMMKV().getInt("scansave_action", 0));

        activity.getOnBackPressedDispatcher().onBackPressed();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Back starts MainActivity with exactly CLEAR_TOP and SINGLE_TOP as its flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());

        Dialog shown = ShadowDialog.getLatestDialog();
        // A second open with showRate true shows no new dialog, because "already_show_rate" is now
        // set; the latest dialog is still the first one.
        open(dir.getPath(), true, false);
        assertTrue(shown == ShadowDialog.getLatestDialog());
    }
}
