/*
 * Static one-line wrappers over platform getters and builder setters for icons, camera output
 * configurations, notifications and jobs.
 */
package androidx.camera.camera2.internal.compat.params;

import android.app.Notification;
import android.app.Person;
import android.app.job.JobInfo;
import android.graphics.drawable.Icon;
import android.hardware.camera2.params.OutputConfiguration;

public final class c_2 {

    public static int a(Icon icon) {
        return icon.getType();
    }

    public static int b(OutputConfiguration outputConfiguration) {
        // Gives the upper limit of surfaces that this configuration can share once surface sharing
        // is on.
        return outputConfiguration.getMaxSharedSurfaceCount();
    }

    public static void f(Notification.Builder builder, Person person) {
        builder.addPerson(person);
    }

    public static void g(JobInfo.Builder builder) {
        // Always sets the flag to true, since this wrapper has no parameter for it.
        builder.setImportantWhileForeground(true);
    }
}
