/*
 * Collects device and app facts once per process into a lazily created singleton. These are build
 * fields, network operator details, the app version and package, the Android ID, the screen size,
 * and two random ids. The ids are kept in a private preferences file, so they survive restarts.
 * getInstance uses double-checked locking on a volatile field, so only the first caller's context
 * is used and later contexts are ignored. Manifest meta-data is read on each call rather than
 * cached.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/** The device and app facts that the log tracker sends with each batch, read once. */
public final class DeviceInfo {
    /**
     * Volatile, so a thread that sees the field as non-null outside the lock also sees the fully
     * built object.
     */
    public static volatile DeviceInfo instance;

    public final Context context;
    public final ConnectivityManager connectivityManager;
    public final String osVersion = Build.VERSION.RELEASE;
    public final String manufacturer = Build.MANUFACTURER;
    public final String model = Build.MODEL;
    public final String deviceName = Build.DEVICE;
    public String auid;
    public String operatorCode;
    public String operatorName;
    public String countryIso;
    public String appVersion;
    public String packageName;
    public String androidId;
    public String screen;
    public String deviceId;
    private final SharedPreferences store;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        store = this.context.getSharedPreferences("ydstats", Context.MODE_PRIVATE);
        TelephonyManager telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service, the three operator fields stay null.
        if (telephony != null) {
            operatorCode = telephony.getNetworkOperator();
            operatorName = telephony.getNetworkOperatorName();
            countryIso = telephony.getNetworkCountryIso();
        }
        packageName = this.context.getPackageName();
        try {
            appVersion = this.context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves the version as an empty string instead of failing
            // construction.
            appVersion = "";
        }
        androidId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // Width comes before height, in pixels, for example 1080x2340.
        screen = metrics.widthPixels + "x" + metrics.heightPixels;
        auid = storedId("YDSTATS_AUID");
        deviceId = storedId("YDSTATS_DEVICE_ID");
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    public static DeviceInfo get(Context context) {
        return getInstance(context);
    }

    /** A value of the app's manifest meta-data, or null. */
    public String getMetaData(String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Null both when the manifest has no meta-data block and when the key is absent from
            // it.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void saveValue(String key, String value) {
        // apply writes in the background, so the value can be read from this store at once but may
        // not be on disk yet.
        store.edit().putString(key, value).apply();
    }

    /** An id made once for this install and kept. */
    private String storedId(String key) {
        String id = store.getString(key, null);
        // Only the first run finds no stored value; the UUID made then is returned on every later
        // read of the same key.
        if (id == null) {
            id = UUID.randomUUID().toString();
            saveValue(key, id);
        }
        return id;
    }
}
