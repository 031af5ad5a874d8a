/*
 * Lays out four styled text lines as a block centered both ways inside this group, all sharing one
 * left edge. The constructor gets each line from TextViewFactory with a styler object that sets
 * its text, size, color and start drawable, and for lines two to four a 12 dp top margin.
 * onMeasure measures the children, and onLayout sums their heights to find the block's top, takes
 * the widest child, capped at this view's width, for the shared left edge, then stacks each line
 * under the one before.
 */
package app.paywall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewGroupKt;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import media.TextViewFactory;

import app.utils.ViewUtils;

public final class TextColumnLayout extends ViewGroup {

    public final AppCompatTextView line1;

    public final AppCompatTextView line2;

    public final AppCompatTextView line3;

    public final AppCompatTextView line4;

    /**
     * onLayout sizes the block from this group's children but positions these four fields, so the
     * children and the fields need to be the same views.
     */
    public TextColumnLayout(Context context) {
        super(context);
        AppCompatTextView firstLine = TextViewFactory.createTextView(this, 0, 0, FirstLineStyler.INSTANCE, 7);
        this.line1 = firstLine;
        AppCompatTextView secondLine = TextViewFactory.createTextView(this, 0, 0, SecondLineStyler.INSTANCE, 7);
        this.line2 = secondLine;
        AppCompatTextView thirdLine = TextViewFactory.createTextView(this, 0, 0, ThirdLineStyler.INSTANCE, 7);
        this.line3 = thirdLine;
        AppCompatTextView fourthLine = TextViewFactory.createTextView(this, 0, 0, FourthLineStyler.INSTANCE, 7);
        this.line4 = fourthLine;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Heights include margins; four 18 px lines with 12 px top margins on lines two to four
        // give 18 + 3 × 30 = 108, and a 200 px tall view starts the block at (200 - 108) / 2 = 46.
        // When the lines are taller than the view, startY is negative and the block overflows
        // equally above and below.
        int totalHeight = 0;
        Iterator iterator = ViewGroupKt.getChildren(this).iterator();
        while (iterator.hasNext()) {
            View next = (View) iterator.next();
            totalHeight += ViewUtils.getMeasuredHeightWithMargins(next);
        }
        int startY = (this.getMeasuredHeight() - totalHeight) / 2;
        Iterator iterator2 = ViewGroupKt.getChildren(this).iterator();
        // With no children, control falls through to the NoSuchElementException below, so this
        // layout needs at least one child.
        if (iterator2.hasNext()) {
            // The widest child is capped at this view's width so startX is never negative: widest
            // 240 in a 300 px view gives startX 30, while 400 is capped to 300 and gives 0.
            int maxWidth = ((View) iterator2.next()).getMeasuredWidth();
            while (iterator2.hasNext()) {
                int childWidth = ((View) iterator2.next()).getMeasuredWidth();
                if (maxWidth < childWidth) {
                    maxWidth = childWidth;
                }
            }
            int ownWidth = this.getMeasuredWidth();
            if (maxWidth > ownWidth) {
                maxWidth = ownWidth;
            }
            int startX = (this.getMeasuredWidth() - maxWidth) / 2;
            // The first line goes at startY with no margin added, matching its styler, which sets
            // none.
            ViewUtils.layoutAligned(this.line1, startX, startY);
            AppCompatTextView secondLine = this.line2;
            int firstLineBottom = this.line1.getBottom();
            ViewGroup.LayoutParams layoutParams4 = secondLine.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParams1;
            if (layoutParams4 instanceof ViewGroup.MarginLayoutParams) {
                marginParams1 = (ViewGroup.MarginLayoutParams) layoutParams4;
            } else {
                marginParams1 = null;
            }
            // Each later line's top is the previous line's bottom plus its own top margin; a first
            // line ending at 64 with a 12 px margin puts the second line at 76.
            ViewUtils.layoutAligned(secondLine, startX, firstLineBottom + (marginParams1 != null ? marginParams1.topMargin : 0), 8388611);
            AppCompatTextView thirdLine = this.line3;
            int secondLineBottom = this.line2.getBottom();
            ViewGroup.LayoutParams layoutParams6 = thirdLine.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParams2;
            if (layoutParams6 instanceof ViewGroup.MarginLayoutParams) {
                marginParams2 = (ViewGroup.MarginLayoutParams) layoutParams6;
            } else {
                marginParams2 = null;
            }
            ViewUtils.layoutAligned(thirdLine, startX, secondLineBottom + (marginParams2 != null ? marginParams2.topMargin : 0), 8388611);
            AppCompatTextView fourthLine = this.line4;
            int thirdLineBottom = this.line3.getBottom();
            ViewGroup.LayoutParams layoutParams8 = fourthLine.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParams3;
            if (layoutParams8 instanceof ViewGroup.MarginLayoutParams) {
                marginParams3 = (ViewGroup.MarginLayoutParams) layoutParams8;
            } else {
                marginParams3 = null;
            }
            ViewUtils.layoutAligned(fourthLine, startX, thirdLineBottom + (marginParams3 != null ? marginParams3.topMargin : 0), 8388611);
            return;
        }
        throw new NoSuchElementException();
    }

