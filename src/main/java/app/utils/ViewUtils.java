/*
 * Gathers static helpers for Android views: drawable backgrounds, window insets, measurement,
 * direction-aware placement and text styling. Background setters either resolve a theme attribute
 * to a resource through resolveThemeAttribute or build drawables with createRoundRectDrawable,
 * which setRippleBackground and setRoundRectBackground share. The measuring and layout helpers
 * read measured sizes and the parent's measured width, so they give meaningful numbers only after
 * measure. isRtl decides the leading edge for getEndOffset and layoutAligned.
 * applyWindowInsetsListener is the entry that Logger.setTransparentWindow uses for edge-to-edge
 * padding.
 */
package app.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FontRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function4;
import kotlin.math.MathKt;

public final class ViewUtils {
    public static final void applyWindowInsetsListener(@NotNull View view, @NotNull Function4 insetsListener) {
        // Padding and margins are captured as values at call time and handed to the listener
        // together with the options function.
        MarginInsets paddingInsets = new MarginInsets(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams = params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams)params) : null;
        // Only views whose layout params carry margins are accepted; any other params throw
        // IllegalArgumentException.
        if(layoutParams == null) {
            throw new IllegalArgumentException("Invalid view layout params");
        }

        MarginInsets marginInsets = new MarginInsets(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        InsetsListener listener = new InsetsListener(insetsListener, paddingInsets, marginInsets);
        // A view holds one OnApplyWindowInsetsListener, so a later call on the same view replaces
        // this one.
        view.setOnApplyWindowInsetsListener(listener);
        // Insets are requested at once only for an attached view; a detached view gets an
        // AttachStateListener instead.
        if(view.isAttachedToWindow()) {
            view.requestApplyInsets();
        }
        else {
            view.addOnAttachStateChangeListener(new AttachStateListener());
        }

    }

    public static final void setActionBarItemBackground(@NotNull View view) {
        Context context = view.getContext();
        view.setBackgroundResource(ViewUtils.resolveThemeAttribute(context, android.R.attr.actionBarItemBackground));
    }

