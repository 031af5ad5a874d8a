/*
 * Positions rectangles inside the viewport according to the gravity held in a Settings object,
 * using android.view.Gravity. applyGravity places the content area, or the whole viewport when
 * there is no area, inside the viewport bounds. computeOrigin builds on applyGravity and reduces
 * that area to a single point. applyMatrixGravity places the matrix-mapped image bounds instead.
 * All three methods reuse the shared static scratch objects below, so each call overwrites their
 * contents.
 */
package drawing;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import androidx.annotation.NonNull;

import transform.Settings;

public final class GravityUtils {
    /**
     * Scratch objects shared by every call; tmpRect holds the viewport bounds in the methods below
     * and is then overwritten by computeOrigin.
     */
    public static final Matrix tmpMatrix = new Matrix();
    public static final RectF tmpRectF = new RectF();
    public static final Rect tmpRect = new Rect();
    public static final Rect tmpRectOut = new Rect();

    public static void computeOrigin(@NonNull Settings settings, @NonNull Point point) {
        Rect area = tmpRectOut;
        applyGravity(settings, area);
        Rect origin = tmpRect;
        // Applying gravity to a zero-size box yields the anchor point of the area, e.g. viewport
        // 1000x800, area 600x400, CENTER: the area is (200,200,800,600) and the origin is
        // (500,400).
        Gravity.apply(settings.gravity, 0, 0, area, origin);
        point.set(origin.left, origin.top);
    }

    /**
     * Maps the image bounds through the matrix, rounds the mapped size to whole pixels and writes
     * into rect where that size sits in the viewport under the gravity.
     */
    public static void applyMatrixGravity(@NonNull Matrix matrix, @NonNull Settings settings, @NonNull Rect rect) {
        RectF rectF = tmpRectF;
        rectF.set(0.0f, 0.0f, settings.imageWidth, settings.imageHeight);
        matrix.mapRect(rectF);
        int width = Math.round(rectF.width());
        int height = Math.round(rectF.height());
        Rect container = tmpRect;
        container.set(0, 0, settings.viewportWidth, settings.viewportHeight);
        Gravity.apply(settings.gravity, width, height, container, rect);
    }

    public static void applyGravity(@NonNull Settings settings, @NonNull Rect rect) {
        Rect container = tmpRect;
        container.set(0, 0, settings.viewportWidth, settings.viewportHeight);
        int gravity = settings.gravity;
        boolean hasArea = settings.hasArea;
        // Without an area the box fills the viewport, so rect comes back equal to the viewport
        // bounds.
        Gravity.apply(gravity, hasArea ? settings.areaWidth : settings.viewportWidth, hasArea ? settings.areaHeight : settings.viewportHeight, container, rect);
    }
}
