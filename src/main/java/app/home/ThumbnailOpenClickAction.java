/*
 * Handles clicks on a PhotoFolderItemView. At click time it reads the row's current folder and, if
 * one is set, opens ThumbnailListActivity on that folder's path, logs a "homedocs_click" event,
 * and stamps the folder's last-modified time with the current time.
 */
package app.home;

import android.content.Context;
import android.view.View;

import analytics.Analytics;
import gallery.PhotoFolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import youdao.pdf.cam.scanner.free.editor.ThumbnailListActivity;

public final class ThumbnailOpenClickAction extends Lambda implements Function1 {
    public final PhotoFolderItemView itemView;
    public final Context context;

    public ThumbnailOpenClickAction(PhotoFolderItemView photoFolderItemView, Context context) {
        super(1);
        this.itemView = photoFolderItemView;
        this.context = context;
    }

    @Override
    public final Object invoke(Object object) {
        Intrinsics.checkNotNullParameter((View) object, "it");
        PhotoFolder photoFolder = this.itemView.photoFolder;
        // With no folder bound, the click is ignored and nothing is logged.
        if (photoFolder != null) {
            Context context = this.context;
            ThumbnailListActivity.Companion companion = ThumbnailListActivity.Companion;
            String path = photoFolder.folder.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "photoFolder.folder.path");
            ThumbnailListActivity.Companion.start(companion, context, path, false, true, 4);
            Analytics.logEvent("homedocs_click", "jpg", null, null, 28);
            // Uses wall-clock milliseconds, and runs only after the activity start and the event
            // logging.
            photoFolder.folder.setLastModified(System.currentTimeMillis());
        }
        return Unit.INSTANCE;
    }
}
