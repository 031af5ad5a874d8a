/*
 * Observable property that makes the assigned view visible and hides the one it replaces.
 */
package app.coloredit;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

public final class ViewVisibilitySwapper extends ObservableProperty<View> {
    public ViewVisibilitySwapper() {
        // Starts with no view, so the first assignment only shows the new one.
        super(null);
    }

    @Override
    protected final void afterChange(@NotNull KProperty<?> property, View oldView, View newView) {
        Intrinsics.checkNotNullParameter(property, "property");
        // Hiding comes before showing: assigning the view already held sets GONE and then VISIBLE,
        // so it ends up visible.
        if (oldView != null) {
            oldView.setVisibility(View.GONE);
        }
        if (newView != null) {
            newView.setVisibility(View.VISIBLE);
        }
    }
}
