/*
 * Classifies the active connection with a label such as wifi, 2G, 3G, 4G, unknown or network
 * disable, and copies map entries only when they carry a value. getNetworkType picks an integer
 * code from the connectivity service, using NetworkCapabilities from API 23 and NetworkInfo before
 * it. It hands cellular links to getMobileNetworkType for a generation code, then turns the code
 * into its label.
 */
package app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import media.AppContextHolder;

public final class MapUtils {
    @NotNull
    public static final String getNetworkType() {
        int networkType;
        Context context = AppContextHolder.appContext;
        if(context == null) {
            // No application context yields code 11, which is reported as unknown rather than
            // network disable.
            networkType = 11;
        }
        else {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
            if(manager == null) {
                // Code -1 covers no usable connection, or a transport other than Wi-Fi or
                // cellular; it becomes network disable.
                networkType = -1;
            }
            else if(Build.VERSION.SDK_INT >= 23) {
                // Transport 1 is Wi-Fi and 0 is cellular; null capabilities give code -1.
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
                if(capabilities == null) {
                    networkType = -1;
                }
                else if(capabilities.hasTransport(1)) {
                    networkType = 0;
                }
                else if(capabilities.hasTransport(0)) {
                    networkType = getMobileNetworkType(context);
                }
                else {
                    networkType = -1;
                }
            }
            else {
                // Before API 23 the legacy NetworkInfo type makes the same split: 1 for Wi-Fi, 0
                // for mobile.
                NetworkInfo info = manager.getActiveNetworkInfo();
                if(info == null) {
                    networkType = -1;
                }
                else if(info.getType() == 1) {
                    networkType = 0;
                }
                else if(info.getType() == 0) {
                    networkType = getMobileNetworkType(context);
                }
                else {
                    networkType = -1;
                }
            }
        }

        // Example: a cellular LTE link gives code 4 from getMobileNetworkType and the label 4G.
        if(networkType != -1) {
            if(networkType != 0) {
                if(networkType != 1) {
                    if(networkType != 2) {
                        if(networkType != 3) {
                            return networkType != 4 ? "unknown" : "4G";
                        }

                        return "3G";
                    }

                    return "2G";
                }

                return "wap";
            }

            return "wifi";
        }

        return "network disable";
    }

    @SuppressLint(value = {"MissingPermission"})
    public static final int getMobileNetworkType(Context context) {
        Object service = context.getSystemService("phone");
        // A missing TelephonyManager leaves the type null, which ends in 11.
        TelephonyManager telManager = service instanceof TelephonyManager ? ((TelephonyManager)service) : null;
        Integer networkType = null;
        if(telManager != null) {
            int type = 0;
            try {
                // From API 24 the data network type is read; older releases use the general
                // network type.
                type = Build.VERSION.SDK_INT >= 24 ? telManager.getDataNetworkType() : telManager.getNetworkType();
            }
            catch(SecurityException ignored) {
            }

            // After a SecurityException, such as one from a missing phone state permission, the
            // type stays 0 and falls through to 11.
            networkType = type;
        }

        // 2G network types
        if(networkType != null && (networkType == 7 || networkType == 4 || networkType == 2 || networkType == 1 || networkType == 11)) {
            return 2;
        }

        // 3G network types
        if(networkType != null && (networkType == 5 || networkType == 6 || networkType == 8 || networkType == 10 || networkType == 9 || networkType == 3 || networkType == 14 || networkType == 12 || networkType == 15)) {
            return 3;
        }

        // LTE
        if(networkType != null && networkType == 13) {
            return 4;
        }

        // Any type not listed above gives 11, which getNetworkType reports as unknown.
        return 11;
    }

    public static final void putIfNotNull(@NotNull HashMap hashMap, String key, @Nullable Object value) {
        // Null values are skipped, so an existing entry under the key stays as it was.
        if(value != null) {
            hashMap.put(key, value);
        }

    }
}
