/*
 * Keeps each user's recorded videos, their .jpg thumbnails and a config.dat record list in one
 * folder per user under a VideoRecorder root. config.dat holds a serialized ArrayList of
 * MediaUtil.MediaInfo and is read and written only through readMediaInfo and saveMediaInfoFile.
 * addNewMediaInfo, deleteFiles, syncData and clearExpiredData each load the whole list, change it
 * in memory and, when it changed, write it back whole. renameFileToFormat gives a capture file the
 * come-yyyyMMddHHmmss-NNNNN.mp4 name that clearExpiredData later parses to find its age. The
 * current user and a per-user name counter are kept in SPConfig.
 */
package com.zennomex.plugin.videorecorder;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.erlei.videorecorder.util.MediaUtil;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class VideoRecorderUtil {
    /**
     * SPConfig key for the expiry period; clearExpiredData adds that period to a record's time in
     * seconds, so it is a count of seconds.
     */
    private static final String SP_EXPIRED_TIME = "sp_video_expired_time";
    private static final String TAG = "VideoRecorderUtil";

    public static class SavedResultInfo {
        private String dir;
        private List<MediaUtil.MediaInfo> files;

        public SavedResultInfo(String dir, List<MediaUtil.MediaInfo> files) {
            this.dir = dir;
            this.files = files;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public List<MediaUtil.MediaInfo> getFiles() {
            return files;
        }

        public void setFiles(List<MediaUtil.MediaInfo> files) {
            this.files = files;
        }
    }

    /**
     * Parses capture file names without their extension in renameFileToFormat. Both formats are
     * shared statics.
     */
    private static SimpleDateFormat captureFileFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault());
    /**
     * Writes the timestamp into final names and parses it back in clearExpiredData, so the two
     * uses must keep the same pattern.
     */
    private static SimpleDateFormat finalFileFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Cached user name. It stays null until the first getCurrentUser or setCurrentUser call.
     */
    private static String currentUser = null;

    /**
     * Chooses the root for every path in this class. Records written under one root are not seen
     * after the flag flips.
     */
    public static boolean isExternal = false;

    public static String getRootDir(Context context) {
        if (isExternal) {
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            return externalStoragePublicDirectory.getAbsolutePath() + File.separator + "VideoRecorder";
        }
        else {
            return context.getFilesDir().getAbsolutePath() + File.separator + "VideoRecorder";
        }
    }

    /**
     * There is no trailing separator. A null user gives a folder named "null" through string
     * concatenation.
     */
    public static String getDir(Context context, String currentUser) {
        return getRootDir(context) + File.separator + currentUser;
    }

    /**
     * Returns an empty list when config.dat is missing, and null when it cannot be read or
     * deserialized, so a corrupt file is not taken for having no recordings.
     */
    public static ArrayList<MediaUtil.MediaInfo> readMediaInfo(Context context, String currentUser) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            ArrayList<MediaUtil.MediaInfo> objs;
            File f = getMediaInfoFile(context, currentUser);
            if (!f.exists())
                return new ArrayList<>();

            fis = new FileInputStream(f);
            ois = new ObjectInputStream(fis);
            // The cast is unchecked. A file holding another type fails with ClassCastException,
            // which the catch below turns into a null result.
            objs = (ArrayList<MediaUtil.MediaInfo>) ois.readObject();
            return objs;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing ois also closes the fis under it. fis is closed on its own only when the
            // ObjectInputStream constructor failed. Errors on close are ignored.
            try {
                if (ois != null) {
                    ois.close();
                }
                else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {

            }

        }
        // Reached only after an exception was caught above.
        return null;
    }

    /**
     * Falls back to "unknown" when no login account is stored. After the first call the value is
     * cached, so a later change to the stored account is seen only through setCurrentUser.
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

    public static File getMediaInfoFile(Context context, String currentUser) {
        // Same folder as getDir, so records and media sit side by side.
        return new File(getRootDir(context) + File.separator + currentUser, "config.dat");
    }

    /**
     * Appends to the stored list without checking for duplicates, so adding the same record twice
     * stores it twice. Returns false, writing nothing, when the stored list cannot be read.
     */
    public static boolean addNewMediaInfo(Context context, String currentUser, ArrayList<MediaUtil.MediaInfo> mediaInfoList) {
        ArrayList<MediaUtil.MediaInfo> oldList;
        File f = getMediaInfoFile(context, currentUser);
        if (f.exists()) {
            oldList = readMediaInfo(context, currentUser);
            if (oldList == null) {
                return false;
            }
        }
        else {
            oldList = new ArrayList<>();
        }

        oldList.addAll(mediaInfoList);
        return saveMediaInfoFile(context, currentUser, oldList);
    }

    /**
     * Replaces the whole file with the given list. The user folder is not created here: if it is
     * missing, FileOutputStream throws, the exception is caught and false is returned.
     */
    public static boolean saveMediaInfoFile(Context context, String currentUser, ArrayList<MediaUtil.MediaInfo> mediaInfoList) {
        ObjectOutputStream ois = null;
        try {
            File f = getMediaInfoFile(context, currentUser);
            ois = new ObjectOutputStream(new FileOutputStream(f));
            ois.writeObject(mediaInfoList);

            // True once writeObject has finished. Closing happens afterwards in the finally block.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            }catch (IOException e) {

            }
        }

        return false;
    }

    /**
     * Matches records by file name, deletes the video and a thumbnail named file name plus ".jpg",
     * and drops the record. It returns true whatever happens. A missing, unreadable or empty list
     * deletes nothing and writes nothing.
     */
    public static boolean deleteFiles(Context context, String currentUser, Set<String> names) {
        ArrayList<MediaUtil.MediaInfo> oldList = readMediaInfo(context, currentUser);
        String dir = getDir(context, currentUser);
        if (oldList != null && oldList.size() > 0) {
            Iterator<MediaUtil.MediaInfo> it = oldList.iterator();
            while (it.hasNext()) {
                MediaUtil.MediaInfo item = it.next();
                if (names.contains(item.getFileName())) {
                    deleteFile(dir + File.separator + item.getFileName());
                    deleteFile(dir + File.separator + item.getFileName() + ".jpg");
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // looping over the same list.
                    it.remove();
                }
            }
            saveMediaInfoFile(context, currentUser, oldList);
        }
        return true;
    }

    /**
     * Returns true when nothing exists at the path, so a missing file counts as deleted.
     */
    public static boolean deleteFile(String file) {
        File f = new File(file);
        if (f.exists()) {
            return f.delete();
        }
        return true;
    }
    
    public static SavedResultInfo getSavedResult(Context context, String currentUser, List<MediaUtil.MediaInfo> files) {
        String dir = getDir(context, currentUser);
        return new SavedResultInfo( "hippiusFile://" + dir + "/", files);
    }

    /**
     * An empty or missing bitrate is read as encrypted. A source that cannot be opened throws, is
     * caught, and yields false.
     */
    public static boolean isVideoEncrypt(String videoPath) {
        MediaMetadataRetriever metadata = new MediaMetadataRetriever();
        try {
            metadata.setDataSource(videoPath);
            //加密视频读不出码率
            String bitrate = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            return StringUtils.isEmpty(bitrate);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // release() declares IOException from API 29 on.
            try {
                metadata.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static long getExpiredTime() {
        // Returns -1 when no period was ever stored.
        return SPConfig.getLong(SP_EXPIRED_TIME, -1L);
    }

    public static void setExpiredTime(long expiredTime) {
        SPConfig.putLong(SP_EXPIRED_TIME, expiredTime);
    }

    /**
     * Returns the new path, or "" when the name does not match captureFileFormat; in that case the
     * file and the counter are left untouched. A name without a dot gives index -1, and substring
     * then throws, which is not caught here.
     */
    public static String renameFileToFormat(String fileName) {
        File oldFile = new File(fileName);

        String newName = null;

        String timeWatermarkFormat = "sp_capture_count_";

        String currentName = oldFile.getName();
        int index = oldFile.getName().lastIndexOf(".");
        String firstName = currentName.substring(0, index);
        try {
            Date date = captureFileFormat.parse(firstName);

            String currentTime = finalFileFormat.format(date);
            // The counter is kept per user under sp_capture_count_ plus the user name.
            String watermarkKey = timeWatermarkFormat + getCurrentUser();
            int watermark = SPConfig.getInt(watermarkKey, 0);

            //00000-99999
            newName = String.format("%s" + File.separator + "come-%s-%05d.mp4",  oldFile.getParent(), currentTime, watermark);
            // The name uses the counter value from before the increment. If the stored value is
            // 99999, the file ends in -99999 and 0 is stored for the next file.
            watermark += 1;

            if (watermark > 99999) {
                watermark = 0;
            }

            SPConfig.putInt(watermarkKey, watermark);
            oldFile.renameTo(new File(newName));
            return newName;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Treats every subfolder of the root as a user folder named after that user and skips plain
     * files. listFiles returns null when the root does not exist, and then nothing happens.
     */
    public static void clearExpiredData(Context context, long expiredTime) {
        String dir = getRootDir(context);
        File rootDir = new File(dir);

        File[] userDirs = rootDir.listFiles(pathname -> {
            if (pathname.isDirectory()) {
                return true;
            }
            return false;
        });

        if (userDirs != null && userDirs.length > 0) {
            for (File userDir : userDirs) {
                clearExpiredData(context, userDir.getName(), expiredTime);
            }
        }
    }

    /**
     * Sync runs first, so records whose video is already gone are dropped before ages are checked.
     */
    public static void clearExpiredData(Context context, String currentUser, long expiredTime) {
        //先同步数据
        syncData(context, currentUser);

        ArrayList<MediaUtil.MediaInfo> oldList = readMediaInfo(context, currentUser);

        if (oldList == null || oldList.size() == 0) {
            return;
        }

        HashSet<String> needDeleteNames = new HashSet<>();
        for (MediaUtil.MediaInfo info : oldList) {

            //come-yyyyMMddHHmmss-NNNNN.mp4
            String fileName = info.getFileName();

            //yyyyMMddHHmmss
            String format = fileName.substring(fileName.indexOf("-") + 1, fileName.lastIndexOf("-"));

            try {
                Date date = finalFileFormat.parse(format);
                //秒
                long time = date.getTime() / 1000;
                //过期秒
                time += expiredTime;
                //当前秒
                long now = new Date().getTime() / 1000;
                // With expiredTime 86400, a record stamped at second T is deleted once now is
                // T+86400 or later. The <= comparison makes the exact boundary count as expired.
                if (time <= now) {
                    needDeleteNames.add(fileName);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (needDeleteNames.size() > 0) {
            deleteFiles(context, currentUser, needDeleteNames);
        }
    }

    /**
     * Makes config.dat and the user folder agree. Files not named by any record, as video or
     * thumbnail, are deleted. Records whose video is gone are dropped along with their thumbnail.
     * config.dat itself is never deleted, and nothing happens if the folder does not exist or
     * config.dat cannot be read.
     */
    public static void syncData(Context context, String currentUser) {
        ArrayList<MediaUtil.MediaInfo> oldList = readMediaInfo(context, currentUser);
        String dir = getDir(context, currentUser);

        File dirFile = new File(dir);
        if (oldList == null || !dirFile.exists()) {
            return;
        }

        //保留在config中的文件名
        Set<String> collectFileNames = new HashSet<>();

        //把config中的文件名取出来
        for (MediaUtil.MediaInfo info : oldList) {
            // A null thumbnail is allowed: HashSet accepts a null element.
            String fileName = info.getFileName();
            String thumbnail = info.getThumbnail();
            collectFileNames.add(fileName);
            collectFileNames.add(thumbnail);
        }

        //在文件系统中找到不存在config中的文件，删除之
        File[] allFiles = dirFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isFile() && !pathname.getName().equals("config.dat")) {
                    return true;
                }
                return false;
            }
        });

        Set<String> localFileNames = new HashSet<>();

        for (int i = 0; i < allFiles.length; i++) {
            // The filter has already removed directories and config.dat, so every entry here is a
            // regular file.
            if (!allFiles[i].isDirectory()) {
                if (!collectFileNames.contains(allFiles[i].getName())) {
                    allFiles[i].delete();
                }
                else {
                    //mp4 jpg
                    localFileNames.add(allFiles[i].getName());
                }
            }
        }

        //把config中没有对应文件的项删除
        boolean hasDeleteVideo = false;
        Iterator<MediaUtil.MediaInfo> it = oldList.iterator();
        while (it.hasNext()) {
            MediaUtil.MediaInfo info = it.next();
            //视频文件不存在时删除记录及其缩略图
            if (!localFileNames.contains(info.getFileName())) {
                if (localFileNames.contains(info.getThumbnail())) {
                    deleteFile(new File(dirFile, info.getThumbnail()).getAbsolutePath());
                }
                it.remove();
                hasDeleteVideo = true;
            }
        }

        // Stray files deleted above do not change the list, so config.dat is rewritten only when a
        // record was dropped.
        if (hasDeleteVideo) {
            saveMediaInfoFile(context, currentUser, oldList);
        }
    }
}
