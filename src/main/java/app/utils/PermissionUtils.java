package app.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

public final class PermissionUtils {
    public static final boolean hasCameraPermission(@NotNull Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED; any other result counts as not granted.
        return ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0;
    }
}
