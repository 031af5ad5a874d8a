/*
 * Click function that checks the clicked view is non-null and otherwise ignores it, handing the
 * click to the EditFrameLayout's backPressedCallback so it runs the same handling as a back press.
 */
package app.coloredit;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BackPressClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final EditFrameLayout layout;

    public BackPressClickHandler(EditFrameLayout editFrameLayout) {
        super(1);
        this.layout = editFrameLayout;
    }

    @Override
    public final Unit invoke(View obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        this.layout.backPressedCallback.handleOnBackPressed();
        return Unit.INSTANCE;
    }
}
