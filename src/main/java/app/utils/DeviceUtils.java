/*
 * Gives the device three things: a stable random identifier kept in MMKV, a model string reduced
 * to safe characters, and long toasts shown through the shared application context.
 */
package app.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.tencent.mmkv.MMKV;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import media.AppContextHolder;

public final class DeviceUtils {
    @NotNull
    public static final String getImei() {
        String uuid = MMKV.defaultMMKV().getString("imei", "");
        // A missing or empty stored value counts as absent, and the new UUID is saved so later
        // calls return the same one.
        if(uuid == null || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            MMKV.defaultMMKV().putString("imei", uuid);
        }

        return uuid;
    }

    @NotNull
    public static final String getSafeModel() {
        String model = Build.MODEL;
        StringBuilder sb = new StringBuilder();
        char[] chars = model.toCharArray();
        // Example: "Pixel 7 Pro" becomes "Pixel_7_Pro". Characters outside ASCII letters, digits
        // and . _ - / are dropped.
        for(char c : chars) {
            if('a' <= c && c <= 'z') {
                sb.append(c);
            }
            else if('A' <= c && c <= 'Z') {
                sb.append(c);
            }
            else if('0' <= c && c <= '9') {
                sb.append(c);
            }
            else if(c == '.' || c == '_' || c == '-' || c == '/') {
                sb.append(c);
            }
            else if(c == ' ') {
                sb.append('_');
            }
        }

        return sb.toString();
    }

    public static final void showToast(@StringRes int stringResId) {
        Context context = AppContextHolder.appContext;
        // Without an application context the toast is skipped silently.
        if(context == null) {
            return;
        }

        Toast.makeText(context, stringResId, Toast.LENGTH_LONG).show();
    }
}
