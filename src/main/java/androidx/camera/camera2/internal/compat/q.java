/*
 * Two static wrappers: one reads an icon's resource package, and the other binds a camera output
 * configuration to a physical camera id.
 */
package androidx.camera.camera2.internal.compat;

import android.graphics.drawable.Icon;
import android.hardware.camera2.params.OutputConfiguration;

public final class q {

    public static String e(Icon icon) {
        return icon.getResPackage();
    }

    public static void h(OutputConfiguration outputConfiguration, String physicalCameraId) {
        // Routes this output to one physical camera inside a logical multi-camera device.
        outputConfiguration.setPhysicalCameraId(physicalCameraId);
    }
}
