/*
 * Turns a view click into a rotate-right action on the multi-image option bar. It keeps the bar
 * and a Context from construction, checks on each call that the view is non-null, and hands both
 * to RotateRightActionKt.launchRotateRight.
 */
package app.editor.toolbar;

import android.content.Context;
import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;


public final class RotatePageClickLambda extends Lambda<Unit> implements Function1<View, Unit> {

    public final MultiImageOptionBar host;

    public final Context context;

    public RotatePageClickLambda(MultiImageOptionBar host, Context context) {
        super(1);
        this.host = host;
        this.context = context;
    }

    @Override
    public final Unit invoke(View obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        RotateRightActionKt.launchRotateRight(this.host, this.context);
        return Unit.INSTANCE;
    }
}
