package com.zennomex.baselibrary.utils;

import android.content.Context;

import java.io.File;

/**
 * Wipes what the app keeps on the device.
 */
public class DataCleanManager {

    /**
     * Deletes the caches, files, databases and shared preferences of the app.
     */
    public static void cleanApplicationData(Context context) {
        Utils.deleteFile(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            Utils.deleteFile(context.getExternalCacheDir());
        }
        Utils.deleteFile(context.getFilesDir());
        for (String database : context.databaseList()) {
            context.deleteDatabase(database);
        }
        cleanSharedPreference(context);
    }

    private static void cleanSharedPreference(Context context) {
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        File[] files = dir.listFiles();
        if (files == null) return;
        // Preferences are cached in memory too: clear them before the files go.
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".xml")) {
                context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
                        .edit().clear().commit();
            }
            file.delete();
        }
    }
}
