/*
 * Paints an anti-aliased white oval that fills its bounds, so the caller's bounds set its size and
 * shape; square bounds give a circle. Alpha and colour filter go to its single paint and trigger a
 * redraw.
 */
package app.camera.mode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The small white dot that CameraModeBar puts above its centred label, marking the selected mode.
 */
public final class DividerDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerDrawable() {
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        // A new RectF copies the current bounds on each draw, so a change of bounds needs no hook.
        canvas.drawOval(new RectF(getBounds()), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
