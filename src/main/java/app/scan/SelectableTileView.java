/*
 * Builds a selectable thumbnail tile: an image clipped to a rounded square, a caption bar along
 * the bottom whose background turns blue when selected, and a dark rounded background behind both.
 * setSelected passes the state on to the caption and adds or removes two overlay drawables: a blue
 * rounded stroke and a progress ring with an arrow. getStroke and getCircle each build their
 * drawable on first use and cache it in a field, so the same instance is later removed. hideCircle
 * stops the ring and takes it off the overlay.
 */
package app.scan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewOverlay;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import app.utils.ViewUtils;

public final class SelectableTileView extends ViewGroup {
    /**
     * Fixed 60dp side used for the outline and for the bounds of the overlay drawables. The tile's
     * measured size comes from the parent spec instead, so these shapes assume a 60dp tile.
     */
    public final int size;
    public final float radius;
    public @Nullable CircularProgressDrawable circle;
    public @Nullable GradientDrawable strokeDrawable;
    public final @NotNull ImageView imageView;
    public final @NotNull AppCompatTextView textView;

    public SelectableTileView(@NotNull Context context) {
        super(context);
        this.size = ViewUtils.dpToPx(60);
        this.radius = ViewUtils.dpToPxFloat(4);

        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setClipToOutline(true);
        iv.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public final void getOutline(@NotNull View view, @NotNull Outline outline) {
                // Uses the fixed size, not the view's own width and height, so the rounded clip is
                // a size-by-size square anchored at the top-left corner.
                outline.setRoundRect(0, 0, size, size, radius);
            }
        });
        addView(iv);
        this.imageView = iv;

        AppCompatTextView tv = new AppCompatTextView(context);
        int h = ViewUtils.dpToPx(16);
        tv.setLayoutParams(new ViewGroup.LayoutParams(-1, h));
        tv.setTextColor(-1);
        tv.setTextSize(10);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tv, 1);
        // The caption shrinks uniformly from 10 down to 4 in steps of 1, so longer text fits in
        // its 16dp height over up to two lines.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 4, 10, 1, 2);
        ViewUtils.setFontCompat(tv, 2131296261);
        tv.setLineSpacing(tv.getLineSpacingExtra(), 0.8F);
        tv.setMaxLines(2);
        tv.setGravity(17);

        // A state list takes the first entry that matches, so the selected state must come before
        // the empty state set, which matches every state and therefore has to be last.
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[] { android.R.attr.state_selected }, ViewUtils.createRoundRectShapeDrawable(this.radius, this.radius, Color.parseColor("#009BFF")));
        sld.addState(new int[0], ViewUtils.createRoundRectShapeDrawable(this.radius, this.radius, Color.parseColor("#80000000")));
        tv.setBackground(sld);
        tv.setPadding(ViewUtils.dpToPx(8), 0, ViewUtils.dpToPx(8), 0);

        addView(tv);
        this.textView = tv;
        setBackground(ViewUtils.createRoundRectDrawable(this.radius, 0, null, Color.parseColor("#252525")));
    }

    private final Drawable getStroke() {
        @Nullable GradientDrawable sdNew;
        @Nullable GradientDrawable sd = this.strokeDrawable;

        if(sd == null) {
            sd = new GradientDrawable();
            sd.setCornerRadius(this.radius);
            sd.setStroke(ViewUtils.dpToPx(0.75D), Color.parseColor("#009BFF"));
            int s = this.size;
            // Bounds are set once here because overlay drawables are drawn at their own bounds
            // rather than being laid out.
            sd.setBounds(0, 0, s, s);
            sdNew = sd;
        }
        else{
            sdNew = sd;
        }
        this.strokeDrawable = sdNew;
        return sdNew;
    }
    public final @NotNull ImageView getImg() {
        return this.imageView;
    }
    public final @NotNull AppCompatTextView getTv() {
        return this.textView;
    }
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewUtils.layoutAligned(this.imageView, 0, 0);
        // Aligns the caption's bottom edge with the tile's bottom edge: a 120px tile with a 32px
        // caption puts the caption at y 88.
        ViewUtils.layoutAligned(this.textView, 0, getMeasuredHeight() - this.textView.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int width, int height) {
        measureChildren(width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The caption's own selected flag is what switches its state-list background.
        this.textView.setSelected(selected);

        // Stroke Drawable
        Drawable stroke = getStroke();
        if(stroke != null) {
            ViewOverlay overlayStroke = getOverlay();
            if(selected)   overlayStroke.add(stroke);
            else           overlayStroke.remove(stroke);
        }

        // Circle Drawable
        CircularProgressDrawable circle = getCircle();
        if(circle != null) {
            if(selected) {
                // Only an idle ring is started, so repeated setSelected(true) calls don't restart
                // the spin.
                if(!circle.isRunning()) {
                    CircularProgressDrawable.RingState ring = circle.state;
                    if(!ring.arrowEnabled)  ring.arrowEnabled = true;
                    circle.invalidateSelf();
                    circle.start();
                }
                getOverlay().add(circle);
            }
            else {
                hideCircle();
            }
        }
    }

    private final CircularProgressDrawable getCircle() {
        CircularProgressDrawable.RingState ring;
        CircularProgressDrawable cdNew;
        CircularProgressDrawable cd = this.circle;
        if(cd == null) {
            cd = new CircularProgressDrawable(getContext());
            int l = ViewUtils.dpToPx(0);
            int t = ViewUtils.dpToPx(0);
            int r = this.size;
            cd.setBounds(l, t, r, this.size);

            // Later steps overwrite earlier ones. Stroke width, radius and arrow size are first
            // set from density times 2.5, 7.5, 10 and 5, then replaced below by the dpToPxFloat
            // values of 1.75, 5.5, 5 and 4, which are the ones in effect.
            cd.state.circlePaint.setColor(Color.parseColor("#B2000000"));  cd.invalidateSelf();
            // A single colour at index 0 keeps the arc the same blue throughout.
            cd.state.colors = new int[] { Color.parseColor("#009BFF") };  ring = cd.state;  ring.setColorIndex(0);
            cd.state.setColorIndex(0);  cd.invalidateSelf();

            float density = cd.resources.getDisplayMetrics().density;
            ring = cd.state;
            float f = (2.5f * density);
            ring.strokeWidth = f;
            ring.arcPaint.setStrokeWidth(f);
            ring.radius = (7.5f * density);  ring.setColorIndex(0);
            ring.arrowWidth = (int) (10.0f * density);
            ring.arrowHeight = (int) (5.0f * density);
            cd.invalidateSelf();

            float stroke = ViewUtils.dpToPxFloat(1.75D);
            ring = cd.state;
            ring.strokeWidth = stroke;
            ring.arcPaint.setStrokeWidth(stroke);  cd.invalidateSelf();
            float inR = ViewUtils.dpToPxFloat(5.5D);
            cd.state.radius = inR;  cd.invalidateSelf();
            float arrW = ViewUtils.dpToPxFloat(5);
            float arrH = ViewUtils.dpToPxFloat(4);
            ring = cd.state;
            // The int casts drop any fractional pixel from the arrow size.
            ring.arrowWidth = (int) arrW;
            ring.arrowHeight = (int) arrH;
            cd.invalidateSelf();
            // Scaled by density like the other sizes.
            float extraRadius = ViewUtils.dpToPxFloat(5.2D);
            cd.state.extraRadius = extraRadius;  cd.invalidateSelf();
            cd.state.arcPaint.setStrokeCap(Paint.Cap.ROUND);  cd.invalidateSelf();

            cdNew = cd;
        }
        else{
            cdNew = cd;
        }
        this.circle = cdNew;
        return cdNew;
    }

    public final void hideCircle() {
        // getCircle builds the ring if none exists, so hiding it on a never-selected tile creates
        // the ring before removing it.
        CircularProgressDrawable cd = getCircle();
        if(cd == null)  return;
        if(cd.isRunning()) {
            CircularProgressDrawable cd2 = getCircle();
            if(cd2 != null)  cd2.stop();
        }
        getOverlay().remove(cd);
    }

}
