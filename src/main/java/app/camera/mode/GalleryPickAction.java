/*
 * Opens the system image picker from the camera screen. invoke either launches the picker at once
 * or, in mode index 2 on older Android, first requests storage read permission. In that case it
 * registers StoragePermissionCallback, which calls launchGalleryPicker back when the request is
 * granted. Both routes end at the activity's shared launcher, so the picked images are delivered
 * to whatever callback that launcher was registered with.
 */
package app.camera.mode;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import youdao.pdf.cam.scanner.free.scan.CameraActivity;

public final class GalleryPickAction extends Lambda implements Function1 {
    public final CameraModeBar modeBar;
    public final Context context;

    public GalleryPickAction(CameraModeBar cameraModeBar, CameraActivity context) {
        super(1);
        this.modeBar = cameraModeBar;
        this.context = context;
    }

    /**
     * Reads the mode at the moment of launch. On the permission route this happens after the
     * grant, not at the time of the click.
     */
    public static final void launchGalleryPicker(CameraModeBar cameraModeBar, Context context) {
        Intent intent = new Intent("android.intent.action.PICK");
        // Mode index 2 picks several images at once.
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", cameraModeBar.getSelectedIndex() == 2);
        // A second, non-standard extra with the same value goes alongside the standard one, so a
        // picker that reads either key can allow multiple selection.
        intent.putExtra("multi-pick", cameraModeBar.getSelectedIndex() == 2);
        intent.setType("image/*");
        // Returns quietly when no app handles the image pick intent, when the context is not a
        // CameraActivity, or when that activity has no launcher.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            CameraActivity activity = context instanceof CameraActivity ? (CameraActivity) context : null;
            if (activity != null) {
                ActivityResultLauncher<Intent> activityLauncher = activity.getActivityLauncher();
                if (activityLauncher != null) {
                    activityLauncher.launch(intent);
                }
            }
        }
    }

    @Override
    public final Object invoke(Object view) {
        // Index 2 asks for READ_EXTERNAL_STORAGE first, and StoragePermissionCallback opens the
        // picker only if it is granted; Android 13 (API 33) and later never grant it, and the
        // picker needs no permission there. Every other case opens the picker directly.
        if (this.modeBar.getSelectedIndex() == 2 && Build.VERSION.SDK_INT < 33) {
            Context context = this.context;
            CameraActivity activity = context instanceof CameraActivity ? (CameraActivity) context : null;
            // Without a CameraActivity or a permission registry, the click does nothing and no
            // picker opens.
            if (activity != null) {
                ActivityResultRegistry permissionRegistry = activity.getPermissionRegistry();
                if (permissionRegistry != null) {
                    ActivityResultContracts.RequestPermission permission = new ActivityResultContracts.RequestPermission();
                    CameraModeBar cameraModeBar = this.modeBar;
                    Context context2 = this.context;
                    // Registered with the fixed key "read_external_storage" on every such click.
                    // The Boolean result goes to StoragePermissionCallback, which decides whether
                    // the picker opens.
                    ActivityResultLauncher launcher = permissionRegistry.register("read_external_storage", permission, new StoragePermissionCallback(cameraModeBar, context2));
                    if (launcher != null) {
                        launcher.launch("android.permission.READ_EXTERNAL_STORAGE");
                    }
                }
            }
        } else {
            launchGalleryPicker(this.modeBar, this.context);
        }
        return Unit.INSTANCE;
    }
}
