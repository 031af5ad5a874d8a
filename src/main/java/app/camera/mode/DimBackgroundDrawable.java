package app.camera.mode;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The document frame over the camera preview: a page-shaped outline (1 : 1.414) centred 24dp in
 * from the sides. When highlighted (the overlay toggle), the area around the frame is dimmed.
 */
public final class DimBackgroundDrawable extends Drawable {
    public boolean highlighted;

    private final float density;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();

    public DimBackgroundDrawable(@NotNull Resources resources) {
        density = resources.getDisplayMetrics().density;
        // Black at about 60% alpha (0x99 of 0xFF) for the dimmed surround.
        dimPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        dimPath.setFillType(Path.FillType.EVEN_ODD);
    }

    /** The frame inside the bounds: as wide as the margins allow, unless the height limits it. */
    @NotNull
    public RectF getFrame() {
        Rect bounds = getBounds();
        float margin = 24 * density;
        // Example at density 1 with 400 x 1000 bounds: min(352 * 1.414, 952) gives a frame 497.7
        // high and 352 wide.
        float height = Math.min((bounds.width() - 2 * margin) * 1.414f, bounds.height() - 2 * margin);
        float width = height / 1.414f;
        float left = bounds.exactCenterX() - width / 2;
        float top = bounds.exactCenterY() - height / 2;
        return new RectF(left, top, left + width, top + height);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        RectF frame = getFrame();
        // The path is rebuilt on every draw because the frame follows the current bounds.
        if (highlighted) {
            // Even-odd filling of the bounds and the frame leaves the frame itself clear.
            dimPath.reset();
            dimPath.addRect(new RectF(getBounds()), Path.Direction.CW);
            dimPath.addRect(frame, Path.Direction.CW);
            canvas.drawPath(dimPath, dimPaint);
        }
        // The outline is drawn after the dim so it stays on top, with 4dp corners.
        canvas.drawRoundRect(frame, 4 * density, 4 * density, framePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // setAlpha fades only the outline and the dim keeps its own alpha, while a colour filter
        // reaches both paints.
        framePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        framePaint.setColorFilter(colorFilter);
        dimPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
