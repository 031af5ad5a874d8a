/*
 * Builds an in-between state of two MathUtils states for a given factor, and maps integer
 * rectangles through a Matrix. applyTransform copies the start state into out and then changes out
 * in three steps: zoom about the start pivot, rotation about the start pivot, then a translation
 * toward the end pivot. After each matrix step, out is updated from its matrix.
 */
package drawing;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import transform.MathUtils;

public final class TransformUtils {
    /**
     * Scratch objects shared by every call; mapRectInPlace overwrites tmpRect.
     */
    public static final Matrix tmpMatrix1 = new Matrix();
    public static final Matrix tmpMatrix2 = new Matrix();
    public static final RectF tmpRect = new RectF();

    /**
     * factor is applied linearly to the zoom and to the pivot translation, so 0 keeps out equal to
     * start apart from the rotation step.
     */
    public static void applyTransform(@NonNull MathUtils out, @NonNull MathUtils start, float startPivotX, float startPivotY, @NonNull MathUtils end, float endPivotX, float endPivotY, float factor) {
        out.set(start);
        // Zoom is only touched when the two zooms differ; for example, zoom 1 to 3 at factor 0.5
        // zooms to 2 about the start pivot.
        if (!MathUtils.isEqual(start.zoom, end.zoom)) {
            float startZoom = start.zoom;
            out.zoomTo(((end.zoom - startZoom) * factor) + startZoom, startPivotX, startPivotY);
        }
        float startRotation = start.rotation;
        float endRotation = end.rotation;
        // NaN marks that the rotation step is to be skipped, which happens when the two angles are
        // equal.
        float rotation = Float.NaN;
        // Angles more than half a turn apart are moved into the 0..360 range first
        if (Math.abs(startRotation - endRotation) > 180.0f) {
            // Example: start -170 and end 170 differ by 340, so start becomes 190; the two are now
            // 20 apart instead of 340.
            if (startRotation < 0.0f) {
                startRotation += 360.0f;
            }
            if (endRotation < 0.0f) {
                endRotation += 360.0f;
            }
            if (!MathUtils.isEqual(startRotation, endRotation)) {
                rotation = androidx.appcompat.graphics.drawable.a_2.c(endRotation, startRotation, factor, startRotation);
            }
        } else if (!MathUtils.isEqual(startRotation, endRotation)) {
            rotation = androidx.appcompat.graphics.drawable.a_2.c(endRotation, startRotation, factor, startRotation);
        }
        if (!Float.isNaN(rotation)) {
            Matrix matrix = out.matrix;
            // Rotating by the new angle minus out's current rotation leaves out at the computed
            // angle rather than adding to the angle out already has.
            float currentRotation = -out.rotation;
            MathUtils.checkValue(rotation);
            MathUtils.checkValue(startPivotX);
            MathUtils.checkValue(startPivotY);
            matrix.postRotate(currentRotation + rotation, startPivotX, startPivotY);
            out.updateFromMatrix(false, true);
        }
        // The pivot offset is scaled by factor, e.g. pivots 100 and 300 at factor 0.5 give dx 100.
        float dx = ((endPivotX - startPivotX - 0.0f) * factor) + 0.0f;
        float dy = ((endPivotY - startPivotY - 0.0f) * factor) + 0.0f;
        Matrix matrix = out.matrix;
        MathUtils.checkValue(dx);
        MathUtils.checkValue(dy);
        matrix.postTranslate(dx, dy);
        out.updateFromMatrix(false, false);
    }

    public static void mapRectInPlace(@NonNull Rect rect, @NonNull Matrix matrix) {
        RectF rectF = tmpRect;
        rectF.set(rect);
        matrix.mapRect(rectF);
        // The float casts truncate toward zero, so 10.9 becomes 10 and -0.5 becomes 0.
        rect.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
    }
}
