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
import util.ViewUtils;

/**
 * Square tile of size by size pixels with an image filling it and a caption strip along the
 * bottom; selection adds a stroke and a spinning ring drawn on the overlay.
 */
public final class SelectableTileView extends ViewGroup {
    public final int size;
    public final float radius;
    public @Nullable CircleDrawable circle;
    public @Nullable GradientDrawable strokeDrawable;
    public final @NotNull ImageView imageView;
    public final @NotNull AppCompatTextView textView;

    public SelectableTileView(@NotNull Context context) {
        super(context);
        this.size = ViewUtils.dp(60);
        this.radius = ViewUtils.dpFloat(4);

        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setClipToOutline(true);
        iv.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public final void getOutline(@NotNull View view, @NotNull Outline outline) {
                // Clips to the fixed size square rather than the view bounds, so the rounding only
                // matches when the tile is laid out at size pixels.
                outline.setRoundRect(0, 0, size, size, radius);
            }
        });
        addView(iv);
        this.imageView = iv;

        AppCompatTextView tv = new AppCompatTextView(context);
        int h = ViewUtils.dp(16);
        tv.setLayoutParams(new ViewGroup.LayoutParams(-1, h));
        tv.setTextColor(-1);
        tv.setTextSize(10);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tv, 1);
        // Caption text shrinks from 10sp down to 4sp in 1sp steps so up to two lines fit in the
        // 16dp strip.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 4, 10, 1, 2);
        ViewUtils.setFont(tv, 2131296261);
        // Keeps the existing extra spacing but packs lines to 80% height so two lines fit the
        // strip.
        tv.setLineSpacing(tv.getLineSpacingExtra(), 0.8F);
        tv.setMaxLines(2);
        tv.setGravity(17);

        StateListDrawable sld = new StateListDrawable();
        // Selected state is tried first; the empty state set matches anything, so it must stay
        // last or it would hide the selected entry.
        sld.addState(new int[] { android.R.attr.state_selected }, ViewUtils.roundedDrawable(this.radius, this.radius, Color.parseColor("#009BFF")));
        sld.addState(new int[0], ViewUtils.roundedDrawable(this.radius, this.radius, Color.parseColor("#80000000")));
        tv.setBackground(sld);
        tv.setPadding(ViewUtils.dp(8), 0, ViewUtils.dp(8), 0);

        addView(tv);
        this.textView = tv;
        setBackground(ViewUtils.roundRectDrawable(this.radius, 0, null, Color.parseColor("#252525")));
    }

    /**
     * Builds the stroke once and caches it, so add and remove on the overlay always get the same
     * instance.
     */
    private final Drawable getStroke() {
        @Nullable GradientDrawable sdNew;
        @Nullable GradientDrawable sd = this.strokeDrawable;

        if(sd == null) {
            sd = new GradientDrawable();
            sd.setCornerRadius(this.radius);
            // A 0.75dp stroke is passed through dp as a double; the result is an int, so it may
            // round down to zero on low densities.
            sd.setStroke(ViewUtils.dp(0.75D), Color.parseColor("#009BFF"));
            int s = this.size;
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
        ViewUtils.layoutAt(this.imageView, 0, 0);
        // Pins the caption to the bottom edge: with a 60dp tile and a 16dp caption it starts at
        // 44dp.
        ViewUtils.layoutAt(this.textView, 0, getMeasuredHeight() - this.textView.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int width, int height) {
        // Reports the parent's spec values as the size, so the parent has to give exact dimensions
        // for this to mean pixels.
        measureChildren(width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.textView.setSelected(selected);

        // Stroke Drawable
        Drawable stroke = getStroke();
        if(stroke != null) {
            ViewOverlay overlayStroke = getOverlay();
            if(selected)   overlayStroke.add(stroke);
            else           overlayStroke.remove(stroke);
        }

        // Circle Drawable
        CircleDrawable circle = getCircle();
        if(circle != null) {
            if(selected) {
                // Starts the ring only when idle, so repeated selection does not restart the
                // animation.
                if(!circle.isRunning()) {
                    CircleDrawable.Ring ring = circle.ring;
                    if(!ring.showArrow)  ring.showArrow = true;
                    circle.invalidateSelf();
                    circle.start();
                }
                // Adding an already present drawable to the overlay is harmless, so this runs on
                // every selection.
                getOverlay().add(circle);
            }
            else {
                hideCircle();
            }
        }
    }

    /**
     * Lazily creates and caches the ring drawable, styled once for the 60dp tile.
     */
    private final CircleDrawable getCircle() {
        CircleDrawable.Ring ring;
        CircleDrawable cdNew;
        CircleDrawable cd = this.circle;
        if(cd == null) {
            cd = new CircleDrawable(getContext());
            int l = ViewUtils.dp(0);
            int t = ViewUtils.dp(0);
            int r = this.size;
            cd.setBounds(l, t, r, this.size);

            cd.ring.backgroundPaint.setColor(Color.parseColor("#B2000000"));  cd.invalidateSelf();
            cd.ring.colors = new int[] { Color.parseColor("#009BFF") };  ring = cd.ring;  ring.setColorIndex(0);
            cd.ring.setColorIndex(0);  cd.invalidateSelf();

            // First sets density scaled defaults, then overrides them below with dp values; the
            // later values are the ones that stick.
            float density = cd.resources.getDisplayMetrics().density;
            ring = cd.ring;
            float f = (2.5f * density);
            ring.strokeWidth = f;
            ring.arcPaint.setStrokeWidth(f);
            ring.innerRadius = (7.5f * density);  ring.setColorIndex(0);
            ring.arrowWidth = (int) (10.0f * density);
            ring.arrowHeight = (int) (5.0f * density);
            cd.invalidateSelf();

            float stroke = ViewUtils.dpFloat(1.75D);
            ring = cd.ring;
            ring.strokeWidth = stroke;
            ring.arcPaint.setStrokeWidth(stroke);  cd.invalidateSelf();
            float inR = ViewUtils.dpFloat(5.5D);
            cd.ring.innerRadius = inR;  cd.invalidateSelf();
            float arrW = ViewUtils.dpFloat(5);
            float arrH = ViewUtils.dpFloat(4);
            ring = cd.ring;
            ring.arrowWidth = (int) arrW;
            ring.arrowHeight = (int) arrH;
            cd.invalidateSelf();
            // The value goes into gap despite its name and is scaled by density like the other
            // sizes.
            float sweepDeg = ViewUtils.dpFloat(5.2D);
            cd.ring.gap = sweepDeg;  cd.invalidateSelf();
            cd.ring.arcPaint.setStrokeCap(Paint.Cap.ROUND);  cd.invalidateSelf();

            cdNew = cd;
        }
        else{
            cdNew = cd;
        }
        this.circle = cdNew;
        return cdNew;
    }

    /**
     * Stops the animation before detaching so a removed ring keeps no running animation behind.
     */
    public final void hideCircle() {
        CircleDrawable cd = getCircle();
        if(cd == null)  return;
        if(cd.isRunning()) {
            CircleDrawable cd2 = getCircle();
            if(cd2 != null)  cd2.stop();
        }
        getOverlay().remove(cd);
    }

}
