/*
 * Builds a full-height paywall page in code and places every child by hand. The constructor
 * creates the header texts, a divider, seven feature lines and the bottom controls, adding each to
 * this group. onMeasure measures them, works out how much height the counted children leave, and
 * fills sizes with four vertical gaps, scaled down from baseSizes when they do not fit. onLayout
 * then stacks the header and features from the top, and the restore link, rule and button from the
 * bottom, using those gaps and each child's margins.
 */
package app.paywall;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewGroupKt;

import com.google.android.material.button.MaterialButton;

import java.util.Iterator;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import app.utils.ViewUtils;


import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VipGuideView extends BaseBannerView {
    /**
     * Unscaled vertical gaps in pixels, in order: above the title, between the title and the
     * subtitle row, between feature lines, and below the restore link. onMeasure only reads them,
     * so every pass scales from the same values.
     */
    @NotNull
    public final Integer[] baseSizes;

    @NotNull
    public final MaterialButton btnTryFree;

    @NotNull
    public final AppCompatImageView btnClose;

    /**
     * Gaps that onLayout uses; onMeasure overwrites all four entries on every pass with either the
     * base values or scaled copies, so scaling never compounds across passes.
     */
    @NotNull
    public final Integer[] sizes;

    @NotNull
    public final View divider;

    @NotNull
    public final AppCompatTextView benefitView;

    @NotNull
    public final AppCompatTextView subtitleView;

    @NotNull
    public final AppCompatTextView titleView;

    /**
     * Feature lines in top-to-bottom order; onLayout stacks them in array order and onMeasure
     * reserves one gap per entry.
     */
    @NotNull
    public final AppCompatTextView[] featureViews;

    @NotNull
    public final AppCompatTextView tvRestore;

    @NotNull
    public final AppCompatTextView tvRule;

    public VipGuideView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Kept as two separate arrays so the scaled copy in sizes can change while baseSizes holds
        // the reference values.
        Integer[] defaultSizes = {ViewUtils.dpToPx(66), ViewUtils.dpToPx(40), ViewUtils.dpToPx(12), ViewUtils.dpToPx(48)};
        this.baseSizes = defaultSizes;
        this.sizes = new Integer[]{ViewUtils.dpToPx(66), ViewUtils.dpToPx(40), ViewUtils.dpToPx(12), ViewUtils.dpToPx(48)};
        AppCompatTextView titleText = new AppCompatTextView(context);
        titleText.setText(2131886666);
        titleText.setTextSize(32.0f);
        titleText.setTextColor(ViewUtils.getColorCompat(titleText, 2131100367));
        ViewUtils.setFontCompat(titleText, 2131296261);
        addView(titleText);
        this.titleView = titleText;
        AppCompatImageView closeImage = new AppCompatImageView(context);
        // These margins are not applied by any standard layout pass here; onLayout reads them back
        // from the params to offset the close button from the end and top edges.
        ViewGroup.MarginLayoutParams closeParams = new ViewGroup.MarginLayoutParams(-2, -2);
        closeParams.setMargins(0, ViewUtils.dpToPx(24), ViewUtils.dpToPx(12), 0);
        closeImage.setLayoutParams(closeParams);
        int closePadding = ViewUtils.dpToPx(6);
        closeImage.setPadding(closePadding, closePadding, closePadding, closePadding);
        closeImage.setImageResource(2131231180);
        ViewUtils.setActionBarItemBackground(closeImage);
        addView(closeImage);
        this.btnClose = closeImage;
        AppCompatTextView subtitleText = new AppCompatTextView(context);
        ViewGroup.MarginLayoutParams subtitleParams = new ViewGroup.MarginLayoutParams(-2, -2);
        // onLayout uses this left margin as the subtitle's start offset.
        subtitleParams.setMargins(ViewUtils.dpToPx(34), 0, 0, 0);
        subtitleText.setLayoutParams(subtitleParams);
        subtitleText.setText(2131886334);
        subtitleText.setTextSize(17.0f);
        subtitleText.setTextColor(ViewUtils.getColorCompat(subtitleText, 2131100367));
        ViewUtils.setFontCompat(subtitleText, 2131296261);
        addView(subtitleText);
        this.subtitleView = subtitleText;
        AppCompatTextView benefitText = new AppCompatTextView(context);
        ViewGroup.MarginLayoutParams benefitParams = new ViewGroup.MarginLayoutParams(-2, -2);
        // onLayout uses this right margin as the benefit label's end offset on the subtitle's row.
        benefitParams.setMargins(0, 0, ViewUtils.dpToPx(30), 0);
        benefitText.setLayoutParams(benefitParams);
        benefitText.setCompoundDrawablesRelativeWithIntrinsicBounds(2131231231, 0, 0, 0);
        benefitText.setCompoundDrawablePadding(ViewUtils.dpToPx(4));
        benefitText.setText(2131886474);
        benefitText.setTextSize(17.0f);
        benefitText.setTextColor(ViewUtils.getColorCompat(benefitText, 2131100367));
        ViewUtils.setFontCompat(benefitText, 2131296261);
        addView(benefitText);
        this.benefitView = benefitText;
        View dividerLine = new View(context);
        // Full width minus the 16dp side margins once measureChildWithMargins remeasures it; its
        // top margin separates it from the subtitle and its bottom margin from the first feature
        // line.
        ViewGroup.MarginLayoutParams dividerParams = new ViewGroup.MarginLayoutParams(-1, ViewUtils.dpToPx(0.5d));
        int dividerMargin = ViewUtils.dpToPx(16);
        dividerParams.setMargins(dividerMargin, dividerMargin, dividerMargin, dividerMargin);
        dividerLine.setLayoutParams(dividerParams);
        dividerLine.setBackgroundColor(ViewUtils.getColorCompat(dividerLine, 2131099846));
        addView(dividerLine);
        this.divider = dividerLine;
        // Only the last of the seven lines gets no trailing drawable; each createFeatureView call
        // also adds the line as a child.
        this.featureViews = new AppCompatTextView[]{createFeatureView(2131886326, false), createFeatureView(2131886327, false), createFeatureView(2131886328, false), createFeatureView(2131886329, false), createFeatureView(2131886330, false), createFeatureView(2131886331, false), createFeatureView(2131886332, true)};
        MaterialButton tryFreeButton = new MaterialButton(context);
        ViewGroup.MarginLayoutParams buttonParams = new ViewGroup.MarginLayoutParams(-1, ViewUtils.dpToPx(60));
        // Side margins narrow the button when it is measured with margins; the bottom margin is
        // the gap onLayout leaves above the rule text.
        buttonParams.setMargins(ViewUtils.dpToPx(30), 0, ViewUtils.dpToPx(30), ViewUtils.dpToPx(16));
        tryFreeButton.setLayoutParams(buttonParams);
        tryFreeButton.setText(2131886526);
        tryFreeButton.setTextSize(19.0f);
        tryFreeButton.setTextColor(-1);
        ViewUtils.setFontCompat(tryFreeButton, 2131296261);
        tryFreeButton.setAllCaps(false);
        tryFreeButton.setInsetTop(0);
        tryFreeButton.setInsetBottom(0);
        tryFreeButton.setCornerRadius(ViewUtils.dpToPx(10));
        addView(tryFreeButton);
        this.btnTryFree = tryFreeButton;
        AppCompatTextView ruleText = new AppCompatTextView(context);
        ViewGroup.MarginLayoutParams ruleParams = new ViewGroup.MarginLayoutParams(-1, -2);
        // The bottom margin is the gap onLayout leaves between the rule text and the restore link.
        ruleParams.setMargins(0, 0, 0, ViewUtils.dpToPx(8));
        ruleText.setLayoutParams(ruleParams);
        // Placeholder arguments until VipGuideActivity fills the rule text from the first product.
        ruleText.setText(context.getString(2131886519, "-", "--", "--"));
        ruleText.setTextSize(12.0f);
        ruleText.setTextColor(Color.parseColor("#929698"));
        ruleText.setPadding(ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(16), 0);
        ruleText.setGravity(1);
        addView(ruleText);
        this.tvRule = ruleText;
        AppCompatTextView restoreText = new AppCompatTextView(context);
        restoreText.setTextSize(12.0f);
        restoreText.setText(2131886497);
        restoreText.setTextColor(Color.parseColor("#929698"));
        restoreText.setPadding(ViewUtils.dpToPx(16), ViewUtils.dpToPx(8), ViewUtils.dpToPx(16), ViewUtils.dpToPx(8));
        ViewUtils.setUnderline(restoreText);
        addView(restoreText);
        this.tvRestore = restoreText;
    }

    /**
     * Creates a feature line, adds it to this group as a side effect and returns it; isLast only
     * decides whether the trailing drawable is set. Calling this elsewhere would add extra
     * children that onMeasure counts but onLayout never places.
     */
    public final AppCompatTextView createFeatureView(@StringRes int textRes, boolean isLast) {
        AppCompatTextView featureView = new AppCompatTextView(getContext());
        featureView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        if (!isLast) {
            featureView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 2131231232, 0);
        }
        featureView.setText(textRes);
        featureView.setTextSize(16.0f);
        featureView.setPadding(ViewUtils.dpToPx(34), 0, ViewUtils.dpToPx(50), 0);
        featureView.setTextColor(ViewUtils.getColorCompat(featureView, 2131100360));
        addView(featureView);
        return featureView;
    }

    /**
     * These getters override BaseBannerView accessors and return the controls built in the
     * constructor.
     */
    @Override // app.paywall.BaseBannerView
    @NotNull
    public AppCompatImageView getBtnClose() {
        return this.btnClose;
    }

    @Override // app.paywall.BaseBannerView
    @NotNull
    public MaterialButton getBtnTryFree() {
        return this.btnTryFree;
    }

    @Override // app.paywall.BaseBannerView
    @NotNull
    public AppCompatTextView getTvRestore() {
        return this.tvRestore;
    }

    @Override // app.paywall.BaseBannerView
    @NotNull
    public AppCompatTextView getTvRule() {
        return this.tvRule;
    }

    @Override // android.view.View, android.view.ViewGroup
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams closeTopMargins;
        ViewGroup.MarginLayoutParams subtitleMargins;
        ViewGroup.MarginLayoutParams benefitMargins;
        ViewGroup.MarginLayoutParams dividerStartMargins;
        ViewGroup.MarginLayoutParams dividerTopMargins;
        ViewGroup.MarginLayoutParams dividerBottomMargins;
        ViewGroup.MarginLayoutParams ruleMargins;
        ViewGroup.MarginLayoutParams tryFreeStartMargins;
        ViewGroup.MarginLayoutParams tryFreeBottomMargins;
        View closeView = getBtnClose();
        ViewGroup.LayoutParams closeParams = closeView.getLayoutParams();
        ViewGroup.MarginLayoutParams closeEndMargins = closeParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) closeParams : null;
        int closeEnd = closeEndMargins == null ? 0 : closeEndMargins.rightMargin;
        ViewGroup.LayoutParams closeTopParams = closeView.getLayoutParams();
        if (closeTopParams instanceof ViewGroup.MarginLayoutParams) {
            closeTopMargins = (ViewGroup.MarginLayoutParams) closeTopParams;
        } else {
            closeTopMargins = null;
        }
        ViewUtils.layoutAligned(closeView, closeEnd, closeTopMargins == null ? 0 : closeTopMargins.topMargin, 8388613);
        ViewUtils.layoutAligned(this.titleView, 0, this.sizes[0].intValue(), 1);
        View subtitle = this.subtitleView;
        ViewGroup.LayoutParams subtitleParams = subtitle.getLayoutParams();
        if (subtitleParams instanceof ViewGroup.MarginLayoutParams) {
            subtitleMargins = (ViewGroup.MarginLayoutParams) subtitleParams;
        } else {
            subtitleMargins = null;
        }
        int subtitleStart = subtitleMargins == null ? 0 : subtitleMargins.leftMargin;
        // Reads the title's bottom after the title's layout call, so that call must stay first;
        // the subtitle and the benefit label both sit sizes[1] below it, one at the start and one
        // at the end.
        int titleBottom = this.titleView.getBottom();
        ViewUtils.layoutAligned(subtitle, subtitleStart, titleBottom + this.sizes[1].intValue(), 8388611);
        View benefit = this.benefitView;
        ViewGroup.LayoutParams benefitParams = benefit.getLayoutParams();
        if (benefitParams instanceof ViewGroup.MarginLayoutParams) {
            benefitMargins = (ViewGroup.MarginLayoutParams) benefitParams;
        } else {
            benefitMargins = null;
        }
        int benefitEnd = benefitMargins == null ? 0 : benefitMargins.rightMargin;
        int titleBottomForBenefit = this.titleView.getBottom();
        ViewUtils.layoutAligned(benefit, benefitEnd, titleBottomForBenefit + this.sizes[1].intValue(), 8388613);
        View dividerLine = this.divider;
        ViewGroup.LayoutParams dividerStartParams = dividerLine.getLayoutParams();
        if (dividerStartParams instanceof ViewGroup.MarginLayoutParams) {
            dividerStartMargins = (ViewGroup.MarginLayoutParams) dividerStartParams;
        } else {
            dividerStartMargins = null;
        }
        int dividerStart = dividerStartMargins == null ? 0 : dividerStartMargins.leftMargin;
        // The divider hangs below the subtitle's bottom plus its own top margin; the benefit
        // label's height is not considered.
        int subtitleBottom = this.subtitleView.getBottom();
        ViewGroup.LayoutParams dividerTopParams = dividerLine.getLayoutParams();
        if (dividerTopParams instanceof ViewGroup.MarginLayoutParams) {
            dividerTopMargins = (ViewGroup.MarginLayoutParams) dividerTopParams;
        } else {
            dividerTopMargins = null;
        }
        ViewUtils.layoutAligned(dividerLine, dividerStart, subtitleBottom + (dividerTopMargins == null ? 0 : dividerTopMargins.topMargin), 8388611);
        int dividerBottom = this.divider.getBottom();
        ViewGroup.LayoutParams dividerBottomParams = this.divider.getLayoutParams();
        if (dividerBottomParams instanceof ViewGroup.MarginLayoutParams) {
            dividerBottomMargins = (ViewGroup.MarginLayoutParams) dividerBottomParams;
        } else {
            dividerBottomMargins = null;
        }
        // Features start below the divider's bottom margin, and each next top adds sizes[2] plus
        // the line's measured height: starting at 500 with 48px lines and a 36px gap, the tops are
        // 500, 584, 668 and so on.
        int featureTop = dividerBottom + (dividerBottomMargins == null ? 0 : dividerBottomMargins.bottomMargin);
        AppCompatTextView[] features = this.featureViews;
        int length = features.length;
        for (int index = 0; index < length; index++) {
            View feature = features[index];
            ViewUtils.layoutAligned(feature, 0, featureTop);
            featureTop += this.sizes[2].intValue() + feature.getMeasuredHeight();
        }
        View tvRestore = getTvRestore();
        // Bottom anchor: the restore link's top is the view height minus its measured height minus
        // sizes[3]. For example, a height of 2000, a 60px link and a 144px gap give a top of 1796.
        ViewUtils.layoutAligned(tvRestore, 0, (bottom - top) - tvRestore.getMeasuredHeight() - this.sizes[3].intValue(), 1);
        View tvRule = getTvRule();
        // The rule text sits directly above the restore link's top, raised further by its own
        // bottom margin, so it depends on the restore call above.
        int ruleTop = getTvRestore().getTop() - tvRule.getMeasuredHeight();
        ViewGroup.LayoutParams ruleParams = tvRule.getLayoutParams();
        if (ruleParams instanceof ViewGroup.MarginLayoutParams) {
            ruleMargins = (ViewGroup.MarginLayoutParams) ruleParams;
        } else {
            ruleMargins = null;
        }
        ViewUtils.layoutAligned(tvRule, 0, ruleTop - (ruleMargins == null ? 0 : ruleMargins.bottomMargin), 8388611);
        View btnTryFree = getBtnTryFree();
        ViewGroup.LayoutParams tryFreeStartParams = btnTryFree.getLayoutParams();
        if (tryFreeStartParams instanceof ViewGroup.MarginLayoutParams) {
            tryFreeStartMargins = (ViewGroup.MarginLayoutParams) tryFreeStartParams;
        } else {
            tryFreeStartMargins = null;
        }
        int tryFreeStart = tryFreeStartMargins == null ? 0 : tryFreeStartMargins.leftMargin;
        // The button likewise sits above the rule text's top, raised by its bottom margin and
        // offset from the start by its left margin.
        int tryFreeTop = getTvRule().getTop() - btnTryFree.getMeasuredHeight();
        ViewGroup.LayoutParams tryFreeBottomParams = btnTryFree.getLayoutParams();
        if (tryFreeBottomParams instanceof ViewGroup.MarginLayoutParams) {
            tryFreeBottomMargins = (ViewGroup.MarginLayoutParams) tryFreeBottomParams;
        } else {
            tryFreeBottomMargins = null;
        }
        ViewUtils.layoutAligned(btnTryFree, tryFreeStart, tryFreeTop - (tryFreeBottomMargins == null ? 0 : tryFreeBottomMargins.bottomMargin), 8388611);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // measureChildren ignores margins, so the button and divider are measured again here to
        // take their side margins off the width; this second measurement replaces the first.
        measureChildWithMargins(getBtnTryFree(), widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(this.divider, widthMeasureSpec, 0, heightMeasureSpec, 0);
        // The size from the height spec is the budget that the counted children and the four kinds
        // of gap must share.
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        Sequence children = ViewGroupKt.getChildren(this);
        // The close button and the benefit label share rows with other children, so they are not counted
        Sequence filteringSequence = SequencesKt.filter(children, new Function1<View, Boolean>() {
            @Override
            public final Boolean invoke(View view) {
                return Boolean.valueOf((Objects.equals(view, VipGuideView.this.getBtnClose()) || Objects.equals(view, VipGuideView.this.benefitView)) ? false : true);
            }
        });
        Iterator iterator = filteringSequence.iterator();
        int index = 0;
        int usedHeight = 0;
        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            // Adds each counted child's measured height together with its vertical margins.
            usedHeight += ViewUtils.getMeasuredHeightWithMargins(view);
        }
        // For example, a 2000px budget with counted children totalling 1600px leaves 400px for the
        // gaps.
        int availableHeight = size - usedHeight;
        int titleGap = this.baseSizes[0].intValue();
        int headerGaps = this.baseSizes[1].intValue() + titleGap;
        int featureGaps = this.baseSizes[2].intValue() * this.featureViews.length + headerGaps;
        // Required height is the sum of the base gaps, with one feature gap per line: in dp, 66 +
        // 40 + 12 × 7 + 48 = 238 before conversion to pixels.
        int requiredHeight = this.baseSizes[3].intValue() + featureGaps;
        // Shrink the gaps proportionally when they do not fit into the remaining height
        if (availableHeight < requiredHeight) {
            // Every gap is scaled by the same factor and rounded. If 238 units are needed and 119
            // remain, the scale is 0.5 and the gaps become 33, 20, 6 and 24. index was declared
            // before the counting loop and is still 0 here.
            float scale = (availableHeight * 1.0f) / requiredHeight;
            Integer[] scaledBase = this.baseSizes;
            int length = scaledBase.length;
            int target = 0;
            while (index < length) {
                int baseSize = scaledBase[index].intValue();
                this.sizes[target] = Integer.valueOf(Math.round(baseSize * scale));
                index++;
                target++;
            }
        } else {
            // When the gaps fit, the base values are copied back, which undoes any scaling left
            // from an earlier pass with less height.
            Integer[] plainBase = this.baseSizes;
            int length = plainBase.length;
            int target = 0;
            while (index < length) {
                int baseSize = plainBase[index].intValue();
                this.sizes[target] = Integer.valueOf(baseSize);
                index++;
                target++;
            }
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
