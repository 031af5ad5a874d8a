/*
 * Adapts a one-argument View callback, such as a click handler, to the owner toolbar's confirm
 * listener. Each call rejects a null view, then calls the listener if one is set.
 */
package app.editor.toolbar;

import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class ConfirmClickLambda extends Lambda<Unit> implements Function1<View, Unit> {

    public final FilterToolbar owner;

    public ConfirmClickLambda(FilterToolbar owner) {
        super(1);

        this.owner = owner;
    }


    @Override
    public final Unit invoke(View object) {
        Intrinsics.checkNotNullParameter(object, "it");
        // The listener is read from the owner on every call, so a listener set or replaced after
        // wiring still takes effect.
        Function0<Unit> confirmListener = this.owner.getConfirmListener();
        if (confirmListener != null) {
            confirmListener.invoke();
        }
        return Unit.INSTANCE;
    }
}
