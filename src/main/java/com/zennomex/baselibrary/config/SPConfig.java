/*
 * Static helpers that read and write typed values in one private preferences file. Each call opens
 * that file again through Hippius's application context, so they rely on that context being
 * available. Readers return the given default when the key is absent.
 */
package com.zennomex.baselibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept across starts, in the app's shared preferences.
 */
public class SPConfig {

    private static final String NAME = "hippius_sp";

    private static SharedPreferences sp() {
        return Hippius.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after this sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
