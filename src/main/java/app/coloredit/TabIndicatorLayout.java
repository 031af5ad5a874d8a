/*
 * A tab strip that lays its TextView tabs side by side, each measured at half the strip's width,
 * and draws a 3 by 60 indicator bar at its top edge aligned to the selected tab. addTab tags each
 * tab with its insertion index and registers the layout itself as the click function, so a click
 * stores that tab in the delegated selectedTab property. SelectedTabProperty reacts to that change
 * by recolouring tabs, reporting the index to onPageSelectedListener and starting
 * indicatorAnimator, whose updates move indicatorRect and redraw the view. The first child becomes
 * the selected tab during the first layout pass.
 */
package app.coloredit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewGroupKt;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;
import app.utils.ViewClickBinder;
import app.utils.ViewUtils;
import youdao.pdf.cam.scanner.free.R;

public final class TabIndicatorLayout extends ViewGroup implements Function1 {

    @NotNull
    public final Rect indicatorRect = new Rect(0, 0, ViewUtils.dpToPx(60), ViewUtils.dpToPx(3));
    /**
     * Runs for 300 ms between two left-edge positions that SelectedTabProperty sets through
     * setIntValues.
     */
    public final ValueAnimator indicatorAnimator;

    @Nullable
    public View[] pages;

    @Nullable
    public Function1<? super Integer, Unit> onPageSelectedListener;

    @NotNull
    public final SelectedTabProperty selectedTabDelegate;

    @NotNull
    public final Paint indicatorPaint;
    /**
     * Single property reference for selectedTab, passed to the delegate on every get and set.
     */
    public static final KProperty<Object>[] delegatedProperties;

    static {
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl reference = new MutablePropertyReference1Impl(TabIndicatorLayout.class, "selectedTab", "getSelectedTab()Landroid/widget/TextView;", 0);
        properties[0] = reference;
        delegatedProperties = properties;
    }

    public TabIndicatorLayout(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        final TabIndicatorLayout tabIndicatorLayout = this;
        // Created with no values; SelectedTabProperty sets integer endpoints before each start, so
        // the animated values read below are Integers.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[0]);
        animator.setDuration(300L);
        // Moves the indicator to the animated x offset
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(@NotNull ValueAnimator valueAnimator) {
                Intrinsics.checkNotNullParameter(valueAnimator, "it");
                Object animatedValue = valueAnimator.getAnimatedValue();
                // A non-Integer value leaves the rect in place, but the view is still invalidated.
                Integer num = animatedValue instanceof Integer ? (Integer) animatedValue : null;
                if (num != null) {
                    tabIndicatorLayout.indicatorRect.offsetTo(num.intValue(), 0);
                }
                tabIndicatorLayout.invalidate();
            }
        });
        this.indicatorAnimator = animator;
        // The delegate must exist before any layout pass, since onLayout reads and writes
        // selectedTab through it.
        this.selectedTabDelegate = new SelectedTabProperty(this);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ViewUtils.getColorCompat(this, R.color.GN900));
        this.indicatorPaint = paint;
        setId(R.id.tab_indicator_layout);
        // ViewGroup skips onDraw by default; clearing this flag lets the indicator be drawn.
        setWillNotDraw(false);
    }

    /**
     * Static accessor that lets SelectedTabProperty read the private selectedTab getter.
     */
    public static final TextView selectedTabOf(TabIndicatorLayout tabIndicatorLayout) {
        return tabIndicatorLayout.getSelectedTab();
    }

    private final TextView getSelectedTab() {
        return this.selectedTabDelegate.getValue(this, delegatedProperties[0]);
    }

    private final void setSelectedTab(TextView textView) {
        this.selectedTabDelegate.setValue(this, delegatedProperties[0], textView);
    }

    public final void setOnPageSelectedListener(@NotNull Function1<? super Integer, Unit> function1) {
        Intrinsics.checkNotNullParameter(function1, "listener");
        this.onPageSelectedListener = function1;
    }

    /**
     * Returns the selected tab's index tag, or 0 when nothing is selected yet or the tag is not an
     * Integer.
     */
    public final int getCurrentIndex() {
        View view = getSelectedTab();
        Object tag = view != null ? view.getTag(R.id.indicator_tab_index) : null;
        Integer index = null;
        if (tag instanceof Integer) {
            index = (Integer) tag;
        }
        return index != null ? index.intValue() : 0;
    }

    public final void setCurrentIndex(int i) {
    }

    public final void setupPages(@NotNull View... viewArr) {
        Intrinsics.checkNotNullParameter(viewArr, "pages");
        this.pages = viewArr;
    }

    public final void addTab(@NotNull String str) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, 0, 0, 0);
        textView.setText(str);
        textView.setTextSize(14.0f);
        ViewUtils.setFontCompat(textView, R.font.bold_font);
        // The tag is the child count before adding, so tabs are numbered 0, 1, 2 in the order they
        // are added.
        textView.setTag(R.id.indicator_tab_index, Integer.valueOf(getChildCount()));
        addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The layout itself is the click function, so every tab click reaches invoke below.
        ViewClickBinder.bind(textView, this);
    }

    /**
     * Stores the clicked tab as the selected tab, which fires SelectedTabProperty's afterChange;
     * only TextViews are bound by addTab, so the cast holds for them.
     */
    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        Intrinsics.checkNotNullParameter(view, "view");
        setSelectedTab((TextView) view);
        return Unit.INSTANCE;
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Each tab takes half of the available width
        measureChildren(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(i) / 2, View.MeasureSpec.EXACTLY), i2);
        setMeasuredDimension(i, i2);
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        // Each child is laid out at the running left offset with top 0, and the offset then grows
        // by that child's right edge.
        int left = 0;
        for (Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext();) {
            View view = iterator.next();
            ViewUtils.layoutAligned(view, left, 0);
            left += view.getRight();
        }
        // On the first layout with children the first child is selected, which also fires
        // afterChange and reports index 0 to the listener; later passes keep the current
        // selection.
        if (getSelectedTab() == null) {
            View view2 = getChildAt(0);
            setSelectedTab(view2 instanceof TextView ? (TextView) view2 : null);
        }
    }

    @Override
    public final void onDraw(@NotNull Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // The indicator is drawn only when at least one tab exists, at the rect's current animated
        // position, on top of what super.onDraw painted.
        if (getChildCount() > 0) {
            canvas.drawRect(this.indicatorRect, this.indicatorPaint);
        }
    }
}
