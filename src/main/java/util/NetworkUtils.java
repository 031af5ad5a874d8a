package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Clock and network helpers of the log tracker. */
public final class NetworkUtils {
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static boolean isWifi(Context context) {
        // getActiveNetworkInfo gives null with no network, which counts as not on Wi-Fi.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The connection kind of a ConnectivityManager network type: 1 unknown, 2 ethernet, 3 wifi, 4 mobile. */
    public static int connectionType(int networkType) {
        switch (networkType) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 2;
            case ConnectivityManager.TYPE_WIFI:
                return 3;
            case ConnectivityManager.TYPE_MOBILE:
            // Every mobile subtype counts as mobile, kind 4.
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return 4;
            // Any other type, such as Bluetooth or VPN, is unknown, kind 1.
            default:
                return 1;
        }
    }

    /** The id that the server knows a connection kind by: "0" unknown to "3" mobile. */
    public static String connectionTypeId(int connectionType) {
        // Wifi 3 gives "2", mobile 4 gives "3" and unknown 1 gives "0".
        return String.valueOf(connectionType - 1);
    }
}
