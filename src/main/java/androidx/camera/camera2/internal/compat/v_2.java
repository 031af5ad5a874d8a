/*
 * Deletes a named shared-preferences file through the given context.
 */
package androidx.camera.camera2.internal.compat;

import android.content.Context;

public final class v_2 {

    public static void c(Context context, String name) {
        context.deleteSharedPreferences(name);
    }
}
