package app.coloredit;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ViewVisibilitySwapper extends p8.a_2<View> {
    @Override
    public final void c(Object oldValue, Object newValue, @NotNull t8.h_2 property) {
        Intrinsics.checkNotNullParameter(property, "property");
        View newView = (View) newValue;
        View oldView = (View) oldValue;
        if (oldView != null) {
            oldView.setVisibility(View.GONE);
        }
        if (newView != null) {
            newView.setVisibility(View.VISIBLE);
        }
    }
}
