/*
 * Tests YdCropImageView's four-point crop on a 100x100 bitmap whose left half is red and right
 * half blue. The points are mapped onto an upright rectangle whose sides come from the distances
 * between them, with the first point becoming the top-left. Null points, or points that enclose no
 * area, fall back to the whole image.
 */
package youdao.pdf.cam.scanner.free.crop;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.tracker.TrackerReset;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropMathTest {
    @Rule
    public final TrackerReset trackerReset = new TrackerReset();

    /** Left half red, right half blue. */
    private static YdCropImageView viewWithHalves() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                // Columns 0 to 49 are red and 50 to 99 blue, so a pixel's colour tells which half
                // of the source it came from.
                bitmap.setPixel(x, y, x < 50 ? Color.RED : Color.BLUE);
            }
        }
        YdCropImageView view = new YdCropImageView(RuntimeEnvironment.getApplication());
        view.setImageToCrop(bitmap);
        return view;
    }

    @Test
    public void theFourPointsAreMappedOntoAnUprightRectangle() {
        YdCropImageView view = viewWithHalves();
        // Clockwise from the top-left at (50,0), this gives width 100-50=50 and height 100,
        // covering only the blue half.
        view.setCropPoints(new Point[]{new Point(50, 0), new Point(100, 0), new Point(100, 100), new Point(50, 100)});
        Bitmap right = view.crop();
        assertEquals(50, right.getWidth());
        assertEquals(100, right.getHeight());
        // Output x 5 maps back to source x 55, in the blue half.
        assertEquals(Color.BLUE, right.getPixel(5, 50));

        // Starting at the top-right corner turns the page: the first edge runs down the right side.
        view.setCropPoints(new Point[]{new Point(100, 0), new Point(100, 100), new Point(0, 100), new Point(0, 0)});
        Bitmap turned = view.crop();
        // The output's top edge is the source's right side and its bottom edge the left side, so
        // row 5 samples near x 95 (blue) and row 95 near x 5 (red).
        assertEquals(Color.BLUE, turned.getPixel(50, 5));
        assertEquals(Color.RED, turned.getPixel(50, 95));
    }

    @Test
    public void missingOrFlatCornersCropTheWholeImage() {
        YdCropImageView view = viewWithHalves();
        view.setCropPoints(null);
        // Index 2 is the bottom-right corner; with null points it becomes the image's own size,
        // 100 by 100.
        assertEquals(new Point(100, 100), view.getCropPoints()[2]);
        // Four points at the origin enclose no area and get the same full-image frame, so the crop
        // keeps the full width of 100.
        view.setCropPoints(new Point[]{new Point(0, 0), new Point(0, 0), new Point(0, 0), new Point(0, 0)});
        assertEquals(new Point(100, 100), view.getCropPoints()[2]);
        assertEquals(100, view.crop().getWidth());
    }
}
