package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Tencent's MMKV (com.tencent:mmkv), whose storage is a native library that can't load
 * on a JVM. Each MMKV id is kept in a SharedPreferences file of the same name; the process mode and
 * the crypt key that callers pass are taken but not used (one process, no encryption here).
 */
public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context context;
    private final String name;

    private MMKV(String name) {
        this.name = name;
    }

    /** The file of the context last initialized, so an instance kept across a restarted app reads the new app's file. */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, SINGLE_PROCESS_MODE, null);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        return mmkvWithID(mmapID, mode, null);
    }

    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV("mmkv_" + mmapID);
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public boolean encode(String key, boolean value) { prefs().edit().putBoolean(key, value).apply(); return true; }
    public boolean encode(String key, int value) { prefs().edit().putInt(key, value).apply(); return true; }
    public boolean encode(String key, long value) { prefs().edit().putLong(key, value).apply(); return true; }
    public boolean encode(String key, float value) { prefs().edit().putFloat(key, value).apply(); return true; }
    public boolean encode(String key, String value) { prefs().edit().putString(key, value).apply(); return true; }

    public boolean decodeBool(String key, boolean defaultValue) { return prefs().getBoolean(key, defaultValue); }
    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public int decodeInt(String key, int defaultValue) { return prefs().getInt(key, defaultValue); }
    public int decodeInt(String key) { return decodeInt(key, 0); }
    public long decodeLong(String key, long defaultValue) { return prefs().getLong(key, defaultValue); }
    public String decodeString(String key, String defaultValue) { return prefs().getString(key, defaultValue); }
    public String decodeString(String key) { return decodeString(key, null); }

    public void clearAll() { prefs().edit().clear().apply(); }

    // SharedPreferences
    @Override public Map<String, ?> getAll() { return prefs().getAll(); }
    @Override public String getString(String key, String defValue) { return prefs().getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return prefs().getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return prefs().getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return prefs().getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return prefs().getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return prefs().getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return prefs().contains(key); }
    @Override public Editor edit() { return this; }
    /**
     * Change listeners work in this stub, because the call goes through to the backing preferences
     * file; real MMKV throws UnsupportedOperationException from both register and unregister.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { prefs().registerOnSharedPreferenceChangeListener(l); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { prefs().unregisterOnSharedPreferenceChangeListener(l); }

    // SharedPreferences.Editor: every call is written at once, as MMKV does
    @Override public Editor putString(String key, String value) { encode(key, value); return this; }
    @Override public Editor putStringSet(String key, Set<String> values) { prefs().edit().putStringSet(key, values).apply(); return this; }
    @Override public Editor putInt(String key, int value) { encode(key, value); return this; }
    @Override public Editor putLong(String key, long value) { encode(key, value); return this; }
    @Override public Editor putFloat(String key, float value) { encode(key, value); return this; }
    @Override public Editor putBoolean(String key, boolean value) { encode(key, value); return this; }
    @Override public Editor remove(String key) { prefs().edit().remove(key).apply(); return this; }
    @Override public Editor clear() { clearAll(); return this; }
    /**
     * Returns true without waiting, since each put was already handed to SharedPreferences.apply,
     * which writes to disk in the background; real MMKV's commit syncs its file before it returns.
     */
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
