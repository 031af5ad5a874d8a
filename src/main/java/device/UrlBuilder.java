/*
 * Holds a context, its telephony service and a mutable map of string fields. addParam overwrites
 * any earlier value under the same key.
 */
package device;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;

/** Gathers the device fields that go with each batch. */
public final class UrlBuilder {
    public final Context context;
    public final TelephonyManager telephonyManager;
    public HashMap<String, String> params = new HashMap<>();

    public UrlBuilder(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }
}