    /**
     * measureChildren measures each non-GONE child with this view's own specs and without margins,
     * before onLayout reads the measured sizes.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stateless singleton handed to TextViewFactory; invoke casts its argument to TextView, so any
     * other type throws ClassCastException. It sets no margin, so the first line starts exactly at
     * startY.
     */
    public static final class FirstLineStyler extends Lambda implements Function1 {

        public static final FirstLineStyler INSTANCE = new FirstLineStyler();

        public FirstLineStyler() {
            super(1);
        }

        @Override 
        public final Object invoke(Object obj) {
            TextView textView = (TextView) obj;
            textView.setText(2131886326);
            textView.setTextSize(13.0f);
            textView.setTextColor(-1);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(2131231235, 0, 0, 0);
            textView.setCompoundDrawablePadding(ViewUtils.dpToPx(12));
            return Unit.INSTANCE;
        }
    }

    /**
     * Fourth-line styler, the same as the second and third apart from its text.
     */
    public static final class FourthLineStyler extends Lambda implements Function1 {

        public static final FourthLineStyler INSTANCE = new FourthLineStyler();

        public FourthLineStyler() {
            super(1);
        }

        @Override 
        public final Object invoke(Object obj) {
            TextView textView = (TextView) obj;
            Integer dp = 12;
            ViewUtils.setMarginsCompat(textView, 0, ViewUtils.dpToPx(dp), 0, 0, 13);
            textView.setText(2131886329);
            textView.setTextSize(13.0f);
            textView.setTextColor(-1);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(2131231235, 0, 0, 0);
            textView.setCompoundDrawablePadding(ViewUtils.dpToPx(dp));
            return Unit.INSTANCE;
        }
    }

    /**
     * Adds to the first line's setup a 12 dp top margin, which onLayout puts between this line and
     * the one above; the drawable padding reuses the same 12 dp value.
     */
    public static final class SecondLineStyler extends Lambda implements Function1 {

        public static final SecondLineStyler INSTANCE = new SecondLineStyler();

        public SecondLineStyler() {
            super(1);
        }

        @Override 
        public final Object invoke(Object obj) {
            TextView textView = (TextView) obj;
            Integer dp = 12;
            ViewUtils.setMarginsCompat(textView, 0, ViewUtils.dpToPx(dp), 0, 0, 13);
            textView.setText(2131886327);
            textView.setTextSize(13.0f);
            textView.setTextColor(-1);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(2131231235, 0, 0, 0);
            textView.setCompoundDrawablePadding(ViewUtils.dpToPx(dp));
            return Unit.INSTANCE;
        }
    }

    /**
     * Third-line styler with the same margin, size, color and drawable as the second, differing
     * only in its text.
     */
    public static final class ThirdLineStyler extends Lambda implements Function1 {

        public static final ThirdLineStyler INSTANCE = new ThirdLineStyler();

        public ThirdLineStyler() {
            super(1);
        }

        @Override 
        public final Object invoke(Object obj) {
            TextView textView = (TextView) obj;
            Integer dp = 12;
            ViewUtils.setMarginsCompat(textView, 0, ViewUtils.dpToPx(dp), 0, 0, 13);
            textView.setText(2131886328);
            textView.setTextSize(13.0f);
            textView.setTextColor(-1);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(2131231235, 0, 0, 0);
            textView.setCompoundDrawablePadding(ViewUtils.dpToPx(dp));
            return Unit.INSTANCE;
        }
    }
}
