/*
 * Receives the Boolean outcome of the storage permission request made by GalleryPickAction. When
 * granted, it opens the gallery picker with the same mode bar and context.
 */
package app.camera.mode;

import android.content.Context;

import androidx.activity.result.ActivityResultCallback;

public final class StoragePermissionCallback implements ActivityResultCallback {
    public final CameraModeBar bottomBar;
    public final Context context;

    public StoragePermissionCallback(CameraModeBar cameraModeBar, Context context) {
        this.bottomBar = cameraModeBar;
        this.context = context;
    }

    @Override
    public final void onActivityResult(Object obj) {
        Boolean granted = (Boolean) obj;
        // On a denial nothing further happens and the picker stays closed.
        if (granted) {
            GalleryPickAction.launchGalleryPicker(this.bottomBar, this.context);
        }
    }
}
