/*
 * Stacks a zoomable image view and a scan-bar view at the same origin, both filling the preview,
 * so the scan bar's sweep is drawn over the page image. The image is fitted to the view's width.
 * The scan bar starts hidden, and the caller shows it through the public scanBar field, which has
 * no getter.
 */
package app.scan;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import org.jetbrains.annotations.NotNull;
import app.utils.ViewUtils;

public final class ImagePreviewView extends ViewGroup {
    public final @NotNull GestureImageView imageView;
    public final @NotNull ScanBarView scanBar;

    public ImagePreviewView(@NotNull Context context) {
        super(context);

        GestureImageView zoom = new GestureImageView(context);
        Settings settings = zoom.getController().getSettings();
        // Gravity.TOP pins the fitted image to the top edge.
        settings.setFitMethod(Settings.Fit.HORIZONTAL);
        settings.setGravity(Gravity.TOP);

        // Fills the preview, so that the fit and gravity above place the page inside it.
        zoom.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        addView(zoom);
        this.imageView = zoom;

        ScanBarView scanBar = new ScanBarView(context);
        scanBar.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Hidden until a scan runs; measureChildren skips a GONE child.
        scanBar.setVisibility(View.GONE);
        addView(scanBar);
        this.scanBar = scanBar;
    }

    public final @NotNull GestureImageView getImageView() {
        return this.imageView;
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both children share origin 0,0; the scan bar was added second, so it draws above the
        // image.
        ViewUtils.layoutAligned(this.imageView, 0, 0);
        ViewUtils.layoutAligned(this.scanBar, 0, 0);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
