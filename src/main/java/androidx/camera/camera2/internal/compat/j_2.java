/*
 * A Runnable that, when run, hands a stored camera object to a static method on one of two
 * executor-wrapper classes, chosen by the kind code given at construction.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

public final class j_2 implements Runnable {
    public final int s;
    public final Object t;
    public final AutoCloseable u;

    public j_2(Object owner, AutoCloseable autoCloseable, int kind) {
        this.s = kind;
        this.t = owner;
        this.u = autoCloseable;
    }

    @Override
    public final void run() {
        // Kind 0 sends a capture session to the session wrapper, and any other value sends a
        // camera device to the device wrapper; if the stored objects do not match the kind, the
        // casts fail.
        switch (this.s) {
            case 0:
                CameraCaptureSessionCompat.StateCallbackExecutorWrapper.e((CameraCaptureSessionCompat.StateCallbackExecutorWrapper) this.t, (CameraCaptureSession) this.u);
                return;
            default:
                CameraDeviceCompat.StateCallbackExecutorWrapper.b((CameraDeviceCompat.StateCallbackExecutorWrapper) this.t, (CameraDevice) this.u);
                return;
        }
    }
}
