/*
 * Builds a paywall screen in code on top of BaseBannerView. The constructor creates each child
 * through initializer lambdas, and onMeasure measures every child with its margins. onLayout pins
 * the background, close and restore views near the top and stacks title, price, rating pager,
 * indicator, the three option rows and the confirm button against the bottom edge. handleFirstSku
 * and handleSecondSku fill the option rows from SkuDetails. applySelection switches every view
 * tied to the chosen option at once, and the starting styles match applySelection(false), with the
 * second option selected.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewGroupKt;
import androidx.viewpager2.widget.ViewPager2;

import billing.PeriodUtilsKt;
import app.kotlin.util.ButtonBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.paywall.BaseBannerView;
import app.paywall.PageIndicatorView;
import app.paywall.PriceTextFormatter;
import app.utils.ViewClickBinder;
import app.utils.ViewUtils;

import kotlin.Unit;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;

import kotlin.jvm.functions.Function1;

import java.util.Iterator;

import media.TextViewFactory;

import org.jetbrains.annotations.NotNull;

/**
 * 订阅页：评分轮播 + 分页指示器 + 免费试用开关与两个方案选项
 */
public final class SubscriptionPlanView extends BaseBannerView {
    public final AppCompatImageView backgroundImage;
    public final ViewPager2 ratingPager;
    public final PageIndicatorView pagerIndicator;
    public final AppCompatImageView closeButton;
    public final AppCompatTextView restoreView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView priceView;
    public final AppCompatTextView freeTrialText;
    public final AppCompatTextView firstPlanText;
    public final AppCompatTextView secondPlanText;
    public final MaterialButton confirmButton;
    public final AppCompatTextView badgeView;
    public final AppCompatTextView termsView;
    public final AppCompatTextView privacyView;
    /**
     * Created once in the constructor by shakeContinue() and returned from getAnimator.
     */
    public final Animator shakeAnimator;
    /**
     * Read and written through the animator repeat-count accessors; the constructor starts it at
     * 2.
     */
    public int repeatCount;

