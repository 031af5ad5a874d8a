/*
 * A Runnable that delivers a deferred state callback: kind 0 passes a capture session to the
 * session wrapper's g method, and any other kind passes a camera device to the device wrapper's d
 * method.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

public final class o_2 implements Runnable {
    public final int s;
    public final Object t;
    public final AutoCloseable u;

    public o_2(Object owner, AutoCloseable autoCloseable, int kind) {
        this.s = kind;
        this.t = owner;
        this.u = autoCloseable;
    }

    @Override
    public final void run() {
        // Both targets take AutoCloseable values, so the stored object has to be the session or
        // device type that the kind selects.
        switch (this.s) {
            case 0:
                CameraCaptureSessionCompat.StateCallbackExecutorWrapper.g((CameraCaptureSessionCompat.StateCallbackExecutorWrapper) this.t, (CameraCaptureSession) this.u);
                return;
            default:
                CameraDeviceCompat.StateCallbackExecutorWrapper.d((CameraDeviceCompat.StateCallbackExecutorWrapper) this.t, (CameraDevice) this.u);
                return;
        }
    }
}
