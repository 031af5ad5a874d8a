// Stand-in for Tencent's MMKV key-value store (com.tencent:mmkv), whose Android native library cannot
// load on the JVM host. It keeps MMKV's calls and stores for real in one SharedPreferences file,
// writing each change at once as MMKV does.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public final class MMKV implements SharedPreferences, SharedPreferences.Editor {
    private static Context appContext;
    private static MMKV defaultInstance;
    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultInstance = null;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public boolean decodeBool(String key) {
        return store.getBoolean(key, false);
    }

    public boolean encode(String key, boolean value) {
        return store.edit().putBoolean(key, value).commit();
    }

    /**
     * Unlike MMKV, which throws UnsupportedOperationException from getAll and from registering or
     * unregistering change listeners, this stub returns the stored map and hands listeners on to
     * the backing SharedPreferences.
     */
    @Override public Map<String, ?> getAll() { return store.getAll(); }
    @Override public String getString(String key, String defValue) { return store.getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return store.getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return store.getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return store.getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return store.getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return store.getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return store.contains(key); }
    @Override public Editor edit() { return this; }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { store.registerOnSharedPreferenceChangeListener(listener); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { store.unregisterOnSharedPreferenceChangeListener(listener); }

    @Override public Editor putString(String key, String value) { store.edit().putString(key, value).commit(); return this; }
    @Override public Editor putStringSet(String key, Set<String> values) { store.edit().putStringSet(key, values).commit(); return this; }
    @Override public Editor putInt(String key, int value) { store.edit().putInt(key, value).commit(); return this; }
    @Override public Editor putLong(String key, long value) { store.edit().putLong(key, value).commit(); return this; }
    @Override public Editor putFloat(String key, float value) { store.edit().putFloat(key, value).commit(); return this; }
    @Override public Editor putBoolean(String key, boolean value) { store.edit().putBoolean(key, value).commit(); return this; }
    @Override public Editor remove(String key) { store.edit().remove(key).commit(); return this; }
    @Override public Editor clear() { store.edit().clear().commit(); return this; }
    /**
     * Each put and remove above has already committed its own write, so commit only reports
     * success and apply does nothing.
     */
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
