/*
 * Result callback that passes the stored mode bar, view and batch folder to
 * CameraModeBar.launchEditor once the launched activity reports RESULT_OK. Any other result code,
 * including a cancel, is ignored.
 */
package app.camera.mode;

import android.app.Activity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class BatchFolderCallback implements ActivityResultCallback<ActivityResult> {
    public final CameraModeBar bottomBar;
    public final View view;
    /**
     * Captured at construction and handed to the editor launch unchanged.
     */
    public final String batchFolder;

    public BatchFolderCallback(CameraModeBar cameraModeBar, View view, String batchFolder) {
        this.bottomBar = cameraModeBar;
        this.view = view;
        this.batchFolder = batchFolder;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            CameraModeBar.launchEditor(this.bottomBar, this.view, this.batchFolder);
        }
    }
}
