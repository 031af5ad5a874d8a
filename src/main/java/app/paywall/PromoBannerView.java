/*
 * Builds a rounded promotional banner in code: an icon on the start side, a close icon in the top
 * end corner, and a column of title, subtitle and action button beside the icon. The constructor
 * creates each child with margins in dp, adds it, and binds the action button to
 * VipGuideClickListener and the close icon to RemoveSelfOnClickListener. onMeasure sizes the
 * column from the width the icon leaves, and onLayout places the column at the icon's right edge,
 * stacking each view under the previous one's bottom.
 */
package app.paywall;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;

import app.utils.ViewClickBinder;
import app.utils.ViewUtils;

public final class PromoBannerView extends ViewGroup {

    public final AppCompatImageView icon;

    public final AppCompatImageView closeIcon;

    public final AppCompatTextView title;

    public final AppCompatTextView subtitle;

    public final MaterialButton actionButton;

    /**
     * Each child is kept in a final field as well as added, so onMeasure and onLayout reach the
     * children directly rather than by index.
     */
    public PromoBannerView(Context context) {
        super(context, null);
        AppCompatImageView iconImage = new AppCompatImageView(context);
        // Margins live in MarginLayoutParams because onMeasure calls measureChildWithMargins and
        // onLayout reads left, right and top margins from these params.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-2, -2);
        params.setMargins(ViewUtils.dpToPx(20), ViewUtils.dpToPx(14), ViewUtils.dpToPx(20), ViewUtils.dpToPx(14));
        iconImage.setLayoutParams(params);
        iconImage.setImageResource(2131231178);
        addView(iconImage);
        this.icon = iconImage;
        AppCompatTextView titleText = new AppCompatTextView(context);
        ViewGroup.MarginLayoutParams titleParams = new ViewGroup.MarginLayoutParams(-2, -2);
        titleParams.setMargins(0, ViewUtils.dpToPx(12), ViewUtils.dpToPx(20), 0);
        titleText.setLayoutParams(titleParams);
        titleText.setText(2131886667);
        titleText.setTextSize(16.0f);
        titleText.setTextColor(-1);
        ViewUtils.setFontCompat(titleText, 2131296261);
        addView(titleText);
        this.title = titleText;
        AppCompatTextView subTitleText = new AppCompatTextView(context);
        ViewGroup.MarginLayoutParams subTitleParams = new ViewGroup.MarginLayoutParams(-2, -2);
        subTitleParams.setMargins(0, ViewUtils.dpToPx(1), ViewUtils.dpToPx(20), 0);
        subTitleText.setLayoutParams(subTitleParams);
        subTitleText.setText(2131886669);
        subTitleText.setTextSize(10.0f);
        subTitleText.setTextColor(-1);
        subTitleText.setAlpha(0.6f);
        addView(subTitleText);
        this.subtitle = subTitleText;
        MaterialButton actionBtn = new MaterialButton(context);
        // Height is fixed at 32 dp while width follows the content; the zero insets set below keep
        // MaterialButton from adding its default vertical inset around that height.
        ViewGroup.MarginLayoutParams actionParams = new ViewGroup.MarginLayoutParams(-2, ViewUtils.dpToPx(32));
        actionParams.setMargins(0, ViewUtils.dpToPx(8), ViewUtils.dpToPx(20), ViewUtils.dpToPx(12));
        actionBtn.setLayoutParams(actionParams);
        actionBtn.setPadding(ViewUtils.dpToPx(26), 0, ViewUtils.dpToPx(26), 0);
        actionBtn.setText(2131886668);
        actionBtn.setTextSize(12.0f);
        actionBtn.setTextColor(-1);
        ViewUtils.setFontCompat(actionBtn, 2131296261);
        actionBtn.setAllCaps(false);
        actionBtn.setInsetTop(0);
        actionBtn.setInsetBottom(0);
        actionBtn.setCornerRadius(ViewUtils.dpToPx(4));
        addView(actionBtn);
        ViewClickBinder.bind(actionBtn, new VipGuideClickListener(context));
        this.actionButton = actionBtn;
        AppCompatImageView closeBtn = new AppCompatImageView(context);
        ViewGroup.MarginLayoutParams closeParams = new ViewGroup.MarginLayoutParams(-2, -2);
        closeParams.setMargins(0, ViewUtils.dpToPx(8), ViewUtils.dpToPx(8), 0);
        closeBtn.setLayoutParams(closeParams);
        closeBtn.setImageResource(2131231177);
        addView(closeBtn);
        ViewClickBinder.bind(closeBtn, new RemoveSelfOnClickListener(this));
        this.closeIcon = closeBtn;
        // The rounded background is a shape drawable with 10 dp on every corner, tinted with the
        // parsed color.
        com.google.android.material.shape.ShapeAppearanceModel shapeModel = com.google.android.material.shape.ShapeAppearanceModel.builder()
                .setAllCornerSizes(ViewUtils.dpToPxFloat(10)).build();
        MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(shapeModel);
        shapeDrawable.setTint(Color.parseColor("#CC0B0B0B"));
        setBackground(shapeDrawable);
    }

