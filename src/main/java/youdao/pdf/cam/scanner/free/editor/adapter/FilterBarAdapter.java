/*
 * Horizontal filter list that remembers the tapped position and forwards the tapped item's styleId
 * to a listener. Each bound row gets a StyleClickListener holding its position and this adapter as
 * a Function2, so a tap comes back through invoke. invoke updates current first, which rebinds the
 * old row, then reports the style and toggles the tapped view. Items with styleId 7 never show as
 * selected, either on bind or on tap.
 */
package youdao.pdf.cam.scanner.free.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.utils.StyleClickListener;

import analytics.Analytics;

import model.FilterItem;

/**
 * @desc 下标栏列表
 */
public final class FilterBarAdapter extends ListAdapter<FilterItem, ColorViewHolder> implements Function2 {

    /**
     * Receives the styleId of a tapped item, not its position; stays null until
     * setStyleSelectListener is called, and taps are then only tracked locally.
     */
    @Nullable
    private Function1<? super Integer, Unit> styleChangeListener;
    /**
     * Adapter position of the last tapped item, or null before the first tap.
     */
    @Nullable
    private Integer current;

    public FilterBarAdapter() {
        super(new ColorDiff());
    }

    /**
     * The old row is notified before the new value is stored, so its rebind compares against the
     * new current and drops its highlight. Example: current 2, tap 5 → row 2 rebinds with current
     * 5 and is unselected.
     */
    private final void setCurrent(Integer value) {
        if (current != null)
            notifyItemChanged(current);
        current = value;
    }

    @NotNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        return new ColorViewHolder(context);
    }

    @Override
    public void onBindViewHolder(@NotNull ColorViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(getCurrentList().get(position));
        // Selected only when this row is the stored position and its styleId is not 7.
        holder.itemView.setSelected(current != null && current == position && getCurrentList().get(position).styleId != 7);
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        view.setOnClickListener(new StyleClickListener(position, this));
    }

    public final void setStyleSelectListener(@NotNull Function1<? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        styleChangeListener = listener;
    }

    /**
     * Generic Function2 entry point: unboxes the position and delegates to the typed overload.
     */
    @Override
    public Object invoke(Object view, Object position) {
        invoke((View) view, ((Number) position).intValue());
        return Unit.INSTANCE;
    }

    public void invoke(@NotNull View view, int position) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The event is logged only when a tap on position 0 follows an earlier tap.
        if (current != null && position == 0)
            Analytics.logEvent("filter_access_click", null, null, null, 30);
        setCurrent(position);
        Function1<? super Integer, Unit> styleSelectListener = FilterBarAdapter.this.styleChangeListener;
        if (styleSelectListener != null) {
            styleSelectListener.invoke(getCurrentList().get(position).styleId);
        }
        if (getCurrentList().get(position).styleId != 7) {
            // The tapped view is toggled directly instead of waiting for a rebind; styleId 7 is
            // left unselected, matching onBindViewHolder.
            view.setSelected(!view.isSelected());
        }
    }
}
