/*
 * Converts between flat x,y float arrays and Point arrays. It rotates corners by flattening them,
 * mapping them through an Android Matrix and rounding them back to points, then re-indexing them
 * from a different starting corner.
 */
package app.corners;

import android.graphics.Matrix;
import android.graphics.Point;


import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PointArrayUtils {

    @NotNull
    public static final Point[] toPoints(@NotNull float[] coords) {
        Intrinsics.checkNotNullParameter(coords, "<this>");
        // An odd-length array drops its last value, and each coordinate is rounded to the nearest
        // int.
        Point[] points = new Point[coords.length / 2];
        int i = 0;
        int count = points.length;

        while(i < count) {
            points[i] = new Point(Math.round(coords[i * 2 + 0]),
                    Math.round(coords[i * 2 + 1]));
            ++i;
        }

        return points;
    }

    @NotNull
    public static final float[] toFloats(@NotNull Point[] points) {
        float[] coords = new float[points.length * 2];
        int i = 0;
        int count = coords.length;

        while(i < count) {
            // Even indices take x and odd ones take y from point i/2, giving x0,y0,x1,y1 and so
            // on.
            coords[i] = i % 2 == 0 ? points[i / 2].x : points[i / 2].y;
            ++i;
        }

        return coords;
    }

    @NotNull
    public static final Point[] rotatePoints(@NotNull Point[] points, int degrees, int translateX, int translateY) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotating by -90 maps (x,y) to (y,-x), so adding translateY brings y back to positive:
        // (10,20) with translateY 100 becomes (20,90). Any other angle adds translateX to x
        // instead.
        if (degrees == -90) {
            matrix.postTranslate(0.0F, translateY);
        } else {
            matrix.postTranslate(translateX, 0.0F);
        }

        float[] coords = toFloats(points);
        matrix.mapPoints(coords);
        Point[] rotated = toPoints(coords);
        // shift the corners so they keep their order after the rotation
        if (degrees == -90) {
            // Needs at least four points and returns only the first four, shifted left by one
            // index here and right by one index below.
            Point[] reordered = new Point[]{rotated[1], rotated[2], rotated[3], rotated[0]};
            rotated = reordered;
        } else {
            Point[] reordered = new Point[]{rotated[3], rotated[0], rotated[1], rotated[2]};
            rotated = reordered;
        }

        return rotated;
    }
}
