/*
 * Forwards a tile selection, meaning the tapped SelectableTileView and an integer, to the owner
 * toolbar's filter-select listener when one is set. It returns Unit so that it fits a Kotlin
 * two-argument function type.
 */
package app.editor.toolbar;

import kotlin.Unit;

import app.scan.SelectableTileView;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class ItemSelectedLambda extends Lambda<Unit> implements Function2<SelectableTileView, Integer, Unit> {

    public final FilterToolbar owner;

    public ItemSelectedLambda(FilterToolbar owner) {
        super(2);

        this.owner = owner;
    }

    @Override
    public final Unit invoke(SelectableTileView selectableTileView, Integer second) {
        // The integer is unboxed before the view check, so a null Integer fails here first. The
        // value is boxed again when forwarded.
        int intValue = ((Number) second).intValue();
        Intrinsics.checkNotNullParameter(selectableTileView, "view");
        Function2 function2 = this.owner.getFilterSelectListener();
        if (function2 != null) {
            function2.invoke(selectableTileView, Integer.valueOf(intValue));
        }
        return Unit.INSTANCE;
    }
}
