/*
 * A Runnable that forwards a stored argument to a static method on a callback wrapper when run;
 * the kind code picks the capture-session wrapper or the camera-manager availability wrapper.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;

public final class l_2 implements Runnable {
    public final int s;
    public final Object t;
    public final Object u;

    public l_2(Object owner, Object argument, int kind) {
        this.s = kind;
        this.t = owner;
        this.u = argument;
    }

    @Override
    public final void run() {
        // Kind 0 treats the argument as a capture session, and any other kind treats it as a
        // camera id String, so the constructor arguments must agree with the kind.
        switch (this.s) {
            case 0:
                CameraCaptureSessionCompat.StateCallbackExecutorWrapper.d((CameraCaptureSessionCompat.StateCallbackExecutorWrapper) this.t, (CameraCaptureSession) this.u);
                return;
            default:
                CameraManagerCompat.AvailabilityCallbackExecutorWrapper.c((CameraManagerCompat.AvailabilityCallbackExecutorWrapper) this.t, (String) this.u);
                return;
        }
    }
}
