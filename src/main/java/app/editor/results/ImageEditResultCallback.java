/*
 * Receives activity results and routes them by a type code. Code 0 treats the target as the
 * thumbnail list screen: it logs the outcome, switches the view model to a sibling folder on
 * result 1002, and leaves the screen on 1001. Any other code treats the target as an edit frame
 * layout and relaunches its view model task on RESULT_OK. The target's class must match the code,
 * or the cast fails.
 */
package app.editor.results;

import app.coloredit.EditFrameLayout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.net.UriKt;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import model.ThumbnailItem;

import storage.ExifUtils;

import youdao.pdf.cam.scanner.free.editor.ThumbnailListActivity;

public final class ImageEditResultCallback implements ActivityResultCallback {

    // 0 handles the image editor result, any other value the frame layout result
    public final int type;

    /**
     * Typed as KeyEvent.Callback so that either an activity or a view can be stored, and cast per
     * type when a result arrives.
     */
    public final KeyEvent.Callback target;

    public ImageEditResultCallback(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object result) {

        switch (type) {
            case 0: {
                ThumbnailListActivity activity = (ThumbnailListActivity) target;
                ActivityResult activityResult = (ActivityResult) result;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                StringBuilder message = new StringBuilder().append(":  ")
                        .append(activityResult.getResultCode()).append("  -  ")
                        .append(activity.getViewModel().getFolderPath()).append("  ");
                List<ThumbnailItem> items = (List) activity.getViewModel().getUris().getValue();
                ThumbnailItem firstItem;
                Uri uri;
                File file;
                String path;
                // The first thumbnail's file path is used only for the log line. An empty or
                // missing list, or a null item or URI, logs null.
                if (items != null && !items.isEmpty() && (firstItem = items.get(0)) != null && (uri = firstItem.uri) != null
                        && (file = UriKt.toFile(uri)) != null) {
                    path = file.getPath();
                } else {
                    path = null;
                }

                Log.d("imgEditResultRegistry", message.append(path).toString());

                switch (activityResult.getResultCode()) {
                    case 1002:
                        // The new folder is a sibling of the current one: current /a/b/old with
                        // folder_name new gives /a/b/new. If the extra is missing, the text null
                        // is appended.
                        String folderPath = activity.getViewModel().getFolderPath();
                        if (folderPath != null) {
                            String parent = new File(folderPath).getParent();
                            if (parent != null) {
                                StringBuilder newFolder = new StringBuilder().append(parent).append('/');
                                Intent data = activityResult.getData();
                                folderPath = newFolder.append(data != null ? data.getStringExtra("folder_name") : null).toString();
                                // When loadFolder returns null for the new path, the screen is
                                // closed instead of rebinding.
                                if (ExifUtils.loadFolder(new File(folderPath)) == null) {
                                    activity.onBackPressed();
                                    return;
                                }

                                activity.getViewModel().bindFolder(folderPath);
                            }
                        }
                        break;
                    // 1001 closes the screen, and result codes other than 1001 and 1002 change
                    // nothing.
                    case 1001:
                        activity.onBackPressed();
                }
                return;
            }
            default: {
                EditFrameLayout layout = (EditFrameLayout) target;
                ActivityResult activityResult = (ActivityResult) result;
                Intrinsics.checkNotNullParameter(layout, "this$0");
                // Other result codes leave the layout unchanged.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    EditFrameLayout.launchViewModelTask(layout, EditFrameLayout.multiImageViewModelOf(layout));
                }
                return;
            }

        }


    }

}
