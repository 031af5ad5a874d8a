/*
 * Keeps the crop corners in bitmap pixels and maps them to view pixels only for drawing and touch,
 * through the image matrix shifted by the padding. A new bitmap resets the corners to the whole
 * image, and setCropPoints clamps the corners it is given into the bitmap. A touch grabs the
 * nearest handle on down, moves it on move through the inverse of that matrix, and lets go on up
 * or cancel. crop() reads the same corners.
 */
package youdao.pdf.cam.scanner.free.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a page with a four-corner crop frame (top-left, top-right, bottom-right, bottom-left, in
 * bitmap pixels) whose handles can be dragged; crop() cuts the quadrilateral out and straightens
 * it with a perspective transform. Missing or collapsed corners mean the whole image.
 */
public class YdCropImageView extends ImageView {
    private Bitmap bitmap;
    private Point[] cropPoints;
    private boolean showGuideLine = true;
    /**
     * Index into cropPoints of the corner being dragged, or -1 when no drag is going on; set on
     * ACTION_DOWN and cleared on up or cancel.
     */
    private int dragIndex = -1;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twelve dp in pixels; at density 2 that is 24px, so a down within 48px grabs a corner and the
     * handles are drawn with a 12px radius.
     */
    private final float handleRadius;

    public YdCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        linePaint.setColor(Color.rgb(0x0E, 0x9F, 0x6E));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
    }

    public void setImageToCrop(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /** A new image starts with the whole of it as the crop. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        // Cleared so that a null bitmap, for which setFullImgCrop returns early, leaves no old
        // corners behind.
        cropPoints = null;
        super.setImageBitmap(bm);
        setFullImgCrop();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean getShowGuideLine() {
        return showGuideLine;
    }

    public void setShowGuideLine(boolean showGuideLine) {
        this.showGuideLine = showGuideLine;
        invalidate();
    }

    public Point[] getCropPoints() {
        return cropPoints;
    }

    public void setCropPoints(Point[] points) {
        if (bitmap == null) {
            return;
        }
        // Four points on one line give a shoelace sum of 0, so they fall back to the full image
        // like a wrong count does.
        if (points == null || points.length != 4 || area(points) == 0) {
            setFullImgCrop();
            return;
        }
        cropPoints = new Point[4];
        for (int i = 0; i < 4; i++) {
            // Copied into new Points and clamped to 0..width and 0..height inclusive, so a corner
            // may sit on the far edge, as the full crop's corners do.
            cropPoints[i] = new Point(clamp(points[i].x, bitmap.getWidth()), clamp(points[i].y, bitmap.getHeight()));
        }
        invalidate();
    }

    public void setFullImgCrop() {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Uses w and h rather than w-1 and h-1, so these are the edges that crop() maps.
        cropPoints = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        invalidate();
    }

    /** The quadrilateral cut out of the image and mapped onto an upright rectangle. */
    public Bitmap crop() {
        if (bitmap == null) {
            return null;
        }
        Point[] p = cropPoints != null ? cropPoints : new Point[]{new Point(0, 0),
                new Point(bitmap.getWidth(), 0), new Point(bitmap.getWidth(), bitmap.getHeight()), new Point(0, bitmap.getHeight())};
        // Each side takes the longer of its two opposite edges, truncated; a top edge of 300.0 and
        // a bottom edge of 320.6 give a width of 320.
        int width = (int) Math.max(distance(p[0], p[1]), distance(p[3], p[2]));
        int height = (int) Math.max(distance(p[0], p[3]), distance(p[1], p[2]));
        // At least 1x1, because createBitmap throws on a zero size.
        Bitmap result = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        float[] src = {p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        // Corner i goes to rectangle corner i, so the corner order decides which way up the result
        // comes out.
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropPoints == null) {
            return;
        }
        // The corners as x,y pairs in view pixels, from v[0],v[1] (top-left) to v[6],v[7]
        // (bottom-left).
        float[] v = toView(cropPoints);
        Path path = new Path();
        path.moveTo(v[0], v[1]);
        for (int i = 1; i < 4; i++) {
            path.lineTo(v[i * 2], v[i * 2 + 1]);
        }
        path.close();
        canvas.drawPath(path, linePaint);
        if (showGuideLine) {
            // Lines joining the thirds of opposite edges.
            for (int k = 1; k < 3; k++) {
                float t = k / 3f;
                // At the same fraction t, the first line joins the top edge (0 to 1) to the bottom
                // edge (3 to 2), and the second joins the left edge (0 to 3) to the right edge (1
                // to 2).
                canvas.drawLine(lerp(v[0], v[2], t), lerp(v[1], v[3], t), lerp(v[6], v[4], t), lerp(v[7], v[5], t), linePaint);
                canvas.drawLine(lerp(v[0], v[6], t), lerp(v[1], v[7], t), lerp(v[2], v[4], t), lerp(v[3], v[5], t), linePaint);
            }
        }
        for (int i = 0; i < 4; i++) {
            // The white fill comes first, then the line paint outlines the same circle.
            canvas.drawCircle(v[i * 2], v[i * 2 + 1], handleRadius / 2, handlePaint);
            canvas.drawCircle(v[i * 2], v[i * 2 + 1], handleRadius / 2, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropPoints == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] v = toView(cropPoints);
                dragIndex = -1;
                // The <= test against a shrinking best picks the nearest corner; on a tie the
                // later corner wins.
                float best = handleRadius * 2;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(event.getX() - v[i * 2], event.getY() - v[i * 2 + 1]);
                    if (d <= best) {
                        best = d;
                        dragIndex = i;
                    }
                }
                // False lets the gesture go elsewhere, and then this view gets no further events
                // from it.
                return dragIndex >= 0;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragIndex >= 0) {
                    Matrix inverse = new Matrix();
                    // Maps the finger back into bitmap pixels with the inverse of the matrix that
                    // toView uses; the result is then rounded and clamped.
                    viewMatrix().invert(inverse);
                    float[] pt = {event.getX(), event.getY()};
                    inverse.mapPoints(pt);
                    cropPoints[dragIndex] = new Point(clamp(Math.round(pt[0]), bitmap.getWidth()), clamp(Math.round(pt[1]), bitmap.getHeight()));
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // True only when this gesture moved a corner.
                boolean dragging = dragIndex >= 0;
                dragIndex = -1;
                return dragging;
            default:
                return super.onTouchEvent(event);
        }
    }

    private Matrix viewMatrix() {
        // The image matrix maps drawable pixels into the content area, and the padding shift turns
        // that into view pixels, the space of touch events and the canvas.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    private float[] toView(Point[] points) {
        float[] v = new float[8];
        for (int i = 0; i < 4; i++) {
            v[i * 2] = points[i].x;
            v[i * 2 + 1] = points[i].y;
        }
        viewMatrix().mapPoints(v);
        return v;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * Inclusive range 0..max: clamp(-5, 100) is 0 and clamp(120, 100) is 100.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** Shoelace area of the quadrilateral; 0 when the corners collapse onto a line or a point. */
    private static long area(Point[] p) {
        long sum = 0;
        for (int i = 0; i < 4; i++) {
            // A null corner counts as no area, so setCropPoints falls back to the full image.
            if (p[i] == null) {
                return 0;
            }
        }
        for (int i = 0; i < 4; i++) {
            Point a = p[i];
            Point b = p[(i + 1) % 4];
            // Long products keep large coordinates from overflowing. For the corners 0,0 100,0
            // 100,100 0,100 the terms are 0, 10000, 10000 and 0, so the sum is 20000 and the area
            // 10000.
            sum += (long) a.x * b.y - (long) b.x * a.y;
        }
        return Math.abs(sum) / 2;
    }
}
