package com.zennomex.baselibrary.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.DeviceInfo;

import java.lang.reflect.Type;
import java.util.Calendar;

/**
 * Answers of the server kept on the device with the time they were stored, so a screen can skip a
 * request whose answer is still fresh.
 */
public class HttpCache {

    /**
     * Set when the login has just fetched the app version info, so home does not fetch it again.
     */
    public static boolean fromLogin = false;

    private static final HttpCache INSTANCE = new HttpCache();
    private static final String APP_VERSION = "APP_VERSION_RESPONSE";
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final Gson gson = new Gson();

    public static HttpCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return Hippius.getApplicationContext().getSharedPreferences("hippius_http_cache", Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        sp().edit().putString(key, gson.toJson(value)).putLong(key + "_time", System.currentTimeMillis()).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).remove(key + "_time").apply();
    }

    /**
     * Drops every answer but the app version's, which its readers need until the next one comes.
     */
    public void clear() {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : sp().getAll().keySet()) {
            if (!key.startsWith(APP_VERSION)) editor.remove(key);
        }
        editor.apply();
    }

    /**
     * The value stored under key today, or null.
     */
    public <T> T getCacheSpanDay(String key, Type type) {
        long time = sp().getLong(key + "_time", 0);
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        if (stored.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                || stored.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            return null;
        }
        return read(key, type);
    }

    /**
     * The value stored under key less than validMillis ago, or null.
     */
    public <T> T getCacheSpanMillis(String key, Type type, long validMillis) {
        long time = sp().getLong(key + "_time", 0);
        if (System.currentTimeMillis() - time >= validMillis) {
            return null;
        }
        return read(key, type);
    }

    public long getCacheValidTime() {
        return VALID_MILLIS;
    }

    private <T> T read(String key, Type type) {
        String json = sp().getString(key, null);
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, type);
    }

    public AppVersionResponse getAppVersionResponse() {
        return read(APP_VERSION, AppVersionResponse.class);
    }

    public void putAppVersionResponse(AppVersionResponse response) {
        put(APP_VERSION, response);
    }

    /**
     * Once a day the device's details go to the server.
     */
    public boolean shouldCollectDevice() {
        return getCacheSpanDay("COLLECT_DEVICE", DeviceInfo.class) == null;
    }

    public static class Keys {
        public static String join(String... parts) {
            return TextUtils.join("_", parts);
        }
    }
}
