package app.editor.toolbar;

import kotlin.Unit;

import app.scan.SelectableTileView;

import functions.Function2;

import app.kotlin.util.Intrinsics;

import app.kotlin.util.Lambda;

public final class ItemSelectedLambda extends Lambda implements Function2 {

    public final FilterToolbar owner;

    public ItemSelectedLambda(FilterToolbar owner) {
        super(2);

        this.owner = owner;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        SelectableTileView selectableTileView = (SelectableTileView) first;
        int intValue = ((Number) second).intValue();
        // The index is unboxed first, so a non-Number second argument fails before this null check
        // on the view.
        Intrinsics.checkNotNullParameter(selectableTileView, "view");
        Function2 function2 = this.owner.filterSelectListener;
        if (function2 != null) {
            function2.invoke(selectableTileView, Integer.valueOf(intValue));
        }
        return Unit.INSTANCE;
    }
}
