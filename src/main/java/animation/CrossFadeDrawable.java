/*
 * Blends two drawables for a fade. draw paints the end drawable first, at the complement of the
 * stored alpha, then the start drawable on top at that alpha, and setAlpha triggers a redraw.
 * Bounds and colour filters are passed to both children, while the intrinsic size comes from the
 * start drawable alone.
 */
package animation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Draws the start drawable at this drawable's alpha over the end drawable at the rest of it, so
 * lowering the alpha fades from start to end.
 */
public final class CrossFadeDrawable extends Drawable {
    /** Length of a fade in milliseconds. */
    public static final long DURATION = 300L;
    @NotNull
    private final Drawable start;
    @Nullable
    private final Drawable end;
    private int alpha = 0xff;

    public CrossFadeDrawable(@NotNull Drawable start, @Nullable Drawable end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        // Skipped at full alpha, where the start drawable covers it. At alpha 64 the end is drawn
        // at 191 and the start at 64.
        if (end != null && alpha < 0xff) {
            end.setAlpha(0xff - alpha);
            end.draw(canvas);
        }
        // Writes the alpha into the child drawable itself, so the child keeps that value after
        // this draw.
        start.setAlpha(alpha);
        start.draw(canvas);
    }

    @Override
    protected void onBoundsChange(@NotNull Rect bounds) {
        start.setBounds(bounds);
        if (end != null) {
            end.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return start.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return start.getIntrinsicHeight();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        start.setColorFilter(colorFilter);
        if (end != null) {
            end.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
