/*
 * A ViewGroup with three children, each created through TextViewFactory with one of the config
 * function objects. The image sits at the top, centred horizontally. The title is centred in the
 * layout. The footer sits at the bottom, centred horizontally. onMeasure measures every child with
 * the parent's own specs, and onLayout positions the children from those measured sizes.
 */
package app.paywall;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import media.TextViewFactory;

import app.utils.ViewUtils;

import org.jetbrains.annotations.NotNull;

public final class PromoLayout extends ViewGroup {

    @NotNull
    public final AppCompatImageView promoImage;
    @NotNull
    public final AppCompatTextView titleText;
    @NotNull
    public final AppCompatTextView footerText;

    public PromoLayout(@NotNull Context context) {
        super(context);
        promoImage = TextViewFactory.createImageView(this, 0, 0, PromoImageConfig.INSTANCE, 7);
        titleText = TextViewFactory.createTextView(this, -1, -1, PromoCenteredTextConfig.INSTANCE, 4);
        footerText = TextViewFactory.createTextView(this, -2, -2, PromoSubtitleConfig.INSTANCE, 4);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewUtils.layoutAligned(promoImage, 0, 0, Gravity.CENTER_HORIZONTAL);
        ViewUtils.layoutAligned(titleText, 0, 0, Gravity.CENTER);
        // The footer's top is the layout's height minus the footer's measured height, so it sits
        // flush with the bottom edge.
        ViewUtils.layoutAligned(footerText, 0, b - t - footerText.getMeasuredHeight(), Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
