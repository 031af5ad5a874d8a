/*
 * Holds one replaceable content view that fills the layout. setContent swaps the content in,
 * onMeasure measures each child with its margins against the full specs, and onLayout places each
 * child at its own left and top margins. CheckInHomeView extends this layout and calls setContent
 * to change what is shown.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.ArrayDeque;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.utils.ViewUtils;

public class SwappableContentLayout extends ViewGroup {
    @NotNull
    public final LinkedHashMap layoutCache = new LinkedHashMap<>();
    @NotNull
    public final ArrayDeque<View> pendingChildren = new ArrayDeque<>();

    public SwappableContentLayout(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final void setContent(@Nullable ViewGroup content) {
        // Replace the shown child unless the content is already attached
        if (indexOfChild(content) == -1) {
            // Setting the content that is already shown skips this step, so that view is not
            // detached and re-attached.
            this.removeAllViews();
            // A null content only clears the shown child.
            if (content != null) {
                this.addView(content, new ViewGroup.MarginLayoutParams(-1, -1));
            }
        }
        this.pendingChildren.clear();
        this.pendingChildren.addLast(content);
    }

    @NotNull
    public final Map<Class<? extends View>, View> getLayoutCache() {
        return this.layoutCache;
    }

    @Override
    public final void onLayout(boolean b, int n, int n2, int n3, int n4) {
        for (Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext();) {
            View view = iterator.next();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ViewGroup.MarginLayoutParams params;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                params = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                params = null;
            }
            // Padding is not applied; only margins offset a child, and those are 0 for the params
            // setContent creates.
            int left = params != null ? params.leftMargin : 0;
            ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
            ViewGroup.MarginLayoutParams params1 = null;
            if (layoutParams1 instanceof ViewGroup.MarginLayoutParams) {
                params1 = (ViewGroup.MarginLayoutParams) layoutParams1;
            }
            int top = params1 != null ? params1.topMargin : 0;
            ViewUtils.layoutAligned(view, left, top, 8388611);
        }
    }

    @Override
    public final void onMeasure(int n, int n2) {
        for (Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext();) {
            View it = iterator.next();
            // measureChildWithMargins casts each child's params to MarginLayoutParams, so every
            // child must carry them, as the ones added by setContent do.
            this.measureChildWithMargins(it, n, 0, n2, 0);
        }
        this.setMeasuredDimension(n, n2);
    }
}
