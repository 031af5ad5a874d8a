/*
 * Runs the native document segmenter on a bitmap and turns its eight output floats into four
 * rounded corner points. When nothing is detected, or the native library cannot be called, it
 * returns four points at the origin instead.
 */
package app.corners;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.youdao.ocr.docseg.DocSeg;


import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DocumentDetector {

    @NotNull
    public static Point[] detect(@NotNull Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // Read afterwards as four x,y pairs, with corner i at indices 2i and 2i+1.
        float[] corners = new float[8];
        int found;
        try {
            found = DocSeg.instance.inferDocSegWithoutPostprocOnBmp(bitmap, 0, 0, corners);
        } catch (UnsatisfiedLinkError e) {
            // libDocSeg did not load: no corners are found.
            found = 0;
        }
        // Only a result of exactly 1 counts as a detection, so zero, negative or larger values all
        // give the origin fallback.
        if (found != 1) {
            return new Point[]{new Point(0, 0), new Point(0, 0), new Point(0, 0), new Point(0, 0)};
        } else {
            Point[] points = new Point[4];
            int i = 0;
            int count = points.length;

            while(i < count) {
                points[i] = new Point(Math.round(corners[i * 2 + 0]),
                        Math.round(corners[i * 2 + 1]));
                ++i;
            }

            return points;
        }
    }
}
