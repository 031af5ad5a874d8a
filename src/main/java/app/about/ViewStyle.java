/*
 * Gives a view a rounded-rectangle background by passing 6dp in float pixels and a resource colour
 * to ViewUtils.setRoundRectBackground. LegalView applies the shared instance to the divider behind
 * its tabs.
 */
package app.about;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.utils.ViewUtils;

public final class ViewStyle extends Lambda<Unit> implements Function1<View, Unit> {
    public static final ViewStyle instance = new ViewStyle();

    public ViewStyle() {
        super(1);
    }

    @Override
    public Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "$this$view");
        ViewUtils.setRoundRectBackground(view, ViewUtils.dpToPxFloat(6), ViewUtils.getColorCompat(view, 2131099751));
        return Unit.INSTANCE;
    }
}