    /**
     * Order matters here: the icon is placed first because the column's x comes from its right
     * edge, and the title, subtitle and button each take their top from the previous view's
     * getBottom, so they must be laid out top to bottom.
     */
    @Override 
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppCompatImageView image = this.icon;
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        ViewGroup.MarginLayoutParams params;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            params = null;
        }
        // Centers the icon in the banner's own height using only its left margin; a 100 px tall
        // banner and a 48 px icon give a top of (100 - 48) / 2 = 26.
        ViewUtils.layoutAligned(image, params != null ? params.leftMargin : 0, (bottom - top - image.getMeasuredHeight()) / 2, 8388611);
        AppCompatImageView image1 = this.closeIcon;
        ViewGroup.LayoutParams layoutParams1 = image1.getLayoutParams();
        ViewGroup.MarginLayoutParams params1;
        if (layoutParams1 instanceof ViewGroup.MarginLayoutParams) {
            params1 = (ViewGroup.MarginLayoutParams) layoutParams1;
        } else {
            params1 = null;
        }
        int rightMargin = params1 != null ? params1.rightMargin : 0;
        ViewGroup.LayoutParams layoutParams2 = image1.getLayoutParams();
        ViewGroup.MarginLayoutParams params2;
        if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
            params2 = (ViewGroup.MarginLayoutParams) layoutParams2;
        } else {
            params2 = null;
        }
        // Unlike the other children, the close icon gets its right margin as the offset, together
        // with its top margin, and a different alignment argument.
        ViewUtils.layoutAligned(image1, rightMargin, params2 != null ? params2.topMargin : 0, 8388613);
        int x = ViewUtils.rightWithMargin(this.icon);
        AppCompatTextView titleView = this.title;
        ViewGroup.LayoutParams layoutParams4 = titleView.getLayoutParams();
        ViewGroup.MarginLayoutParams params4;
        if (layoutParams4 instanceof ViewGroup.MarginLayoutParams) {
            params4 = (ViewGroup.MarginLayoutParams) layoutParams4;
        } else {
            params4 = null;
        }
        // The title's top is just its own top margin from the banner top, so the column is
        // anchored to the top rather than centered like the icon.
        ViewUtils.layoutAligned(titleView, x, params4 != null ? params4.topMargin : 0, 8388611);
        AppCompatTextView subTitleView = this.subtitle;
        int titleBottom = this.title.getBottom();
        ViewGroup.LayoutParams layoutParams6 = subTitleView.getLayoutParams();
        ViewGroup.MarginLayoutParams params3;
        if (layoutParams6 instanceof ViewGroup.MarginLayoutParams) {
            params3 = (ViewGroup.MarginLayoutParams) layoutParams6;
        } else {
            params3 = null;
        }
        // Subtitle top is the title bottom plus the subtitle's top margin; for example, a title
        // bottom of 32 and a 1 px margin give 33.
        ViewUtils.layoutAligned(subTitleView, x, titleBottom + (params3 != null ? params3.topMargin : 0), 8388611);
        MaterialButton btnView = this.actionButton;
        int subTitleBottom = this.subtitle.getBottom();
        ViewGroup.LayoutParams layoutParams8 = btnView.getLayoutParams();
        ViewGroup.MarginLayoutParams params5;
        if (layoutParams8 instanceof ViewGroup.MarginLayoutParams) {
            params5 = (ViewGroup.MarginLayoutParams) layoutParams8;
        } else {
            params5 = null;
        }
        ViewUtils.layoutAligned(btnView, x, subTitleBottom + (params5 != null ? params5.topMargin : 0), 8388611);
    }

    /**
     * The icon and close icon are measured without margins, while the three column views get
     * margins and the icon's full width with margins as used width, so their available width
     * shrinks by that amount.
     */
    @Override 
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(this.icon, widthMeasureSpec, heightMeasureSpec);
        measureChild(this.closeIcon, widthMeasureSpec, heightMeasureSpec);
        // The width used so far is the icon's measured width with its margins, which is where
        // onLayout starts the text column; it needs no earlier layout pass.
        measureChildWithMargins(this.title, widthMeasureSpec, ViewUtils.getMeasuredWidthWithMargins(this.icon), heightMeasureSpec, 0);
        measureChildWithMargins(this.subtitle, widthMeasureSpec, ViewUtils.getMeasuredWidthWithMargins(this.icon), heightMeasureSpec, 0);
        measureChildWithMargins(this.actionButton, widthMeasureSpec, ViewUtils.getMeasuredWidthWithMargins(this.icon), heightMeasureSpec, 0);
        // Requested height is the larger of the icon and the stacked column, all with margins.
        // Example in px: icon 48 + 28 = 76; title 20 + 12, subtitle 14 + 1 and button 32 + 20 give
        // 99, so 99 wins.
        int calculatedHeight = ViewUtils.getMeasuredHeightWithMargins(this.icon);
        int workingHeight = ViewUtils.getMeasuredHeightWithMargins(this.title);
        int accumulatedHeight = workingHeight + ViewUtils.getMeasuredHeightWithMargins(this.subtitle);
        int v = Math.max(calculatedHeight, accumulatedHeight + ViewUtils.getMeasuredHeightWithMargins(this.actionButton));
        // With that 99, UNSPECIFIED keeps 99, EXACTLY uses the spec size, and AT_MOST takes the
        // smaller of the two, for example 80 when at most 80 is allowed.
        int measuredHeight = View.resolveSize(v, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, measuredHeight);
    }
}
