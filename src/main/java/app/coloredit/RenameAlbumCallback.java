/*
 * Rename callback for the OCR view model: it asks the view model to rename the image folder to the
 * given name and, only when that succeeds, sets the header title to it, returning the Boolean
 * outcome to the caller, such as the dialog opened by RenameAlbumClickHandler.
 */
package app.coloredit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RenameAlbumCallback extends Lambda implements Function1 {
    public final EditFrameLayout layout;

    public RenameAlbumCallback(EditFrameLayout editFrameLayout) {
        super(1);
        this.layout = editFrameLayout;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((String) obj, "dest");
        boolean renamed = EditFrameLayout.ocrViewModelOf(this.layout).renameImageFolder((String) obj);
        if (renamed) {
            EditFrameLayout.headerLayoutOf(this.layout).setTitle((String) obj);
        }
        return Boolean.valueOf(renamed);
    }
}
