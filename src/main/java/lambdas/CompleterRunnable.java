/*
 * Runs one of two static Camera2CameraControl routines on a stored control and completer, chosen
 * by mode.
 */
package lambdas;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CompleterRunnable implements Runnable {
    public final int mode;

    public final Camera2CameraControl control;
    public final CallbackToFutureAdapter.Completer completer;

    public CompleterRunnable(Camera2CameraControl camera2CameraControl,
                             CallbackToFutureAdapter.Completer completer, int mode) {
        this.mode = mode;
        this.control = camera2CameraControl;
        this.completer = completer;
    }

    @Override
    public final void run() {
        // Mode 0 selects c, and any other value, not just 1, selects b.
        switch (mode) {
            case 0:
                Camera2CameraControl.c(this.control, this.completer);
                return;
            default:
                Camera2CameraControl.b(this.control, this.completer);
                return;
        }
    }
}
