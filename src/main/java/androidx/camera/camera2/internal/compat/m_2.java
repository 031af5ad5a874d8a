/*
 * A Runnable that defers one callback: kind 0 passes a capture session to the session wrapper's b
 * method, and other kinds pass a camera id String to the availability wrapper's b method.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;

public final class m_2 implements Runnable {
    public final int s;
    public final Object t;
    public final Object u;

    public m_2(Object owner, Object argument, int kind) {
        this.s = kind;
        this.t = owner;
        this.u = argument;
    }

    @Override
    public final void run() {
        // The kind is fixed at construction, so one instance always takes the same branch;
        // arguments of the wrong type fail in the casts.
        switch (this.s) {
            case 0:
                CameraCaptureSessionCompat.StateCallbackExecutorWrapper.b((CameraCaptureSessionCompat.StateCallbackExecutorWrapper) this.t, (CameraCaptureSession) this.u);
                return;
            default:
                CameraManagerCompat.AvailabilityCallbackExecutorWrapper.b((CameraManagerCompat.AvailabilityCallbackExecutorWrapper) this.t, (String) this.u);
                return;
        }
    }
}
