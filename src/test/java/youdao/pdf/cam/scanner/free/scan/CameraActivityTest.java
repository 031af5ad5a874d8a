/*
 * Robolectric tests for the camera flow. They cover entering from the main screen, the mode bar
 * and its toggles, the camera permission panel, routing saved and imported pictures to the editor
 * or into a batch, finishing a batch through the VIP guide, and leaving the screen. camera()
 * builds a CameraActivity with a MODE extra, can grant the permission first, and lays the window
 * out at 1080 by 1920. find walks view trees, editorBundle unpacks the editor's payload from an
 * intent, and await polls while the picker copies files on its IO thread. image and resolvable
 * prepare picked files and fake handlers.
 */
package youdao.pdf.cam.scanner.free.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import app.camera.mode.CameraModeBar;
import app.camera.mode.CameraPreviewLayout;
import app.camera.mode.DimBackgroundDrawable;
import app.home.CheckedInView;
import app.home.EmptyStateView;
import app.home.HomeFunctionView;
import app.tracker.TrackerReset;
import model.EditorIntentBundle;
import storage.ExifUtils;
import vip.BannerScenario;
import youdao.pdf.cam.scanner.free.MainActivity;
import youdao.pdf.cam.scanner.free.editor.EditorActivity;
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first in pre-order and returns the first match, which may be the starting
        // view itself. Returns null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Sizes the decor view exactly so views get real sizes and positions; the idle then runs
        // work posted during layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    private static ActivityController<CameraActivity> camera(int mode, boolean cameraGranted) {
        // The grant is made on the application before the activity is built, so it is in place at
        // creation and stays for the rest of the test.
        if (cameraGranted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra(CameraActivity.MODE, mode)).setup();
        layout(controller.get());
        return controller;
    }

    private static EditorIntentBundle editorBundle(Intent intent) {
        assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
        // The payload goes in as a binder inside the "bundle" extra, so it comes back through
        // getBinder and is cast back.
        return (EditorIntentBundle) intent.getBundleExtra("bundle").getBinder("trans_binder");
    }

    /** Lets the picker's copy run on its IO thread until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the first sleep, so a condition that already holds costs
        // nothing. Otherwise there are up to 100 rounds of 50 ms, about five seconds, each
        // followed by idling the main looper so results posted from the IO thread are delivered.
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 100 && !met; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    private static Uri image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is only a short fixed byte run, not a full image; the tests only count
            // the copied files.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        return Uri.fromFile(file);
    }

    private static void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Picker";
        // The fake handler is registered on the application's package manager, so an intent
        // resolved from any context finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void scanEntryAndEmptyHomeOpenTheCamera() {
        MMKV.defaultMMKV().encode("app_check_in", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(main);
        CheckedInView checkedIn = find(main.getWindow().getDecorView(), CheckedInView.class);
        checkedIn.scanTab.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        HomeFunctionView functions = find(sheet.getWindow().getDecorView(), HomeFunctionView.class);
        // The scan sheet shows three functions. The third starts the camera in mode 2.
        assertEquals(3, functions.getChildCount());
        functions.getChildAt(2).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra(CameraActivity.MODE, -1));
        // The sheet closes through posted work, so the looper is idled before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());

        // With no folders, home shows the empty state, whose button also starts the camera.
        find(main.getWindow().getDecorView(), EmptyStateView.class).actionButton.performClick();
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void cameraScreenOpensOnItsModeAndTogglesItsControls() {
        CameraActivity activity = camera(0, true).get();
        CameraPreviewLayout layout = activity.getCameraLayout();
        CameraModeBar bar = layout.bottomBar;
        // Index 0 is the left label, 1 the center label and 2 the right label.
        assertEquals(0, bar.getSelectedIndex());
        assertTrue(bar.getLeftLabel().isSelected());
        assertFalse(bar.getCenterLabel().isSelected());

        bar.getRightLabel().performClick();
        assertEquals(2, bar.getSelectedIndex());
        assertTrue(bar.getRightLabel().isSelected() && !bar.getLeftLabel().isSelected());
        // The bar's third child is visible only in the right-hand mode and is gone in the center
        // mode.
        assertEquals(View.VISIBLE, bar.getChildAt(2).getVisibility());
        bar.getCenterLabel().performClick();
        assertEquals(1, bar.getSelectedIndex());
        assertEquals(View.GONE, bar.getChildAt(2).getVisibility());

        layout.toggleButton.performClick();
        assertTrue(layout.toggleButton.isSelected());
        // The toggle sets the dim drawable's highlighted flag, and a second click clears it.
        assertTrue(((DimBackgroundDrawable) layout.dimView.getBackground()).highlighted);
        layout.toggleButton.performClick();
        assertFalse(((DimBackgroundDrawable) layout.dimView.getBackground()).highlighted);
        layout.ivFlash.performClick();
        assertTrue(layout.ivFlash.isSelected());
    }

    @Test
    public void withoutCameraPermissionThePanelLeadsToSettingsUntilGranted() {
        ActivityController<CameraActivity> controller = camera(1, false);
        CameraActivity activity = controller.get();
        CameraPreviewLayout layout = activity.getCameraLayout();
        View panel = layout.permissionView;
        // The panel is kept in a local so its removal can still be checked after the layout's
        // field is cleared.
        assertTrue(panel.getParent() == layout);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // Discards whatever startup started, so the next read sees only the intent from the
        // settings button.
        shadowOf(activity).getNextStartedActivity();

        Intent settings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", activity.getPackageName(), null));
        // Made resolvable so the button has a target to start.
        resolvable(settings);
        layout.permissionView.settingsButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(settings.getAction(), started.getAction());
        assertEquals(settings.getData(), started.getData());

        // Resuming without the permission keeps the panel in place.
        controller.pause().resume();
        assertNotNull(layout.permissionView);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().resume();
        // After the grant, the next resume clears the field and detaches the panel from the
        // layout.
        assertNull(layout.permissionView);
        assertNull(panel.getParent());
    }

    @Test
    public void aPictureOpensTheEditorOnItsOwnFolderByMode() {
        CameraActivity activity = camera(1, true).get();
        // The editor receives the folder's name, not its resolved absolute path, as the assertion
        // below shows.
        File folder = new File(ExifUtils.resolvePath(activity, "Camera Scanner A"));
        folder.mkdirs();
        activity.onPictureSaved(new File(folder, "1.jpg"), 1);
        EditorIntentBundle single = editorBundle(shadowOf(activity).getNextStartedActivity());
        assertEquals(1001, single.getType());
        assertEquals("Camera Scanner A", single.getPath());

        activity.onPictureSaved(new File(folder, "2.jpg"), 0);
        // The same folder saved in mode 0 gives type 7000 instead of 1001.
        assertEquals(7000, editorBundle(shadowOf(activity).getNextStartedActivity()).getType());

        // batch mode only counts the picture and shows the promo card to users without VIP
        activity.onPictureSaved(new File(folder, "3.jpg"), 2);
        activity.onPictureSaved(new File(folder, "4.jpg"), 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, activity.getCameraLayout().bottomBar.getBadgeDrawable().getNumber());
        assertEquals(View.VISIBLE, activity.getCameraLayout().hintView.getVisibility());
    }

    @Test
    public void importFromTheMenuGoesToTheEditorOrIntoTheBatch() throws Exception {
        // Registered so an image ACTION_PICK resolves when the import item is chosen.
        resolvable(new Intent(Intent.ACTION_PICK).setType("image/*"));
        CameraActivity activity = camera(1, true).get();
        CameraModeBar bar = activity.getCameraLayout().bottomBar;
        activity.showPopupMenu(bar.getChildAt(0));
        ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // Calls the menu's click listener directly with the item at position 1.
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(1));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The default is the opposite of the expected value, so a missing extra fails. The batch
        // check below does the same.
        assertFalse(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        // A single pick comes back as the result's data URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image("one.jpg")));
        Intent[] editor = new Intent[1];
        // The one-slot array lets the lambda store the intent, because getNextStartedActivity
        // consumes it on the call that finds it.
        await(() -> (editor[0] = shadowOf(activity).getNextStartedActivity()) != null);
        EditorIntentBundle bundle = editorBundle(editor[0]);
        assertEquals(1001, bundle.getType());
        // The editor's folder holds exactly the one copied file.
        assertEquals(1, new File(ExifUtils.resolvePath(activity, bundle.getPath())).list().length);

        // batch mode takes all that is picked into one batch folder (no storage permission on API 33+)
        bar.getRightLabel().performClick();
        activity.showPopupMenu(bar.getChildAt(0));
        // This time the item is fired through the menu by its id rather than through the listener.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        pick = shadowOf(activity).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Several picks come back as ClipData items rather than a data URI, here two.
        ClipData clip = ClipData.newRawUri("", image("a.jpg"));
        clip.addItem(new ClipData.Item(image("b.jpg")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        // The badge reaches 2 only after both copies finish. Then the batch folder must hold both
        // files, and no editor is started.
        await(() -> bar.getBadgeDrawable().getNumber() == 2);
        assertEquals(2, new File(ExifUtils.resolvePath(activity, bar.getBatchId())).list().length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void finishingABatchWithoutVipGoesThroughTheGuideThenTheEditor() throws Exception {
        CameraActivity activity = camera(2, true).get();
        CameraModeBar bar = activity.getCameraLayout().bottomBar;
        // Imports skip the picker and feed one file straight into the batch.
        activity.importPictures(Arrays.asList(image("c.jpg")));
        await(() -> bar.getBadgeDrawable().getNumber() == 1);
        String batch = bar.getBatchId();

        // The bar's third child finishes the batch. Without VIP it first opens the guide.
        bar.getChildAt(2).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(BannerScenario.BatchAccess, guide.getSerializableExtra("scenario"));
        shadowOf(activity).receiveResult(guide, Activity.RESULT_CANCELED, null);
        // A cancelled guide starts nothing, and the batch stays as it was.
        assertNull(shadowOf(activity).getNextStartedActivity());

        bar.getChildAt(2).performClick();
        guide = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(guide, Activity.RESULT_OK, null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        EditorIntentBundle bundle = editorBundle(editor);
        // After the guide returns OK, the editor opens with type 2001 on the same batch id.
        assertEquals(2001, bundle.getType());
        assertEquals(batch, bundle.getPath());

        // the editor answers 1001 when the batch is emptied: the camera starts a new one
        shadowOf(activity).receiveResult(editor, 1001, null);
        // The batch is reset: no id, a zero badge and a hidden hint.
        assertNull(bar.getBatchId());
        assertEquals(0, bar.getBadgeDrawable().getNumber());
        assertEquals(View.GONE, activity.getCameraLayout().hintView.getVisibility());
    }

    @Test
    public void closeAndBackLeaveTheCamera() {
        CameraActivity closed = camera(1, true).get();
        closed.getCameraLayout().closeButton.performClick();
        assertTrue(closed.isFinishing());
        CameraActivity back = camera(1, true).get();
        // The bar's second child acts as back and finishes the activity, just like the close
        // button.
        back.getCameraLayout().bottomBar.getChildAt(1).performClick();
        assertTrue(back.isFinishing());
    }
}
