/*
 * Routes an activity result to one of two handlers chosen by callbackId, giving each the owning
 * view group and an extra argument whose type depends on that id. Id 0 treats them as a
 * ThumbnailLayout and a Context and, on RESULT_OK, binds the folder named in the result to the
 * thumbnail view model. Every other id treats them as a CameraModeBar and a View and, on result
 * code 1001, resets the batch badge and hides the preview hint.
 */
package app.coloredit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.camera.mode.CameraModeBar;
import app.camera.mode.CameraPreviewLayout;
import com.google.android.material.badge.BadgeUtils;
import storage.ExifUtils;
import kotlin.jvm.internal.Intrinsics;
import youdao.pdf.cam.scanner.free.editor.ui.ThumbnailLayout;
import youdao.pdf.cam.scanner.free.editor.viewmodel.ThumbnailViewModel;

public final class ActivityResultDispatcher implements ActivityResultCallback {
    /**
     * Only 0 is matched explicitly, so every other value runs the camera bar branch.
     */
    public final int callbackId;

    public final ViewGroup owner;

    /**
     * Must match the id: a Context for 0 and a View otherwise; a mismatch fails with
     * ClassCastException when the result arrives, not at construction.
     */
    public final Object argument;

    public ActivityResultDispatcher(ViewGroup owner, int callbackId, Object argument) {
        this.callbackId = callbackId;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onActivityResult(Object obj) {
        CameraPreviewLayout cameraModeHost;
        switch (this.callbackId) {
            case 0:
                ThumbnailLayout thumbnailLayout = (ThumbnailLayout) this.owner;
                Context context = (Context) this.argument;
                ActivityResult activityResult = (ActivityResult) obj;
                // The folder is found by the "new_name" extra, which may be null.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    ThumbnailViewModel viewModel = ThumbnailLayout.obtainViewModel(thumbnailLayout);
                    Intent data = activityResult.getData();
                    viewModel.bindFolder(ExifUtils.findFolder(context, data != null ? data.getStringExtra("new_name") : null));
                    return;
                }
                return;
            default:
                CameraModeBar cameraModeBar = (CameraModeBar) this.owner;
                View view = (View) this.argument;
                ActivityResult activityResult2 = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(cameraModeBar, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                // Any other result code leaves the bar untouched.
                if (activityResult2.getResultCode() == 1001) {
                    // Clears the batch, zeroes the badge count and attaches the badge to the
                    // argument view again so the reset count is shown on it.
                    cameraModeBar.setBatchId(null);
                    cameraModeBar.getBadgeDrawable().setNumber(0);
                    BadgeUtils.attachBadgeDrawable(cameraModeBar.getBadgeDrawable(), view);
                    ViewParent parent = cameraModeBar.getParent();
                    // The hint is hidden only when the bar's direct parent is a
                    // CameraPreviewLayout whose hintView is non-null.
                    if (parent instanceof CameraPreviewLayout) {
                        cameraModeHost = (CameraPreviewLayout) parent;
                    } else {
                        cameraModeHost = null;
                    }
                    if (cameraModeHost != null) {
                        View view2 = cameraModeHost.hintView;
                        if (view2 != null) {
                            view2.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
