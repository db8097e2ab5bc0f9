/*
 * Picks a device-family code from the constants below by running three checks in a fixed order: an
 * installed-package lookup, a system-property read whose answer is cached in SPConfig, and a Build
 * reflection or display-string test. getDeviceOS returns the code of the first check that matches,
 * so a device passing more than one check reports the earlier code.
 */
package com.zennomex.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zennomex.baselibrary.config.SPConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 描述：设备操作系统工具类
 */

public class DeviceOSUtil {
    //其他
    public static final int OTHER = 0;
    //华为
    public static final int HUAWEI = 1;
    //小米
    public static final int XIAOMI = 2;
    //融云
    public static final int RONG_CLOUD = 3;
    //网易云
    public static final int NET_EASE = 4;
    //魅族
    public static final int FLYME = 5;

    /**
     * 获取设备操作系统
     *
     * @param context 上下文
     * @return 系统类型
     */
    public static int getDeviceOS(Context context) {
        if (isHuawei(context)) {
            return HUAWEI;
        } else if (isXIAOMI()) {
            return XIAOMI;
        } else if (isFlyme()) {
            return FLYME;
        }
        // 0 is the value of OTHER and is returned when none of the three checks match.
        return 0;
    }

    /**
     * 判断是否是华为
     * 通过是否安装 com.huawei.hwid 判断
     *
     * @param context 上下文
     */
    private static boolean isHuawei(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into false. Any other exception is also treated as no match.
            PackageInfo pi = pm.getPackageInfo("com.huawei.hwid", 0);
            if (null != pi) {
                int vc = pi.versionCode;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否是小米，结果缓存在 "MIUI" 中（"Y"/"N"）
     */
    private static boolean isXIAOMI() {
        // A stored "Y" or "N" skips the shell call. Only a missing key runs getprop.
        String miui = SPConfig.getString("MIUI", null);
        if (miui != null) {
            return "Y".equals(miui);
        }

        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 1024);
            String result = bufferedReader.readLine();
            bufferedReader.close();
            // Only the first output line is read. Any non-empty value caches "Y", and empty or
            // null output caches "N". An IOException returns false without caching, so the next
            // call tries again.
            miui = !StringUtils.isEmpty(result) ? "Y" : "N";
            SPConfig.putString("MIUI", miui);
            return !StringUtils.isEmpty(result);
        } catch (IOException e) {
            return false;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 判断是否是Flyme
     */
    private static boolean isFlyme() {
        LogUtils.e("DEVICE", "isFlyMe" + Build.DISPLAY);
        try {
            // Look up Build.hasSmartBar()
            final Method method = Build.class.getMethod("hasSmartBar");
            // getMethod throws when hasSmartBar is absent instead of returning null, so reaching
            // this line means the method exists. Otherwise the catch searches the upper-cased
            // Build.DISPLAY for the literal.
            return method != null;
        } catch (final Exception e) {
            if (Build.DISPLAY.toUpperCase().contains("FLYME")) {
                return true;
            } else {
                return false;
            }
        }
    }
}
