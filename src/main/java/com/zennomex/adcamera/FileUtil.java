package com.zennomex.adcamera;

import android.content.Context;
import android.os.Environment;

import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

/**
 * Where the camera keeps its pictures: per save folder and user, in the app's own storage or, when
 * the pictures go to the album, in the phone's shared storage.
 */
public class FileUtil {
    private static final String SP_EXPIRED_TIME = "sp_picture_expired_time";
    private static final String SP_EXPIRED_DIRS = "sp_picture_expired_dirs";

    /**
     * The time part of a picture's name.
     */
    public static SimpleDateFormat finalFileFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    private static String currentUser = null;

    public static String getExternalRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getRootDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * The folder the camera saved saveDir's pictures of user in (see ADCameraActivity).
     */
    public static String getDir(Context context, String saveDir, String user) {
        File root = SPConfig.getBoolean("IsSaveToAlbum", false) ? new File(getExternalRootDir()) : new File(getRootDir(context));
        return new File(new File(root, saveDir), user).getAbsolutePath();
    }

    /**
     * The login account, read once; "unknown" without one.
     */
    public static String getCurrentUser() {
        if (currentUser == null) {
            currentUser = SPConfig.getString("sp_login_account", "unknown");
        }
        return currentUser;
    }

    public static void setCurrentUser(String user) {
        currentUser = user;
    }

    public static void setExpiredTime(long expiredTime) {
        SPConfig.putLong(SP_EXPIRED_TIME, expiredTime);
    }

    public static long getExpiredTime() {
        return SPConfig.getLong(SP_EXPIRED_TIME, -1L);
    }

    /**
     * Adds to the folders whose pictures expire.
     */
    public static void addExpiredDir(Set<String> dirs) {
        Set<String> all = getExpiredDirs();
        all.addAll(dirs);
        SPConfig.putString(SP_EXPIRED_DIRS, String.join("\n", all));
    }

    public static Set<String> getExpiredDirs() {
        Set<String> all = new HashSet<>();
        String stored = SPConfig.getString(SP_EXPIRED_DIRS, "");
        for (String dir : stored.split("\n")) {
            if (!StringUtils.isEmpty(dir)) {
                all.add(dir);
            }
        }
        return all;
    }
}
