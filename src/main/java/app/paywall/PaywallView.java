/*
 * Builds a subscription screen entirely in code. The constructor adds, as direct children, a close
 * button, a title, a subtitle and a benefit line, a divider, seven option rows, two buttons, a
 * rule text and an underlined restore link. onMeasure measures the children, adds up the height
 * taken by all of them except the close button and the benefit line, and scales three vertical
 * gaps down proportionally when the remaining space is too small for them. onLayout then stacks
 * the top group downward from the title using those gaps, and stacks the bottom group upward from
 * the view's bottom edge. onLayout therefore relies on onMeasure having refreshed measuredSizes
 * first. The overridden getters give BaseBannerView access to the close button, the buttons and
 * the lower texts.
 */
package app.paywall;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewGroupKt;

import com.google.android.material.button.MaterialButton;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


import app.utils.ViewUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class PaywallView extends BaseBannerView {

    @NotNull
    public final AppCompatTextView titleView;
    @NotNull
    public final AppCompatImageView closeButton;
    @NotNull
    public final AppCompatTextView subtitleView;
    @NotNull
    public final AppCompatTextView benefitView;
    @NotNull
    public final View dividerView;
    /**
     * Rows in display order. The array length also enters the gap budget in onMeasure, because one
     * gap of size [2] follows every row.
     */
    @NotNull
    public final AppCompatTextView[] optionViews;
    @NotNull
    public final MaterialButton subscribeButton;
    @NotNull
    public final MaterialButton tryFreeButton;
    @NotNull
    public final AppCompatTextView ruleView;
    @NotNull
    public final AppCompatTextView restoreView;

    /**
     * Preferred gaps in pixels: [0] is above the title, [1] is between the title and the
     * subtitle/benefit row, and [2] follows each option row. Only read after construction.
     */
    @NotNull
    public final Integer[] fixedSizes =
            new Integer[]{
                    ViewUtils.dpToPx(66),
                    ViewUtils.dpToPx(40),
                    ViewUtils.dpToPx(12)
            };

    /**
     * Gaps that onLayout actually uses. Each onMeasure overwrites every entry from fixedSizes,
     * either unchanged or scaled down. The initial values equal fixedSizes.
     */
    @NotNull
    public final Integer[] measuredSizes =
            new Integer[]{
                    ViewUtils.dpToPx(66),
                    ViewUtils.dpToPx(40),
                    ViewUtils.dpToPx(12)
            };

    public PaywallView(
            @NotNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);

        // title
        AppCompatTextView title = new AppCompatTextView(context);
        title.setText(2131886666);
        title.setTextSize(32.0f);
        title.setTextColor(ViewUtils.getColorCompat(title, 2131100367));
        ViewUtils.setFontCompat(title, 2131296261);
        addView(title);
        titleView = title;

        // close image button
        AppCompatImageView closeButton = new AppCompatImageView(context);
        // No parent layout applies these margins. onLayout reads rightMargin and topMargin back to
        // inset the button from the top-end corner, here by 12dp and 24dp.
        ViewGroup.MarginLayoutParams layoutParams;
        layoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
        layoutParams.setMargins(0, ViewUtils.dpToPx(24), ViewUtils.dpToPx(12), 0);
        closeButton.setLayoutParams(layoutParams);
        int padding = ViewUtils.dpToPx(6);
        closeButton.setPadding(padding, padding, padding, padding);
        closeButton.setImageResource(2131231180);
        ViewUtils.setActionBarItemBackground(closeButton);
        addView(closeButton);
        this.closeButton = closeButton;


        // subtitle
        AppCompatTextView subtitle = new AppCompatTextView(context);
        ViewGroup.MarginLayoutParams lp2;
        lp2 = new ViewGroup.MarginLayoutParams(-2, -2);
        // Only the left margin is used: onLayout reads it as the subtitle's inset from the start
        // edge.
        lp2.setMargins(ViewUtils.dpToPx(34), 0, 0, 0);
        subtitle.setLayoutParams(lp2);
        subtitle.setText(2131886334);
        subtitle.setTextSize(17.0f);
        subtitle.setTextColor(ViewUtils.getColorCompat(subtitle, 2131100367));
        ViewUtils.setFontCompat(subtitle, 2131296261);
        addView(subtitle);
        subtitleView = subtitle;

        // benefit
        AppCompatTextView benefit = new AppCompatTextView(context);
        ViewGroup.MarginLayoutParams lp3;
        lp3 = new ViewGroup.MarginLayoutParams(-2, -2);
        // onLayout reads this right margin as the benefit line's inset from the end edge, because
        // the line is aligned to END.
        lp3.setMargins(0, 0, ViewUtils.dpToPx(30), 0);
        benefit.setLayoutParams(lp3);
        benefit.setCompoundDrawablesRelativeWithIntrinsicBounds(2131231231, 0, 0, 0);
        benefit.setCompoundDrawablePadding(ViewUtils.dpToPx(4));
        benefit.setText(2131886474);
        benefit.setTextSize(17.0f);
        benefit.setTextColor(ViewUtils.getColorCompat(benefit, 2131100367));
        ViewUtils.setFontCompat(benefit, 2131296261);
        addView(benefit);
        benefitView = benefit;

        View divider = new View(context);
        // The divider's margins do three jobs. measureChildWithMargins subtracts the left and
        // right margins from its width. onLayout adds the top margin below the subtitle and places
        // the first option row one bottom margin below the divider.
        int smallHeight = ViewUtils.dpToPx(0.5);
        ViewGroup.MarginLayoutParams lp;
        lp = new ViewGroup.MarginLayoutParams(-1, smallHeight);
        int dividerMargin = ViewUtils.dpToPx(16);
        lp.setMargins(dividerMargin, dividerMargin, dividerMargin, dividerMargin);
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(ViewUtils.getColorCompat(divider, 2131099846));
        addView(divider);
        dividerView = divider;

        // Array order is layout order, top to bottom. Only the final call passes true, so only the
        // final row lacks the trailing drawable.
        optionViews = new AppCompatTextView[7];
        optionViews[0] = addOptionView(2131886326, false);
        optionViews[1] = addOptionView(2131886327, false);
        optionViews[2] = addOptionView(2131886328, false);
        optionViews[3] = addOptionView(2131886329, false);
        optionViews[4] = addOptionView(2131886330, false);
        optionViews[5] = addOptionView(2131886331, false);
        optionViews[6] = addOptionView(2131886332, true);


        // subscribe button
        MaterialButton subscribe = new MaterialButton(context, null, 2131952646);
        int btnHeight = ViewUtils.dpToPx(60);
        ViewGroup.MarginLayoutParams lp4;
        lp4 = new ViewGroup.MarginLayoutParams(-1, btnHeight);
        // The side margins narrow the button in measureChildWithMargins, and the left margin is
        // its x offset in onLayout. The 12dp bottom margin is the gap kept above the try-free
        // button.
        lp4.setMargins(ViewUtils.dpToPx(30), 0, ViewUtils.dpToPx(30), ViewUtils.dpToPx(12));
        subscribe.setLayoutParams(lp4);
        subscribe.setTextSize(16.0f);
        subscribe.setText(context.getString(2131886518, " ", "-"));
        subscribe.setTextColor(ViewUtils.getColorCompat(subscribe, 2131099755));
        ViewUtils.setFontCompat(subscribe, 2131296261);
        subscribe.setAllCaps(false);
        subscribe.setInsetTop(0);
        subscribe.setInsetBottom(0);
        subscribe.setCornerRadius(ViewUtils.dpToPx(10));
        // A white fill with a 1dp outline in the same colour as the text.
        subscribe.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        subscribe.setStrokeWidth(ViewUtils.dpToPx(1));
        int strokeColor = ViewUtils.getColorCompat(subscribe, 2131099755);
        subscribe.setStrokeColor(ColorStateList.valueOf(strokeColor));
        subscribe.setGravity(17);
        addView(subscribe);
        subscribeButton = subscribe;

        // try free
        MaterialButton tryFree = new MaterialButton(context);
        int tryFreeHeight = ViewUtils.dpToPx(60);
        ViewGroup.MarginLayoutParams lp5;
        lp5 = new ViewGroup.MarginLayoutParams(-1, tryFreeHeight);
        // The 16dp bottom margin is the gap onLayout keeps between this button and the rule text
        // below it.
        lp5.setMargins(ViewUtils.dpToPx(30), 0, ViewUtils.dpToPx(30), ViewUtils.dpToPx(16));
        tryFree.setLayoutParams(lp5);
        tryFree.setText(2131886526);
        tryFree.setTextSize(19.0f);
        tryFree.setTextColor(Color.WHITE);
        ViewUtils.setFontCompat(tryFree, 2131296261);
        tryFree.setAllCaps(false);
        tryFree.setInsetTop(0);
        tryFree.setInsetBottom(0);
        tryFree.setCornerRadius(ViewUtils.dpToPx(10));
        addView(tryFree);
        tryFreeButton = tryFree;

        // rule
        AppCompatTextView rule = new AppCompatTextView(context);
        ViewGroup.MarginLayoutParams lp6;
        lp6 = new ViewGroup.MarginLayoutParams(-1, -2);
        // onLayout lifts the rule this far above the restore link's top.
        lp6.setMargins(0, 0, 0, ViewUtils.dpToPx(8));
        rule.setLayoutParams(lp6);
        String content = context.getString(2131886519, "-", "--", "--");
        rule.setText(content);
        rule.setTextSize(12.0f);
        rule.setTextColor(Color.parseColor("#929698"));
        int rulePadding = ViewUtils.dpToPx(16);
        // The horizontal inset comes from padding, not margins, because onLayout places the rule
        // at x offset 0.
        rule.setPadding(rulePadding, 0, rulePadding, 0);
        rule.setGravity(1);
        addView(rule);
        ruleView = rule;

        // restore
        AppCompatTextView restore = new AppCompatTextView(context);
        ViewGroup.MarginLayoutParams lp7;
        lp7 = new ViewGroup.MarginLayoutParams(-2, -2);
        // onLayout keeps the link this far above the view's bottom edge.
        lp7.setMargins(0, 0, 0, ViewUtils.dpToPx(12));
        restore.setLayoutParams(lp7);
        restore.setTextSize(12.0f);
        restore.setText(2131886497);
        int restoreTextColor = Color.parseColor("#929698");
        restore.setTextColor(restoreTextColor);
        int padVertical = ViewUtils.dpToPx(8);
        int padHorizontal = ViewUtils.dpToPx(16);
        restore.setPadding(padHorizontal, padVertical, padHorizontal, padVertical);
        ViewUtils.setUnderline(restore);
        addView(restore);
        restoreView = restore;
    }


    /**
     * Places children in two stacks, and the blocks must keep this order because several read
     * getTop or getBottom of a sibling placed earlier in the same pass. The top stack flows down:
     * title, then subtitle and benefit on one row, then the divider, then the option rows. The
     * bottom stack flows up: restore, rule, try free, subscribe. Each of these goes above the
     * previous one's top, raised by its own bottom margin.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        {
            View view = getBtnClose();
            ViewGroup.LayoutParams p10 = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = p10 instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) p10 : null;
            int marginEnd = marginLayoutParams == null ? 0 : marginLayoutParams.rightMargin;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams2 = layoutParams instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            ViewUtils.layoutAligned(view, marginEnd, marginLayoutParams2 == null ? 0 : marginLayoutParams2.topMargin, Gravity.END);
        }
        {
            // The title's top is the gap from onMeasure, scaled down when space is short.
            ViewUtils.layoutAligned(titleView, 0, measuredSizes[0], Gravity.CENTER_HORIZONTAL);
        }
        {
            View view = subtitleView;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof
                    ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            int marginStart = marginLayoutParams == null ? 0 : marginLayoutParams.leftMargin;
            // The subtitle and the benefit line get the same top, so they sit on one row, aligned
            // to opposite edges.
            int finalTop = titleView.getBottom() + measuredSizes[1];
            ViewUtils.layoutAligned(view, marginStart, finalTop, Gravity.START);
        }
        {
            View view = benefitView;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof
                    ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            int marginStart = marginLayoutParams == null ? 0 : marginLayoutParams.rightMargin;
            int finalTop = titleView.getBottom() + measuredSizes[1];
            ViewUtils.layoutAligned(view, marginStart, finalTop, Gravity.END);
        }
        {
            View view = dividerView;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            int marginStart = marginLayoutParams == null ? 0 : marginLayoutParams.leftMargin;
            // The top follows the subtitle's bottom plus the divider's own top margin. The benefit
            // line's height is not taken into account.
            int ty = subtitleView.getBottom();
            ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams2 = layoutParams1 instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) layoutParams1 : null;
            ViewUtils.layoutAligned(view, marginStart, ty + (marginLayoutParams2 == null ? 0 : marginLayoutParams2.topMargin), Gravity.START);
        }
        {
            int dividerBottom = dividerView.getBottom();
            ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            int bottomMargin = marginLayoutParams == null ? 0 : marginLayoutParams.bottomMargin;
            // The first row starts one divider bottom margin below the divider.
            int ty = dividerBottom + bottomMargin;
            AppCompatTextView[] appCompatTextViewArr = optionViews;
            int length = appCompatTextViewArr.length;
            int i = 0;
            int optionTop = ty;
            while (i < length) {
                AppCompatTextView option = appCompatTextViewArr[i];
                i++;
                ViewUtils.layoutAligned(option, 0, optionTop);
                // Each next top adds the row's measured height and gap [2]. For example, with 50px
                // rows and a 12px gap, the tops are ty, ty+62, ty+124, and so on.
                optionTop += option.getMeasuredHeight() + measuredSizes[2];
            }
        }
        {
            View restore = getTvRestore();
            // b - t is this view's own height, so the link's bottom edge ends up bottomMargin
            // above the view's bottom.
            int bottom = b - t - restore.getMeasuredHeight();
            ViewGroup.LayoutParams lp = restore.getLayoutParams();
            ViewGroup.MarginLayoutParams hp = lp instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) lp : null;
            int bottomMargin = hp == null ? 0 : hp.bottomMargin;
            int finalHeight = bottom - bottomMargin;
            ViewUtils.layoutAligned(restore, 0, finalHeight, Gravity.CENTER_HORIZONTAL);
        }
        {
            View rule = this.getTvRule();
            // Needs the restore link to have been laid out already in this pass, since its top
            // anchors the rule.
            int top = this.getTvRestore().getTop() - rule.getMeasuredHeight();
            ViewGroup.LayoutParams lp = rule.getLayoutParams();
            ViewGroup.MarginLayoutParams margin = lp instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) lp : null;
            int bottomMargin = margin == null ? 0 : margin.bottomMargin;
            int finalTop = top - bottomMargin;
            ViewUtils.layoutAligned(rule, 0, finalTop, Gravity.START);
        }
        {
            View tryFree = this.getBtnTryFree();
            ViewGroup.LayoutParams p10 = tryFree.getLayoutParams();
            ViewGroup.MarginLayoutParams lp = p10 instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) p10 : null;
            int marginStart = lp == null ? 0 : lp.leftMargin;
            // Anchored to the rule's top, which was set just above; the left margin is the x
            // offset.
            int top = this.getTvRule().getTop() - tryFree.getMeasuredHeight();
            ViewGroup.LayoutParams lp1 = tryFree.getLayoutParams();
            ViewGroup.MarginLayoutParams lp2 = lp1 instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) lp1 : null;
            int bottomMargin = lp2 == null ? 0 : lp2.bottomMargin;
            int finalTop = top - bottomMargin;
            ViewUtils.layoutAligned(tryFree, marginStart, finalTop, Gravity.START);
        }

        {
            View subscribe = this.getBtnSubscribe();
            ViewGroup.LayoutParams p10 = subscribe.getLayoutParams();
            ViewGroup.MarginLayoutParams lp = p10 instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) p10 : null;
            int marginStart = lp == null ? 0 : lp.leftMargin;
            // Anchored to the try-free button's top, so this block must run after the try-free
            // block.
            int top = this.getBtnTryFree().getTop() - subscribe.getMeasuredHeight();
            ViewGroup.LayoutParams lp1 = subscribe.getLayoutParams();
            ViewGroup.MarginLayoutParams lp2 = lp1 instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) lp1 : null;
            int bottomMargin = lp2 == null ? 0 : lp2.bottomMargin;
            int finalTop = top - bottomMargin;
            ViewUtils.layoutAligned(subscribe, marginStart, finalTop, Gravity.START);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureChildren ignores margins. The try-free button, the subscribe button and the
        // divider are measured again with margins, so that their side margins shrink their widths.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        measureChildWithMargins(getBtnTryFree(), widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(getBtnSubscribe(), widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(dividerView, widthMeasureSpec, 0, heightMeasureSpec, 0);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Sums the measured height plus margins of every child except those the filter drops. The
        // benefit line shares the subtitle's row, and the close button is not stacked with the
        // other children.
        Sequence children = SequencesKt.filter(ViewGroupKt.getChildren(this),
                new PaywallView.ExcludeChildFilter());
        Iterator childIterator = children.iterator();

        int usedHeight = 0;
        while (childIterator.hasNext()) {
            usedHeight += ViewUtils.getMeasuredHeightWithMargins((View) childIterator.next());
        }

        // The space left over for the three adjustable gaps.
        int sizeAvailable = heightSize - usedHeight;
        // The gap budget is [0] + [1] + [2] * rows. Scaling happens only when the leftover space
        // is positive but below that budget. When the space is zero, negative or large enough, the
        // gaps keep their full values. At 2px per dp the budget is 132 + 80 + 24 * 7 = 380px.
        boolean notFitVerticalSpace = sizeAvailable < this.fixedSizes[0] + this.fixedSizes[1]
                + this.fixedSizes[2] * this.optionViews.length
                && 1 <= sizeAvailable;
        if (notFitVerticalSpace) {
            // Every gap shrinks by the same ratio and is rounded. For example, with a 380px budget
            // and 190px available, the ratio is 0.5 and the gaps become 66, 40 and 12 px.
            float ratio = (float) sizeAvailable * 1.0F / (float) (this.fixedSizes[0]
                    + this.fixedSizes[1] + this.fixedSizes[2] * this.optionViews.length);
            int index = 0;
            for (Integer size : this.fixedSizes) {
                this.measuredSizes[index] = Math.round((float) size * ratio);
                ++index;
            }
        } else {
            int index = 0;
            for (Integer size : this.fixedSizes) {
                this.measuredSizes[index] = size;
                ++index;
            }
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * These overrides give BaseBannerView the views built in the constructor; each returns its
     * field unchanged.
     */
    @NotNull
    @Override
    public AppCompatImageView getBtnClose() {
        return closeButton;
    }

    @NotNull
    @Override
    public MaterialButton getBtnSubscribe() {
        return subscribeButton;
    }

    @NotNull
    @Override
    public MaterialButton getBtnTryFree() {
        return tryFreeButton;
    }

    @NotNull
    @Override
    public AppCompatTextView getTvRestore() {
        return restoreView;
    }

    @NotNull
    @Override
    public AppCompatTextView getTvRule() {
        return ruleView;
    }

    /**
     * Creates one option row, adds it as a child immediately and returns it, so call order fixes
     * the child order. Rows other than the last get a drawable at the end. The 34dp start padding
     * matches the subtitle's 34dp left margin, so the option text lines up under the subtitle.
     */
    public final AppCompatTextView addOptionView(@StringRes int textResId, boolean last) {
        AppCompatTextView text = new AppCompatTextView(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -2);
        text.setLayoutParams(lp);
        if (!last) {
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 2131231232, 0);
        }
        text.setText(textResId);
        text.setTextSize(16.0f);
        int paddingStart = ViewUtils.dpToPx(34);
        int paddingEnd = ViewUtils.dpToPx(50);
        text.setPadding(paddingStart, 0, paddingEnd, 0);
        text.setTextColor(ViewUtils.getColorCompat(text, 2131100360));
        addView(text);
        return text;
    }

    // Children that are left out when summing the height taken by the layout.
    final class ExcludeChildFilter extends Lambda implements Function1 {
        /**
         * The 1 passed to Lambda is the function's arity, one argument.
         */
        public ExcludeChildFilter() {
            super(1);
        }

        @Override
        public final Object invoke(Object object) {
            // Returns true for children to keep in the height sum. It returns false only for the
            // close button and the benefit line, compared with equals.
            View view = (View) object;
            Intrinsics.checkNotNullParameter(view, "it");
            return !Intrinsics.areEqual(view,
                    PaywallView.this.getBtnClose())
                    && !Intrinsics.areEqual(view,
                    PaywallView.this.benefitView);
        }
    }
}
