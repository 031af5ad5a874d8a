package app.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import youdao.pdf.cam.scanner.free.R;

/**
 * The one setting for the app's own backend (stats upload, image enhance, text recognition, purchase
 * check): the base URL in R.string.server_url, unless MMKV "server_url" holds another one.
 */
public final class ServerSettings {
    public static String baseUrl(Context context) {
        // Read on every call, so a new MMKV value applies to the next request without a restart.
        return MMKV.defaultMMKV().getString("server_url", context.getString(R.string.server_url));
    }
}
