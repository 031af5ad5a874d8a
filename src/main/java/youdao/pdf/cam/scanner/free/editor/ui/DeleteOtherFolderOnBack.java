/*
 * Confirmation callback that deletes the OCR view model's folder from storage and then closes the
 * edit frame.
 */
package youdao.pdf.cam.scanner.free.editor.ui;

import app.coloredit.EditFrameLayout;

import android.content.Context;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import java.io.File;

import kotlin.jvm.functions.Function0;

import storage.ExifUtils;

public final class DeleteOtherFolderOnBack extends Lambda implements Function0 {
    public final /* synthetic */ Context context;
    public final /* synthetic */ EditFrameLayout layout;

    public DeleteOtherFolderOnBack(EditFrameLayout layout, Context context) {
        super(0);
        this.context = context;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        // Same steps as DeleteFolderOnBack, but the folder comes from the OCR view model.
        ExifUtils.deleteFolder(this.context, new File(EditFrameLayout.ocrViewModelOf(this.layout).getFolderPath()));
        this.layout.removeFrameStatus(false);
        return Unit.INSTANCE;
    }
}
