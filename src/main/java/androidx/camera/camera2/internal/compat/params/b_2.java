/*
 * Unrelated platform calls, each wrapped in one static method: reading a color component, setting
 * a job storage constraint, clipping a canvas, enabling output surface sharing, requesting a pixel
 * copy of a window, and switching off WebView safe browsing.
 */
package androidx.camera.camera2.internal.compat.params;

import android.app.job.JobInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.Window;
import android.webkit.WebSettings;

public final class b_2 {

    public static float b(Color color) {
        // Index 1 is the second component in the color's own color model, so its meaning depends
        // on that model.
        return color.getComponent(1);
    }

    public static void m(JobInfo.Builder builder, boolean requiresStorageNotLow) {
        builder.setRequiresStorageNotLow(requiresStorageNotLow);
    }

    public static void n(Canvas canvas, Rect rect) {
        // Removes the rectangle from the canvas clip, so later drawing inside it is not shown.
        canvas.clipOutRect(rect);
    }

    public static void o(OutputConfiguration outputConfiguration) {
        // Must be called before the configuration is used to create a session, so that more
        // surfaces can be added to it later.
        outputConfiguration.enableSurfaceSharing();
    }

    public static void q(Window window, Rect rect, Bitmap bitmap, PixelCopy.OnPixelCopyFinishedListener listener, Handler handler) {
        // The copy runs asynchronously, and the result is reported to the listener on the given
        // handler's thread.
        PixelCopy.request(window, rect, bitmap, listener, handler);
    }

    public static void r(WebSettings webSettings) {
        // Always passes false, whatever the settings held before.
        webSettings.setSafeBrowsingEnabled(false);
    }
}