    public SubscriptionPlanView(@NotNull Context context) {
        super(context, null, 2, null);
        this.backgroundImage = TextViewFactory.createImageView(this, -1, -1, BackgroundImageInit.INSTANCE, 4);
        this.closeButton = TextViewFactory.createImageView(this, 0, 0, CloseButtonInit.INSTANCE, 7);
        this.restoreView = TextViewFactory.createTextView(this, 0, 0, RestoreViewInit.INSTANCE, 7);
        this.titleView = TextViewFactory.createTextView(this, -1, -2, TitleViewInit.INSTANCE, 4);
        this.priceView = TextViewFactory.createTextView(this, -1, -2, PriceViewInit.INSTANCE, 4);
        // The pager is built by hand with MarginLayoutParams of full width (-1) and a fixed 127dp
        // height before RatingPagerInit runs; onLayout's margin helpers later read those params
        // back.
        final int pagerHeight = ViewUtils.dpToPx(127);
        final ViewPager2 pager = new ViewPager2(getContext());
        pager.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, pagerHeight));
        RatingPagerInit.INSTANCE.invoke(pager);
        addView(pager);
        this.ratingPager = pager;
        final PageIndicatorView indicator = new PageIndicatorView(context);
        indicator.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
        // Gravity value 13 is not explained here; the indicator gets a 9dp top margin beneath the
        // pager.
        ViewUtils.setMarginsCompat(indicator, 0, ViewUtils.dpToPx(9), 0, 0, 13);
        // 将指示器绑定到评分轮播
        indicator.pager = ratingPager;
        // This callback keeps the indicator in step with page changes. It is registered alongside
        // the auto-scroll callback that RatingPagerInit already added.
        ratingPager.registerOnPageChangeCallback(new PageIndicatorCallback(indicator));
        addView(indicator);
        this.pagerIndicator = indicator;
        // The three option rows share full width and a fixed 44dp height. Their initializers are
        // inner classes because they call back into this view for texts and click handlers.
        this.freeTrialText = TextViewFactory.createTextView(this, -1, ViewUtils.dpToPx(44), new VibrateToggleInit(), 4);
        this.firstPlanText = TextViewFactory.createTextView(this, -1, ViewUtils.dpToPx(44), new FirstPlanInit(), 4);
        this.secondPlanText = TextViewFactory.createTextView(this, -1, ViewUtils.dpToPx(44), new SecondPlanInit(), 4);
        this.confirmButton = ButtonBuilder.createButton(this, 0, 0, ConfirmButtonInit.INSTANCE, 7);
        this.badgeView = TextViewFactory.createTextView(this, 0, 0, BadgeViewInit.INSTANCE, 7);
        // The terms and privacy initializers carry the Context for their click handlers, so a new
        // instance is made here rather than a shared one.
        this.termsView = TextViewFactory.createTextView(this, 0, 0, new TermsLinkInit(context), 7);
        this.privacyView = TextViewFactory.createTextView(this, 0, 0, new PrivacyLinkInit(context), 7);
        this.shakeAnimator = shakeContinue();
        this.repeatCount = 2;
    }

    @Override
    @NotNull
    public AppCompatImageView getBtnClose() { return closeButton; }
    @Override
    @NotNull
    public MaterialButton getBtnConfirm() { return confirmButton; }
    @Override
    @NotNull
    public AppCompatTextView getTvRestore() { return restoreView; }
    @Override
    public void setAnimatorRepeatCount(int count) { this.repeatCount = count; }
    @Override
    public int getAnimatorRepeatCount() { return repeatCount; }
    @Override
    @NotNull
    public Animator getAnimator() { return shakeAnimator; }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The background goes at the origin. The close button is pinned to the start edge and the
        // restore view to the end edge (8388611 and 8388613 are Gravity.START and Gravity.END),
        // each offset by its own margins.
        ViewUtils.layoutAligned(backgroundImage, 0, 0);
        ViewUtils.layoutAligned(closeButton, marginLeft(closeButton), marginTop(closeButton), 8388611);
        ViewUtils.layoutAligned(restoreView, marginRight(restoreView), marginTop(restoreView), 8388613);

        // Top-to-bottom stack order. The whole group is shifted down so that the last view's
        // bottom margin ends exactly at this view's bottom edge.
        final View[] views = {titleView, priceView, ratingPager, pagerIndicator,
                freeTrialText, firstPlanText, secondPlanText, getBtnConfirm()};
        // Example: a measured height of 2000 and a stack total of 1400 give a start y of 600. A
        // title 60 high with no margins is laid out at 600, and y moves to 660 for the price.
        int y = getMeasuredHeight();
        int totalHeight = 0;
        for (final View view : views) {
            totalHeight += ViewUtils.getMeasuredHeightWithMargins(view);
        }
        y -= totalHeight;
        for (final View view : views) {
            // Each view is centred horizontally (1 is Gravity.CENTER_HORIZONTAL) at its top margin
            // below the running y, and y then advances by its full height plus margins.
            ViewUtils.layoutAligned(view, marginLeft(view), marginTop(view) + y, 1);
            y += ViewUtils.getMeasuredHeightWithMargins(view);
        }
        // This runs after the loop so the confirm button's bottom is already set. The badge is
        // centred below it and the two links are pinned to the start and end edges, inside the
        // space reserved by the button's bottom margin.
        final View confirm = getBtnConfirm();
        ViewUtils.layoutAligned(badgeView, 0, confirm.getBottom() + marginTop(badgeView), 1);
        ViewUtils.layoutAligned(termsView, marginLeft(termsView), confirm.getBottom() + marginTop(termsView), 8388611);
        ViewUtils.layoutAligned(privacyView, marginRight(privacyView), confirm.getBottom() + marginTop(privacyView), 8388613);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured with its margins and with 0 space used by siblings, because
        // onLayout places each child itself rather than sharing out space.
        final Iterator<View> it = ViewGroupKt.getChildren(this).iterator();
        while (it.hasNext()) {
            final View child = it.next();
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void handleFirstSku(@NotNull SkuDetails skuDetails) {
        // The base handling runs first. Then the first option's text is rebuilt from the SKU and
        // shake is started with the values 1500 and 2400.
        super.handleFirstSku(skuDetails);
        firstPlanText.setText(buildFirstSkuText(skuDetails));
        shake(1500, 2400);
    }

    @Override
    public final void handleSecondSku(@NotNull SkuDetails skuDetails) {
        super.handleSecondSku(skuDetails);
        secondPlanText.setText(buildSecondSkuText(skuDetails));
        // Making the second SKU current matches the starting styles, where the second option is
        // shown as selected.
        setCurrentSku(skuDetails);
    }

    /**
     * The format argument is the free-trial day count as text, or "--" when details or its trial
     * period is null. For example, if parseFreeTrialDays returns 7, the format receives "7". The
     * price line follows after a newline. FirstPlanInit calls this with null, which also passes
     * null to the formatter.
     */
    public final SpannableStringBuilder buildFirstSkuText(SkuDetails details) {
        return (SpannableStringBuilder) new SpannableStringBuilder(getContext().getString(2131886670,
                new Object[] { ((details == null || details.getFreeTrialPeriod() == null)
                        ? null
                        : Integer.valueOf(PeriodUtilsKt.parseFreeTrialDays(details.getFreeTrialPeriod())).toString())
                        != null
                        ? ((details == null || details.getFreeTrialPeriod() == null)
                        ? null
                        : Integer.valueOf(PeriodUtilsKt.parseFreeTrialDays(details.getFreeTrialPeriod())).toString())
                        : "--" })).append("\n")
                .append(PriceTextFormatter.formatPriceText(this, 2131886671, details));
    }

    public final SpannableStringBuilder buildSecondSkuText(SkuDetails details) {
        // rank is -1 when details or its subscription period is null, and the range check below
        // then leaves the "--" placeholder.
        int rank = details != null && details.getSubscriptionPeriod() != null
                ? PeriodUtilsKt.parsePeriodIndex(details.getSubscriptionPeriod())
                : -1;
        String planName = "--";
        String[] plans = getResources().getStringArray(2130903045);
        Intrinsics.checkNotNullExpressionValue(plans, "resources.getStringArray(R.array.sku_plan)");
        // Any index outside the sku_plan array keeps "--". For example, with three plan names,
        // rank 1 picks the second name, while rank 3 or -1 shows "--".
        if (rank >= 0 && rank <= plans.length - 1) {
            planName = plans[rank];
        }
        return (SpannableStringBuilder) new SpannableStringBuilder(planName).append("\n")
                .append(PriceTextFormatter.formatPriceText(this, 2131886672, details));
    }

    /**
     * The two states differ in the end drawable and in the fourth ripple argument: a color
     * resource when selected, white (-1) otherwise. The 6dp and 1dp values and the #19FFFFFF color
     * are shared.
     */
    public static void styleOption(TextView view, boolean selected) {
        if (selected) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 2131231244, 0);
            ViewUtils.setRippleBackground(view, ViewUtils.dpToPxFloat(Integer.valueOf(6)),
                    ViewUtils.dpToPx(1), ViewUtils.getColorCompat(view, 2131099755), Color.parseColor("#19FFFFFF"));
        } else {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 2131231245, 0);
            ViewUtils.setRippleBackground(view, ViewUtils.dpToPxFloat(Integer.valueOf(6)),
                    ViewUtils.dpToPx(1), -1, Color.parseColor("#19FFFFFF"));
        }
    }

    /**
     * The view's own selected flag records the active option, and the branch reads it back. The
     * first option switches the toggle row's end drawable and swaps the two row styles. It labels
     * the confirm button with the first SKU's trial days, or "-" when the SKU or its period is
     * null. It shows the badge and makes the first SKU current. The other branch restores the
     * starting state with the second SKU.
     */
    public static final void applySelection(SubscriptionPlanView plan, boolean firstOption) {
        plan.setSelected(firstOption);
        if (plan.isSelected()) {
            plan.freeTrialText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 2131231247, 0);
            SubscriptionPlanView.styleOption(plan.firstPlanText, true);
            SubscriptionPlanView.styleOption(plan.secondPlanText, false);
            plan.getBtnConfirm().setText(plan.getContext().getString(2131886516,
                    new Object[] { ((plan.getFirstSku() == null || plan.getFirstSku().getFreeTrialPeriod() == null)
                            ? null
                            : Integer.valueOf(PeriodUtilsKt.parseFreeTrialDays(plan.getFirstSku().getFreeTrialPeriod())).toString())
                            != null
                            ? ((plan.getFirstSku() == null
                            || plan.getFirstSku().getFreeTrialPeriod() == null)
                            ? null
                            : Integer.valueOf(PeriodUtilsKt.parseFreeTrialDays(plan.getFirstSku().getFreeTrialPeriod())).toString())
                            : "-" }));
            // 0 is View.VISIBLE; the other branch uses 8, View.GONE.
            plan.badgeView.setVisibility(0);
            plan.setCurrentSku(plan.getFirstSku());
        } else {
            plan.freeTrialText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 2131231246, 0);
            SubscriptionPlanView.styleOption(plan.firstPlanText, false);
            SubscriptionPlanView.styleOption(plan.secondPlanText, true);
            plan.getBtnConfirm().setText(2131886346);
            plan.badgeView.setVisibility(8);
            plan.setCurrentSku(plan.getSecondSku());
        }
    }

    // 非 MarginLayoutParams 时边距按 0 计
    private static int marginLeft(View view) {
        // onLayout uses these helpers for every offset, so a child without margin params is laid
        // out flush against its anchor.
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).leftMargin : 0;
    }

    /**
     * The top margin is added both to the running y in the stack and to the confirm button's
     * bottom for the views below it.
     */
    private static int marginTop(View view) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).topMargin : 0;
    }

    private static int marginRight(View view) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).rightMargin : 0;
    }

    /**
     * Configures the toggle row stored in freeTrialText: 42dp side margins, 18dp horizontal
     * padding and white 13sp text centred vertically. It also sets the end drawable that
     * applySelection uses for the unselected state, and a click handler given both the row and
     * this view.
     */
    private final class VibrateToggleInit extends Lambda implements Function1 {
        VibrateToggleInit() { super(1); }

        @Override
        public final Object invoke(Object o) {
            final TextView view = (TextView) o;
            Intrinsics.checkNotNullParameter(view, "$this$textView");
            ViewUtils.setMarginsCompat(view,
                    ViewUtils.dpToPx(42),
                    ViewUtils.dpToPx(14),
                    ViewUtils.dpToPx(42), 0, 8);
            view.setPadding(ViewUtils.dpToPx(18), 0, ViewUtils.dpToPx(18), 0);
            view.setText(2131886314);
            view.setTextSize(13.0f);
            view.setTextColor(-1);
            view.setGravity(16);
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 2131231246, 0);
            ViewUtils.setRippleBackground(view, ViewUtils.dpToPxFloat(Integer.valueOf(6)),
                    ViewUtils.dpToPx(1), -1, Color.parseColor("#19FFFFFF"));
            ViewClickBinder.bind(view, new VibrateToggleClick(view, SubscriptionPlanView.this));
            return Unit.INSTANCE;
        }
    }

    /**
     * Configures the first option row with buildFirstSkuText(null) placeholders and unselected
     * styling until handleFirstSku supplies SKU text. The 28dp end padding leaves room for the end
     * drawable that styleOption sets.
     */
    private final class FirstPlanInit extends Lambda implements Function1 {
        FirstPlanInit() { super(1); }

        @Override
        public final Object invoke(Object o) {
            final TextView view = (TextView) o;
            Intrinsics.checkNotNullParameter(view, "$this$textView");
            ViewUtils.setMarginsCompat(view,
                    ViewUtils.dpToPx(42),
                    ViewUtils.dpToPx(14),
                    ViewUtils.dpToPx(42), 0, 8);
            view.setText(SubscriptionPlanView.this.buildFirstSkuText(null));
            view.setPadding(ViewUtils.dpToPx(18), 0, ViewUtils.dpToPx(28), 0);
            view.setTextSize(13.0f);
            view.setTextColor(-1);
            view.setGravity(16);
            SubscriptionPlanView.styleOption(view, false);
            ViewClickBinder.bind(view, new SelectFirstPlanClick(SubscriptionPlanView.this));
            return Unit.INSTANCE;
        }
    }

    /**
     * Mirrors FirstPlanInit for the second option, but styles the row as selected from the start,
     * matching the state that applySelection(false) produces.
     */
    private final class SecondPlanInit extends Lambda implements Function1 {
        SecondPlanInit() { super(1); }

        @Override
        public final Object invoke(Object o) {
            final TextView view = (TextView) o;
            Intrinsics.checkNotNullParameter(view, "$this$textView");
            ViewUtils.setMarginsCompat(view,
                    ViewUtils.dpToPx(42),
                    ViewUtils.dpToPx(14),
                    ViewUtils.dpToPx(42), 0, 8);
            view.setText(SubscriptionPlanView.this.buildSecondSkuText(null));
            view.setPadding(ViewUtils.dpToPx(18), 0, ViewUtils.dpToPx(28), 0);
            view.setTextSize(13.0f);
            view.setTextColor(-1);
            view.setGravity(16);
            SubscriptionPlanView.styleOption(view, true);
            ViewClickBinder.bind(view, new SelectSecondPlanClick(SubscriptionPlanView.this));
            return Unit.INSTANCE;
        }
    }
}