    public static final void setRippleBackground(@NotNull View view, float radius, int strokeWidth, @Nullable Integer strokeColor, @Nullable Integer fillColor) {
        // The ripple color comes from the theme's colorControlHighlight color state list.
        ColorStateList rippleColor = AppCompatResources.getColorStateList(view.getContext(), ViewUtils.resolveThemeAttribute(view.getContext(), android.R.attr.colorControlHighlight));
        // This layer is null when both colors are null, leaving a ripple with no resting
        // background.
        GradientDrawable roundRectDrawable = ViewUtils.createRoundRectDrawable(radius, strokeWidth, strokeColor, fillColor);
        // mask limiting the ripple to the rounded shape
        GradientDrawable maskDrawable = new GradientDrawable();
        maskDrawable.setCornerRadius(radius);
        // A ripple mask uses only its alpha, so any opaque color works here and the red is never
        // drawn.
        maskDrawable.setColor(Color.RED);
        RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, roundRectDrawable, maskDrawable);
        view.setBackground(rippleDrawable);
    }

    public static final void setSelectableBorderlessBackground(@NotNull View view) {
        Context context = view.getContext();
        view.setBackgroundResource(ViewUtils.resolveThemeAttribute(context, android.R.attr.selectableItemBackgroundBorderless));
    }

    public static final void setSelectableItemBackground(@NotNull View view) {
        Context context = view.getContext();
        view.setBackgroundResource(ViewUtils.resolveThemeAttribute(context, android.R.attr.selectableItemBackground));
    }

    public static void setRoundRectBackground(View view, float radius, Integer fillColor) {
        view.setBackground(ViewUtils.createRoundRectDrawable(radius, 0, null, fillColor));
    }

    @Nullable
    public static final GradientDrawable createRoundRectDrawable(float radius, int strokeWidth, @Nullable Integer strokeColor, @Nullable Integer fillColor) {
        // With neither color there is nothing to draw, so null is returned; strokeWidth is ignored
        // whenever strokeColor is null.
        if(strokeColor == null && fillColor == null) {
            return null;
        }

        GradientDrawable drawable = new GradientDrawable();
        if(fillColor != null) {
            drawable.setColor(fillColor.intValue());
        }

        if(strokeColor != null) {
            drawable.setStroke(strokeWidth, strokeColor.intValue());
        }

        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static ShapeDrawable createRoundRectShapeDrawable(float top, float bottom, Integer color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        // RoundRectShape reads the radius pairs clockwise from the top-left corner. So the
        // top-left and top-right corners stay square, top rounds the bottom-right corner and
        // bottom rounds the bottom-left.
        float[] outerR = new float[]{0.0f, 0.0f, 0.0f, 0.0f, top, top, bottom, bottom};
        shapeDrawable.setShape(new RoundRectShape(outerR, null, null));
        Paint paint = shapeDrawable.getPaint();
        // A null color paints fully transparent.
        int colorValue = color == null ? 0 : color.intValue();
        paint.setColor(colorValue);
        return shapeDrawable;
    }

    public static final int getCenterX(@NotNull View view) {
        // Gives the center in parent coordinates, rounded down: left 10 and right 25 give 17.
        return (view.getRight() + view.getLeft()) / 2;
    }

    public static final int getColorCompat(@NotNull View view, @ColorRes int colorResId) {
        return ContextCompat.getColor(view.getContext(), colorResId);
    }

    public static final int dpToPx(@NotNull Number dp) {
        // Uses the system display density, not the view's context. Example: 10 dp at density 2.625
        // is 26.25, rounded to 26.
        return MathKt.roundToInt(dp.floatValue() * Resources.getSystem().getDisplayMetrics().density);
    }

    public static final float dpToPxFloat(@NotNull Number dp) {
        return dp.floatValue() * Resources.getSystem().getDisplayMetrics().density;
    }

    @NotNull
    public static final Drawable getDrawableCompat(@NotNull View view, @DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), resId);
        // A resource that can't be loaded throws NullPointerException here instead of returning
        // null.
        Objects.requireNonNull(drawable);
        return drawable;
    }

    public static final int getEndOffset(@NotNull View view) {
        if(ViewUtils.isRtl(view)) {
            ViewParent parent = view.getParent();
            ViewGroup parentGroup = parent instanceof ViewGroup ? ((ViewGroup)parent) : null;
            // In RTL this is the distance from the view's left edge to the parent's right edge: a
            // parent width of 1080 and left of 100 give 980. Without a ViewGroup parent it is 0.
            return (parentGroup == null ? view.getLeft() : parentGroup.getMeasuredWidth()) - view.getLeft();
        }

        // In LTR the end offset is simply the right edge in parent coordinates.
        return view.getRight();
    }

    public static final int width(@NotNull View view) {
        return view.getMeasuredWidth();
    }

    public static final int getHalfMeasuredHeight(@NotNull View view) {
        return view.getMeasuredHeight() / 2;
    }

    public static final int getHalfMeasuredWidth(@NotNull View view) {
        return view.getMeasuredWidth() / 2;
    }

    public static final int getMeasuredHeightWithMargins(@NotNull View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams)params) : null;
        // Margins count as 0 when the params carry none, and only top and bottom are added to the
        // measured height.
        int topMargin = marginParams == null ? 0 : marginParams.topMargin;
        int margins = topMargin + (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).bottomMargin : 0);
        return view.getMeasuredHeight() + margins;
    }

    public static final int getMeasuredWidthWithMargins(@NotNull View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Start and end margins come through MarginLayoutParamsCompat, so the sum is the same in
        // either direction.
        int marginStart = params instanceof ViewGroup.MarginLayoutParams ? MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams)params) : 0;
        ViewGroup.LayoutParams params1 = view.getLayoutParams();
        int margins = marginStart + (params1 instanceof ViewGroup.MarginLayoutParams ? MarginLayoutParamsCompat.getMarginEnd((ViewGroup.MarginLayoutParams)params1) : 0);
        return view.getMeasuredWidth() + margins;
    }

    @NotNull
    public static final String getStringCompat(@NotNull View view, @StringRes int resId) {
        String string = view.getResources().getString(resId);
        return string;
    }

    public static final boolean isRtl(@NotNull View view) {
        Resources resources = view.getContext().getResources();
        // Reads the direction of the app configuration, so a layoutDirection set on the view
        // itself is not considered; 1 is LAYOUT_DIRECTION_RTL.
        return resources.getConfiguration().getLayoutDirection() == 1;
    }

    /**
     * Places the view at its measured size with top as its top edge. left is an offset from one
     * horizontal edge of the parent, chosen by the alignment and the layout direction.
     */
    public static final void layoutAligned(@NotNull View view, int left, int top, int horizontalAlignment) {
        boolean fromRight = true;
        // Centering ignores left: a parent width of 1080 and a view width of 200 give x = 440.
        if(horizontalAlignment == Gravity.CENTER_HORIZONTAL) {
            ViewGroup parent = view.getParent() instanceof ViewGroup ? ((ViewGroup)view.getParent()) : null;
            int x = ((parent == null ? 0 : parent.getMeasuredWidth()) - view.getMeasuredWidth()) / 2;
            view.layout(x, top, view.getMeasuredWidth() + x, view.getMeasuredHeight() + top);
        }
        else {
            // START counts left from the right edge in RTL. Any other non-center alignment counts
            // from the right in LTR and from the left in RTL.
            if(horizontalAlignment == Gravity.START) {
                fromRight = ViewUtils.isRtl(view);
            }
            else if(ViewUtils.isRtl(view)) {
                fromRight = false;
            }

            if(!fromRight) {
                view.layout(left, top, view.getMeasuredWidth() + left, view.getMeasuredHeight() + top);
            }
            else {
                ViewGroup parent = view.getParent() instanceof ViewGroup ? ((ViewGroup)view.getParent()) : null;
                // Example: parent 1080, view 200 and left 16 give right 1064 and a span from 864
                // to 1064.
                int right = (parent == null ? 0 : parent.getMeasuredWidth()) - left;
                view.layout(right - view.getMeasuredWidth(), top, right, view.getMeasuredHeight() + top);
            }
        }

    }

    public static void layoutAligned(View view, int left, int top) {
        ViewUtils.layoutAligned(view, left, top, Gravity.START);
    }

    public static final int resolveThemeAttribute(@NotNull Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        // When the attribute is missing or holds a plain value rather than a resource, resourceId
        // stays 0, and setBackgroundResource(0) clears the background.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    public static final void setDrawableTopWithPadding(@NotNull TextView textView, @DrawableRes int resId, int padding) {
        textView.setCompoundDrawablePadding(padding);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        // Bounds are shifted here only once the view has been laid out with no layout pending;
        // otherwise a BaselineListener is attached for layout changes.
        if(ViewCompat.isLaidOut(textView) && !textView.isLayoutRequested()) {
            Drawable drawable = textView.getCompoundDrawables()[1];
            if(drawable != null) {
                // Ascent is negative, so the offset is the baseline minus the ascent height, the
                // icon height and the padding. Baseline 60, ascent -40, height 24 and padding 8
                // give -12, moving the bounds up by 12.
                int offset = textView.getBaseline() + ((int)textView.getPaint().ascent()) - drawable.getIntrinsicHeight() - padding;
                drawable.getBounds().offset(0, offset);
            }
        }
        else {
            textView.addOnLayoutChangeListener(new BaselineListener(textView, padding));
        }
    }

    public static final void setTextAppearance(@NotNull TextView textView, @StyleRes int styleRes) {
        TextViewCompat.setTextAppearance(textView, styleRes);
    }

    public static final void setFontCompat(@NotNull TextView textView, @FontRes int resId) {
        // In the layout editor's edit mode the font is not loaded and the current typeface stays.
        if(!textView.isInEditMode()) {
            textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), resId));
        }

    }

    public static void setMarginsCompat(View view, int left, int top, int right, int bottom, int mask) {
        // Each set bit in mask zeroes one side (1 left, 2 top, 4 right, 8 bottom), so mask 5 keeps
        // only top and bottom.
        if((mask & 1) != 0) {
            left = 0;
        }

        if((mask & 2) != 0) {
            top = 0;
        }

        if((mask & 4) != 0) {
            right = 0;
        }

        if((mask & 8) != 0) {
            bottom = 0;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams)params) : null;
        // Views without margin params are left unchanged. setMargins on the params requests no
        // layout, so the change shows at the next layout pass.
        if(marginParams != null) {
            marginParams.setMargins(left, top, right, bottom);
        }

    }

    /** The link style of the restore and legal texts: underlined. */
    public static void setUnderline(@NotNull TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /** The right edge plus the right margin. */
    public static int rightWithMargin(@NotNull View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return view.getRight() + (params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).rightMargin : 0);
    }

    public static int measuredWidth(@NotNull View view) {
        return view.getMeasuredWidth();
    }

    public static int measuredHeight(@NotNull View view) {
        return view.getMeasuredHeight();
    }
}
