/*
 * Action that checks the head of the layout's pendingSteps deque: when it is 5002 the image view
 * model task is launched, and for an empty deque or any other value the frame status is removed
 * with true.
 */
package app.coloredit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PendingResultCheck extends Lambda<Unit> implements Function0<Unit> {
    public final EditFrameLayout layout;

    public PendingResultCheck(EditFrameLayout editFrameLayout) {
        super(0);
        this.layout = editFrameLayout;
    }

    @Override
    public final Unit invoke() {
        Integer num = this.layout.pendingSteps.peekFirst();
        if (num == null || num.intValue() != 5002) {
            this.layout.removeFrameStatus(true);
            return Unit.INSTANCE;
        }
        EditFrameLayout.launchViewModelTask(this.layout, EditFrameLayout.imageViewModelOf(this.layout));
        return Unit.INSTANCE;
    }
}
