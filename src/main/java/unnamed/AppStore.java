package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.topgo.TopGoApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The app's one key/value store: persistent values (activation, user, flags), the in-memory
 * {@link #cache} of beans shared between screens, and the cookies of the API session.
 */
public class AppStore {
    private static final String PREFS = "app_store";
    private static final String COOKIES = "app_store_cookies";
    private static volatile AppStore instance;

    /** Beans shared between screens for the life of the process (guest_wifi_setting, diagnose_config ...). */
    public final Map<String, Object> cache = new ConcurrentHashMap<>();
    /** The session's cookies by name (another host's than the server's by domain;name, see CookieJarImpl). */
    public final Map<String, Cookie> cookies = new ConcurrentHashMap<>();

    private final SharedPreferences prefs;
    private final SharedPreferences cookiePrefs;

    private AppStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        cookiePrefs = context.getSharedPreferences(COOKIES, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : cookiePrefs.getAll().entrySet()) {
            Cookie cookie = parseCookie(String.valueOf(e.getValue()));
            if (cookie != null) cookies.put(e.getKey(), cookie);
        }
    }

    public static AppStore getInstance() {
        if (instance == null) {
            synchronized (AppStore.class) {
                if (instance == null) instance = new AppStore(TopGoApplication.getInstance());
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /** Writes a String, Boolean, Integer, Long or Float under its own type; null removes the key. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value.toString());
        editor.apply();
    }

    /** Reads what {@link #put} wrote, or defaultValue when the key is absent or of another type. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value = prefs.getAll().get(key);
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        return (T) value;
    }

    /** The device's id: made once and kept across logouts. */
    public String getDeviceId() {
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public void putCookie(String name, Cookie cookie, boolean persist) {
        cookies.put(name, cookie);
        if (persist) {
            cookiePrefs.edit().putString(name, cookie.domain() + "\n" + cookie).apply();
        }
    }

    public List<Cookie> getAllCookies() {
        List<Cookie> items = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies.values()) {
            if (cookie.expiresAt() > now) items.add(cookie);
        }
        return items;
    }

    private static Cookie parseCookie(String stored) {
        int split = stored.indexOf('\n');
        if (split < 0) return null;
        HttpUrl url = HttpUrl.parse("https://" + stored.substring(0, split) + "/");
        return url == null ? null : Cookie.parse(url, stored.substring(split + 1));
    }

    public void clearCache() {
        cache.clear();
    }

    /**
     * Logout: drops the user's values, the cache and the cookies. The activation (activate_*,
     * self_signed_cert), the privacy consent and the device id belong to the device and stay, so
     * the login screen that follows still reaches the company's server.
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (!key.startsWith("activate_") && !key.equals("self_signed_cert")
                    && !key.equals("privacy_status") && !key.equals("device_id")) {
                editor.remove(key);
            }
        }
        editor.apply();
        cookiePrefs.edit().clear().apply();
        cookies.clear();
        cache.clear();
    }
}
