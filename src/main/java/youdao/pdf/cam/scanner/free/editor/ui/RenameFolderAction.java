/*
 * Rename callback for the multi-image editor that renames the image folder through the view model
 * and reloads the images on success.
 */
package youdao.pdf.cam.scanner.free.editor.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class RenameFolderAction extends Lambda implements Function1 {
    public final /* synthetic */ MultiImageEditContentLayout layout;

    public RenameFolderAction(MultiImageEditContentLayout layout) {
        super(1);
        this.layout = layout;
    }

    @Override
    public final Object invoke(Object obj) {
        String it = (String) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        Boolean renameImageFolder = MultiImageEditContentLayout.viewModelOf(this.layout).renameImageFolder(it);
        if (renameImageFolder.booleanValue()) {
            // Images are reloaded only after a successful rename; on failure the loaded list stays
            // as it was.
            MultiImageEditContentLayout.viewModelOf(this.layout).loadImages();
        }
        // The Boolean is handed back so the caller knows whether the rename succeeded.
        return renameImageFolder;
    }
}
