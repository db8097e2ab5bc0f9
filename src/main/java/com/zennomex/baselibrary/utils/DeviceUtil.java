/*
 * Reads facts about the device and the app through the application context that Hippius returns:
 * an id, the version name, the label, the screen size in pixels and whether a su binary is
 * present. Each method is static and looks its value up again on every call. The only state is the
 * generated id that getDeviceID keeps through SPConfig.
 */
package com.zennomex.baselibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;

import java.io.File;
import java.util.UUID;

public class DeviceUtil {

    /**
     * The Android id, or an id made once on this device and kept.
     */
    public static String getDeviceID() {
        Context context = Hippius.getApplicationContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When Settings gives no Android id, the value kept under "sp_device_uuid" is used. On the
        // first such call a random UUID with its dashes removed (32 hex characters) is made and
        // stored, so later calls return the same value.
        if (StringUtils.isEmpty(id)) {
            id = SPConfig.getString("sp_device_uuid", null);
            if (StringUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                SPConfig.putString("sp_device_uuid", id);
            }
        }
        return id;
    }

    public static String getAppVersion() {
        Context context = Hippius.getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // A package info that cannot be read gives an empty version rather than null.
            return "";
        }
    }

    public static String getAppName() {
        Context context = Hippius.getApplicationContext();
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static Point getScreenSize() {
        DisplayMetrics metrics = Hippius.getApplicationContext().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Height of the logo strip below a splash ad that does not take the full screen: a sixth of it.
     */
    public static int getSplashIconHeight() {
        // Integer division: a 1920-pixel-high screen gives 320.
        return getScreenSize().y / 6;
    }

    public static boolean isRoot() {
        // Checks only whether a file named su exists in these four folders; it is never run.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
