/*
 * Click function that reads the current folder name from the image view model and opens the rename
 * dialog with it and a RenameFolderCallback, which carries out the rename and updates the title.
 */
package app.coloredit;

import android.view.View;

import helper.DialogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RenameFolderClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final EditFrameLayout layout;

    public RenameFolderClickHandler(EditFrameLayout editFrameLayout) {
        super(1);
        this.layout = editFrameLayout;
    }

    @Override
    public final Unit invoke(View obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        EditFrameLayout editFrameLayout = this.layout;
        String folderName = EditFrameLayout.imageViewModelOf(editFrameLayout).folderName();
        // Fails fast when the view model has no folder name, so no dialog opens in that case.
        Intrinsics.checkNotNull(folderName);
        DialogHelper.showRenameDialog(editFrameLayout, folderName, new RenameFolderCallback(this.layout));
        return Unit.INSTANCE;
    }
}
