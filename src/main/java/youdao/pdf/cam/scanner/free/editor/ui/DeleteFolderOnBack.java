/*
 * Confirmation callback that deletes the image view model's folder from storage and then closes
 * the edit frame.
 */
package youdao.pdf.cam.scanner.free.editor.ui;

import app.coloredit.EditFrameLayout;

import android.content.Context;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import java.io.File;

import kotlin.jvm.functions.Function0;

import storage.ExifUtils;

public final class DeleteFolderOnBack extends Lambda implements Function0 {
    public final /* synthetic */ Context context;
    public final /* synthetic */ EditFrameLayout layout;

    public DeleteFolderOnBack(EditFrameLayout layout, Context context) {
        super(0);
        this.context = context;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        // The folder path is read when the callback runs, not when it is created, so it reflects
        // the view model at confirmation time.
        ExifUtils.deleteFolder(this.context, new File(EditFrameLayout.imageViewModelOf(this.layout).getFolderPath()));
        // The frame is closed only after the delete call returns.
        this.layout.removeFrameStatus(false);
        return Unit.INSTANCE;
    }
}
