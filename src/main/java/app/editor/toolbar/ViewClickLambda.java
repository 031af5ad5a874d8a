package app.editor.toolbar;

import android.view.View;

import kotlin.Unit;

import functions.Function0;

import functions.Function1;

import app.kotlin.util.Intrinsics;

import app.kotlin.util.Lambda;

public final class ViewClickLambda extends Lambda implements Function1 {

    public final FilterToolbar owner;

    public ViewClickLambda(FilterToolbar owner) {
        super(1);

        this.owner = owner;
    }


    @Override
    public final Object invoke(Object object) {
        // The clicked view must be non-null but is not otherwise used.
        Intrinsics.checkNotNullParameter((View) object, "it");
        // The listener is optional; without one the click does nothing.
        Function0<Unit> confirmListener = this.owner.confirmListener;
        if (confirmListener != null) {
            confirmListener.invoke();
        }
        return Unit.INSTANCE;
    }
}
