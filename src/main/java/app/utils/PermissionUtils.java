/*
 * Reports whether the camera runtime permission is currently granted to the app for the given
 * context.
 */
package app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

public final class PermissionUtils {
    public static final boolean hasCameraPermission(@NotNull Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }
}
