/*
 * Coroutine exception handler for one colour-edit job. It is stored in a coroutine context under
 * the CoroutineExceptionHandler key, and on failure it returns the UI to an idle state. It also
 * clears whichever view-model job slot the mode picks.
 */
package app.coloredit;

import app.scan.SelectableTileView;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

/**
 * mode picks the job slot to clear: 5 clears the enhance job, 6 clears the erase job, and any
 * other value clears neither.
 */
public final class JobErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final SelectableTileView owner;
    public final ColorEditContentLayout layout;
    public final int mode;

    public JobErrorHandler(SelectableTileView owner, ColorEditContentLayout layout, int mode) {
        super(CoroutineExceptionHandler.Key);
        this.owner = owner;
        this.layout = layout;
        this.mode = mode;
    }

    @Override
    public final void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable exception) {
        owner.hideCircle();
        layout.getImageView().cancelAnimation();
        layout.getColorEditView().getBtnConfirm().setEnabled(true);
        if (mode == 5) {
            ColorEditContentLayout.viewModelOf(layout).setEnhanceJob(null);
        }

        if (mode == 6) {//消除
            ColorEditContentLayout.viewModelOf(layout).setEraseJob(null);
        }
    }
}
