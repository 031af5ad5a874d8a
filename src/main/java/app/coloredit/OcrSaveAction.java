/*
 * No-argument action that starts the layout's view-model task with the OCR view model, the same
 * launch path BatchSaveClickHandler and PendingResultCheck use with other view models.
 */
package app.coloredit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OcrSaveAction extends Lambda<Unit> implements Function0<Unit> {
    public final EditFrameLayout layout;

    public OcrSaveAction(EditFrameLayout editFrameLayout) {
        super(0);
        this.layout = editFrameLayout;
    }

    @Override
    public final Unit invoke() {
        EditFrameLayout.launchViewModelTask(this.layout, EditFrameLayout.ocrViewModelOf(this.layout));
        return Unit.INSTANCE;
    }
}
