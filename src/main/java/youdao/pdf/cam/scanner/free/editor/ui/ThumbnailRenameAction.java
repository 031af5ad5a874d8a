/*
 * Rename callback for the thumbnail screen that renames the folder named folderName to the entered
 * name. On success it retitles the toolbar and rebinds the view model to the new folder path; on
 * failure it shows a toast.
 */
package youdao.pdf.cam.scanner.free.editor.ui;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;

import kotlin.jvm.functions.Function1;

import storage.ExifUtils;

import media.AppContextHolder;
import youdao.pdf.cam.scanner.free.R;

public final class ThumbnailRenameAction extends Lambda implements Function1 {
    public final /* synthetic */ Context context;
    /**
     * The folder's name before the rename, resolved to a path only when the callback runs.
     */
    public final /* synthetic */ String folderName;
    public final /* synthetic */ ThumbnailLayout layout;

    public ThumbnailRenameAction(Context context, String folderName, ThumbnailLayout layout) {
        super(1);
        this.context = context;
        this.folderName = folderName;
        this.layout = layout;
    }

    @Override
    public final Object invoke(Object obj) {
        String dest = (String) obj;
        Intrinsics.checkNotNullParameter(dest, "it");
        // The source path is built from the old name and the destination is the entered name.
        Boolean renamed = ExifUtils.renameFolder(this.context, dest, new File(ExifUtils.folderPathOf(this.context, this.folderName)));
        ThumbnailLayout thumbnailLayout = this.layout;
        Context context = this.context;
        if (renamed.booleanValue()) {
            thumbnailLayout.toolbar.setTitle(dest);
            // The path is rebuilt from the new name, so the view model points at the renamed
            // folder rather than the old path.
            String folderPath = ExifUtils.folderPathOf(context, dest);
            ThumbnailLayout.obtainViewModel(thumbnailLayout).bindFolder(folderPath);
        } else {
            // Every failure shows the "already exists" message, and only when the app context
            // holder is set; with no context, no feedback is shown.
            Context context2 = AppContextHolder.appContext;
            if (context2 != null) {
                Toast.makeText(context2, R.string.folder_name_already_exists, Toast.LENGTH_SHORT).show();
            }
        }
        // The result goes back to the caller so it can tell a successful rename from a failed one.
        return renamed;
    }
}
