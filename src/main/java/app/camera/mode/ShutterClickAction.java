/*
 * Shutter button handler. It logs an analytics event chosen by the mode bar's selected index, then
 * asks the camera activity to take a photo.
 */
package app.camera.mode;

import android.content.Context;

import analytics.Analytics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import youdao.pdf.cam.scanner.free.scan.CameraActivity;

public final class ShutterClickAction extends Lambda implements Function1 {
    public final CameraModeBar modeBar;
    public final Context context;

    public ShutterClickAction(CameraModeBar cameraModeBar, CameraActivity cameraActivity) {
        super(1);
        this.modeBar = cameraModeBar;
        this.context = cameraActivity;
    }

    @Override
    public final Object invoke(Object view) {
        // Index 0 logs the text event, 1 the single-scan event and 2 the batch event. Any other
        // index logs nothing but still goes on to take the photo.
        int selectedIndex = this.modeBar.getSelectedIndex();
        if (selectedIndex != 0) {
            if (selectedIndex == 1) {
                Analytics.logEvent("scan_single_button_click", null, null, null, 30);
            } else if (selectedIndex == 2) {
                Analytics.logEvent("scan_batch_button_click", null, null, null, 30);
            }
        } else {
            Analytics.logEvent("text_singlebutton_click", null, null, null, 30);
        }
        Context context = this.context;
        // If the context is not a CameraActivity, no photo is taken, although the event has
        // already been logged.
        CameraActivity activity = context instanceof CameraActivity ? (CameraActivity) context : null;
        if (activity != null) {
            activity.takePhoto();
        }
        return Unit.INSTANCE;
    }
}
