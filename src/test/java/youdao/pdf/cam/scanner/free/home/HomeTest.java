/*
 * Robolectric tests for the home page of MainActivity. Each test creates image folders with chosen
 * modification times under the app's external "image" directory, opens the activity past the
 * check-in step, and polls through settle while the folder scan runs off the main thread. The
 * tests cover list order, badge, subtitle, thumbnail, the intent a row starts, rescanning on
 * resume, the empty state, and the pro icon. The last test calls ImageFolderScanner directly to
 * pin down its filtering and order. MoreTest reuses settle and openMain.
 */
package youdao.pdf.cam.scanner.free.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.home.CheckInHomeView;
import app.home.CheckedInView;
import app.home.EmptyStateView;
import app.home.PhotoFolderItemView;
import app.tracker.TrackerReset;
import gallery.ImageFolderScanner;
import gallery.PhotoFolder;
import vip.BannerScenario;
import youdao.pdf.cam.scanner.free.MainActivity;
import youdao.pdf.cam.scanner.free.R;
import youdao.pdf.cam.scanner.free.editor.ThumbnailListActivity;
import youdao.pdf.cam.scanner.free.home.ui.HomeLayout;
import youdao.pdf.cam.scanner.free.scan.CameraActivity;
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    /** Runs the main thread until the condition holds (the scan runs on a background thread). */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds. Each round advances the main looper by 20 ms of virtual time,
        // then sleeps 5 ms of real time so the background scan can progress. The condition is
        // checked before each round, so one that already holds costs nothing.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // If the rounds run out, this assertion is what fails the test.
        assertTrue(done.getAsBoolean());
    }

    /** MainActivity after the welcome has been passed once. */
    public static CheckedInView openMain(ActivityController<MainActivity> controller) {
        // The flag is written before setup() so it is already stored when the activity is created.
        MMKV.defaultMMKV().encode("app_check_in", true);
        ViewGroup content = controller.setup().get().findViewById(android.R.id.content);
        // The casts expect a CheckInHomeView as the content's first child, wrapping a
        // CheckedInView. Any other layout fails the test with ClassCastException.
        return (CheckedInView) ((CheckInHomeView) content.getChildAt(0)).getChildAt(0);
    }

    private File folder(String name, long modified, String... files) throws IOException {
        File folder = new File(app.getExternalFilesDir("image"), name);
        // mkdirs returns false when the folder already exists, and the result is ignored. The
        // files are created empty.
        folder.mkdirs();
        for (String file : files) {
            new File(folder, file).createNewFile();
        }
        // The time is set after the files are created because adding entries to a directory
        // updates its modification time.
        folder.setLastModified(modified);
        return folder;
    }

    private HomeLayout home() {
        controller = Robolectric.buildActivity(MainActivity.class);
        return (HomeLayout) openMain(controller).pages.getChildAt(0);
    }

    private static RecyclerView.ViewHolder row(HomeLayout home, int position) {
        // Returns null for positions that are not bound yet, which is why the callers poll.
        return home.photoList.findViewHolderForAdapterPosition(position);
    }

    private static String title(HomeLayout home, int position) {
        RecyclerView.ViewHolder holder = row(home, position);
        // Returns null instead of throwing when the row is missing or is not a folder row, such as
        // the empty-state view, so it can be polled inside settle.
        return holder == null || !(holder.itemView instanceof PhotoFolderItemView) ? null
                : ((PhotoFolderItemView) holder.itemView).titleText.getText().toString();
    }

    @Test
    public void homeListsTheFoldersAndOpensOneAndRescansOnResume() throws Exception {
        folder("Receipts", 1_000_000L, "1.jpg");
        File recent = folder("Contract", 2_000_000L, "1.jpg", "2.jpg");
        // Replaces the empty 1.jpg with a real 40 by 60 JPEG so the thumbnail has something to
        // decode.
        try (FileOutputStream out = new FileOutputStream(new File(recent, "1.jpg"))) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Keeps Contract at 2,000,000 ms so it sorts above Receipts at 1,000,000 ms.
        recent.setLastModified(2_000_000L);
        HomeLayout home = home();
        settle(() -> "Contract".equals(title(home, 0)) && "Receipts".equals(title(home, 1)));
        PhotoFolderItemView first = (PhotoFolderItemView) row(home, 0).itemView;
        // The badge counts Contract's two image files.
        assertEquals("2", first.badgeText.getText().toString());
        // Both sides format the same timestamp with the JVM's default time zone, so the check does
        // not depend on where the test runs.
        assertEquals("Accessed:" + new SimpleDateFormat("M/dd/yy HH:mm", Locale.ENGLISH).format(2_000_000L),
                first.subtitleText.getText().toString());
        // The thumbnail loads asynchronously, so it gets its own wait.
        settle(() -> first.thumbnail.getDrawable() != null);

        first.performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ThumbnailListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(recent.getPath(), opened.getStringExtra("folderPath"));
        assertTrue(opened.getBooleanExtra("from_home", false));

        // Dated one minute in the future so it must become the first row after the rescan.
        folder("Letters", System.currentTimeMillis() + 60_000L, "1.jpg");
        controller.pause().resume();
        // A count of 3 together with Letters at the top shows that resume triggered a fresh scan.
        settle(() -> home.photoList.getAdapter().getItemCount() == 3 && "Letters".equals(title(home, 0)));
    }

    @Test
    public void emptyStoreShowsTheButtonThatOpensTheCamera() throws Exception {
        HomeLayout home = home();
        // With no folders the list's only row is an EmptyStateView, and the cast below relies on
        // that.
        settle(() -> row(home, 0) != null);
        ((EmptyStateView) row(home, 0).itemView).actionButton.performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void proIconOpensTheVipGuide() {
        HomeLayout home = home();
        home.findViewById(R.id.home_pro).performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VipGuideActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(BannerScenario.HomeTopIcon, opened.getSerializableExtra("scenario"));
    }

    @Test
    public void scanKeepsOnlyFoldersWithPagesNewestFirst() throws Exception {
        // Old also holds a .txt file, yet its expected size is 1, so only the .jpg file is
        // counted.
        folder("Old", 1_000_000L, "1.jpg", "notes.txt");
        folder("Newest", 3_000_000L, "1.jpg");
        folder("Middle", 2_000_000L, "a.jpg", "b.jpg", "c.jpg");
        // Empty and NoPages are the newest folders, so dropping them shows that the filter runs
        // regardless of date. NoPages has only .png and upper-case .JPG files, which the expected
        // result shows do not count.
        folder("Empty", 4_000_000L);
        folder("NoPages", 5_000_000L, "scan.png", "photo.JPG");
        // A loose file directly under the image directory is not a folder, so it must not appear.
        new File(app.getExternalFilesDir("image"), "loose.jpg").createNewFile();

        List<String> names = new ArrayList<>();
        // scan() runs synchronously on the test thread, so no settle is needed here.
        for (PhotoFolder folder : new ImageFolderScanner(app).scan()) {
            names.add(folder.name + ":" + folder.size);
        }
        // Expected order is by time, newest first: 3,000,000, then 2,000,000, then 1,000,000.
        assertEquals(List.of("Newest:1", "Middle:3", "Old:1"), names);
    }
}
