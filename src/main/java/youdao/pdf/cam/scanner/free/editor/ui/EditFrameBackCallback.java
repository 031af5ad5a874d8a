/*
 * Back-press handler for the edit frame that checks the first entry of pendingSteps. If that entry
 * is 1001 or 7000, back asks for confirmation and then deletes a folder; otherwise it closes the
 * frame at once.
 */
package youdao.pdf.cam.scanner.free.editor.ui;

import app.coloredit.EditFrameLayout;

import android.content.Context;

import androidx.activity.OnBackPressedCallback;

import helper.DialogHelper;

import youdao.pdf.cam.scanner.free.R;

public final class EditFrameBackCallback extends OnBackPressedCallback {
    public final /* synthetic */ Context context;
    public final /* synthetic */ EditFrameLayout layout;

    public EditFrameBackCallback(EditFrameLayout layout, Context context) {
        // Enabled from creation, so it takes back presses as soon as it is registered.
        super(true);
        this.layout = layout;
        this.context = context;
    }

    @Override
    public void handleOnBackPressed() {
        // peekFirst reads without removing and returns null on an empty deque, so an empty queue
        // falls through to an immediate close.
        Integer type = layout.pendingSteps.peekFirst();
        if (type == null || type.intValue() != 1001) {
            Integer type2 = layout.pendingSteps.peekFirst();
            if (type2 == null || type2.intValue() != 7000) {
                layout.removeFrameStatus(false);
            } else {
                // 7000 removes the OCR view model's folder once the user confirms.
                DialogHelper.showConfirm(layout, R.string.delete_component, new DeleteOtherFolderOnBack(layout, context));
            }
        } else {
            // 1001 removes the image view model's folder once the user confirms.
            DialogHelper.showConfirm(layout, R.string.delete_component, new DeleteFolderOnBack(layout, context));
        }
    }
}
