/*
 * Builds an empty-state panel: a bold grey hint with an icon above its text, and below it an
 * outlined button that runs EmptyStateClickAction. onMeasure sizes both children from the parent's
 * specs. onLayout then places them as one block, centred horizontally and a little above the
 * vertical middle, with a fixed 32dp gap between them.
 */
package app.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import org.jetbrains.annotations.NotNull;

import kotlin.math.MathKt;
import app.utils.ViewClickBinder;
import app.utils.ViewUtils;

public final class EmptyStateView extends ViewGroup {
    @NotNull
    public final AppCompatTextView hintText;
    @NotNull
    public final MaterialButton actionButton;

    public EmptyStateView(Context context) {
        super(context, null);

        AppCompatTextView textView = new AppCompatTextView(context);
        textView.setTextSize(14.0F);
        textView.setGravity(17);
        textView.setText(2131886445);
        textView.setTextColor(Color.parseColor("#C7C7C7"));
        textView.setCompoundDrawablesWithIntrinsicBounds(
            0,
            2131231197,
            0,
            0
        );
        textView.setCompoundDrawablePadding(ViewUtils.dpToPx(14));
        // Style 1 is Typeface.BOLD, applied on top of the current typeface.
        textView.setTypeface(textView.getTypeface(), 1);
        this.addView(textView);
        this.hintText = textView;
        MaterialButton button = new MaterialButton(context, null, 2131952638);
        button.setLayoutParams(new ViewGroup.LayoutParams(-2, ViewUtils.dpToPx(44)));
        button.setMinWidth(ViewUtils.dpToPx(160));
        button.setPadding(
            ViewUtils.dpToPx(24),
            0,
            ViewUtils.dpToPx(24),
            0
        );
        int color = ViewUtils.getColorCompat(button, 2131099755);
        button.setTextColor(color);
        button.setText(2131886508);
        button.setTextSize(16.0F);
        ViewUtils.setFontCompat(button, 2131296261);
        // A transparent tint plus a 1dp stroke in the text colour gives an outlined button instead
        // of a filled one.
        button.setBackgroundTintList(ColorStateList.valueOf(0));
        // Zero top and bottom insets let the button background fill the full 44dp height set in
        // its layout params.
        button.setInsetTop(0);
        button.setInsetBottom(0);
        button.setCornerRadius(ViewUtils.dpToPx(4));
        button.setStrokeWidth(ViewUtils.dpToPx(1));
        color = ViewUtils.getColorCompat(button, 2131099755);
        button.setStrokeColor(ColorStateList.valueOf(color));
        button.setGravity(17);
        ViewClickBinder.bind(button, new EmptyStateClickAction(context));
        this.addView(button);
        this.actionButton = button;
        this.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public final void onLayout(boolean b, int n, int n2, int n3, int n4) {
        int measuredHeight = this.getMeasuredHeight();
        int textHeight = this.hintText.getMeasuredHeight();
        int contentHeight = this.actionButton.getMeasuredHeight() + textHeight;
        // Example at 3x density: with height 1000, content 200 and a 96px gap, top is (1000 - 296)
        // * 0.4 = 281.6, rounded to 282. If the block is taller than the view, top goes negative
        // and the hint starts above the edge.
        Integer spacing = 32;
        // Text and button block starts at 40% of the free vertical space
        float top = (measuredHeight - (ViewUtils.dpToPx(spacing) + contentHeight)) * 0.4F;
        // Centred horizontally: half the leftover width on each side.
        ViewUtils.layoutAligned(this.hintText, (ViewUtils.width(this) - ViewUtils.width(this.hintText)) / 2, MathKt.roundToInt(top));
        MaterialButton materialButton = this.actionButton;
        int buttonX = (ViewUtils.width(this) - ViewUtils.width(this.actionButton)) / 2;
        int bottom = this.hintText.getBottom();
        // The button is laid out after the hint because it reads the hint's new bottom, then adds
        // the same 32dp gap.
        ViewUtils.layoutAligned(materialButton, buttonX, ViewUtils.dpToPx(spacing) + bottom);
    }

    @Override
    public final void onMeasure(int n, int n2) {
        // Both children must be measured here before onLayout reads their measured sizes.
        this.measureChildren(n, n2);
        this.setMeasuredDimension(n, n2);
    }
}
