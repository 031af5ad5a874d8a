/*
 * Callback that deletes the page currently shown in the layout's view pager through its view
 * model.
 */
package youdao.pdf.cam.scanner.free.editor.ui;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class DeleteCurrentItemAction extends Lambda implements Function0 {
    public final /* synthetic */ MultiImageEditContentLayout layout;

    public DeleteCurrentItemAction(MultiImageEditContentLayout layout) {
        super(0);
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        // The pager's current index is used as the item index, so the delete targets the page on
        // screen when the action runs.
        MultiImageEditContentLayout.viewModelOf(this.layout).deleteItemAt(layout.getViewPager().getCurrentItem());
        return Unit.INSTANCE;
    }
}
