/*
 * Keeps an optional, possibly rotated, clip rectangle for a View and applies it to a Canvas while
 * the view draws. setClip stores or clears the clip and invalidates the view so that it redraws,
 * and the view's draw code then calls applyClip.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import clipping.Clippable;
import transform.MathUtils;

public final class ViewClipper implements Clippable {
    public final View view;
    /**
     * When false, applyClip leaves the canvas untouched.
     */
    public boolean hasClip = false;
    public final RectF clipRect = new RectF();
    public float angle = 0.0f;

    public ViewClipper(@NonNull View view) {
        this.view = view;
    }

    /**
     * A null rect clears the clip, and it only invalidates the view if a clip was set before.
     */
    public final void setClip(@Nullable RectF rect, float angle) {
        if (rect == null) {
            if (this.hasClip) {
                this.hasClip = false;
                this.view.invalidate();
                return;
            }
            return;
        }
        this.hasClip = true;
        this.clipRect.set(rect);
        this.angle = angle;
        this.view.invalidate();
    }

    // Saves the canvas and clips it; restoring it is left to the caller.
    public final void applyClip(@NonNull Canvas canvas) {
        // The canvas is saved only when a clip exists, so the caller must restore only in that
        // case.
        if (this.hasClip) {
            canvas.save();
            if (MathUtils.isEqual(this.angle, 0.0f)) {
                canvas.clipRect(this.clipRect);
                return;
            }
            // Rotating about the clip's centre, clipping and rotating back leaves the clip region
            // turned by angle while later drawing uses unrotated coordinates.
            canvas.rotate(this.angle, this.clipRect.centerX(), this.clipRect.centerY());
            canvas.clipRect(this.clipRect);
            canvas.rotate(-this.angle, this.clipRect.centerX(), this.clipRect.centerY());
        }
    }
}
