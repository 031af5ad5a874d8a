/*
 * Static one-call wrappers over two platform APIs: reading the current sticky broadcast for a
 * filter without registering a receiver, and attaching another surface to a camera output
 * configuration.
 */
package androidx.camera.camera2.internal.compat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

public final class b_2 {

    /**
     * With a null receiver nothing stays registered; the call only returns the latest sticky
     * Intent matching the filter, or null if there is none.
     */
    public static Intent d(Context context, IntentFilter intentFilter) {
        return context.registerReceiver(null, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void n(final OutputConfiguration outputConfiguration, Surface surface) {
        outputConfiguration.addSurface(surface);
    }
}
