/*
 * Observable property holding the selected tab of a TabIndicatorLayout, starting as null. When it
 * changes to a different non-null tab, afterChange recolours the old and new tab, points the
 * indicator animator from the old tab's centre to the new one, reports the new tab's index to the
 * page-selected listener and starts the animation.
 */
package app.coloredit;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;
import app.utils.ViewUtils;
import youdao.pdf.cam.scanner.free.R;

public final class SelectedTabProperty extends ObservableProperty<TextView> {
    public final TabIndicatorLayout layout;

    public SelectedTabProperty(TabIndicatorLayout tabIndicatorLayout) {
        super(null);
        this.layout = tabIndicatorLayout;
    }

    @Override
    public final void afterChange(@NotNull KProperty<?> property, TextView previous, TextView selected) {
        Number num;
        Intrinsics.checkNotNullParameter(property, "property");
        // Setting null or re-selecting the current tab does nothing, so a second click on a
        // selected tab neither re-animates nor re-notifies.
        if (selected == null || Intrinsics.areEqual(previous, selected)) {
            return;
        }
        if (previous != null) {
            previous.setTextColor(Color.WHITE);
        }
        selected.setTextColor(ViewUtils.getColorCompat(this.layout, R.color.GN900));
        // Both ends are left edges: a tab's centre x minus half the indicator width, so a 180 px
        // wide rect under a tab centred at 270 px goes to 180 px; with no previous tab, start
        // equals end and nothing slides.
        this.layout.indicatorAnimator.setIntValues((previous != null ? ViewUtils.getCenterX(previous) : ViewUtils.getCenterX(selected)) - (this.layout.indicatorRect.width() / 2), ViewUtils.getCenterX(selected) - (this.layout.indicatorRect.width() / 2));
        // afterChange runs after the new value is stored, so reading the property back here
        // returns the newly selected tab.
        View view = TabIndicatorLayout.selectedTabOf(this.layout);
        if (view != null) {
            Object tag = view.getTag(R.id.indicator_tab_index);
            num = tag instanceof Integer ? (Integer) tag : null;
        } else {
            num = null;
        }
        // A tab without an Integer index tag skips the listener call but still animates.
        if (num != null) {
            int index = num.intValue();
            Function1 listener = this.layout.onPageSelectedListener;
            if (listener != null) {
                listener.invoke(Integer.valueOf(index));
            }
        }
        this.layout.indicatorAnimator.start();
    }
}
