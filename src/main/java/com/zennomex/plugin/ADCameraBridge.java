package com.zennomex.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zennomex.adcamera.ADCameraActivity;
import com.zennomex.adcamera.FileUtil;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相机跟相册
 */

public class ADCameraBridge extends HippiusPlugin {
    private static final String ACTION_TAKE_PICTURES = "takePictures";
    private static final String ACTION_DELETE_FILES = "deleteFiles";
    private static final String ACTION_LIST_FILES = "listFiles";
    private static final String ACTION_SET_EXPIRED_TIME = "setExpiredTime";
    /**
     * Holds the takePictures arguments only across a permission request, so the permission result
     * can run takePicture with them.
     */
    private JSONObject args;
    /**
     * Replaced by each takePictures call; permission and camera results are always reported to the
     * latest caller.
     */
    private CallbackContext mCallbackContext;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        if (ACTION_TAKE_PICTURES.equals(action)) {
            mCallbackContext = callbackContext;
            String[] permissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            if (hasPermissions(permissions)) {
                takePicture(args);
            } else {
                this.args = args;
                requestPermissions(permissions, 132);
            }
        } else if (ACTION_DELETE_FILES.equals(action)) {
            deleteFiles(args, callbackContext);
        } else if (ACTION_LIST_FILES.equals(action)) {
            listFiles(args, callbackContext);
        } else if (ACTION_SET_EXPIRED_TIME.equals(action)) {
            setExpiredTime(args, callbackContext);
        }
        return null;
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        // Clears the current user when the view goes away, so later getDir calls receive a null
        // user until one is set again.
        FileUtil.setCurrentUser(null);

    }

    /**
     * A missing "time" passes -1 to FileUtil. Blank dir entries are skipped, and addExpiredDir
     * runs only when at least one name is left. The reply is always "ok".
     */
    private void setExpiredTime(JSONObject args, CallbackContext callbackContext) {
        JSONArray dirs = args.optJSONArray("dirs");
        long l = args.optLong("time", -1);
        FileUtil.setExpiredTime(l);
        Set<String> dirset = new HashSet<>();
        if (dirs != null && dirs.length() > 0) {
            int length = dirs.length();
            for (int i = 0; i < length; i++) {
                String optString = dirs.optString(i);
                if (!StringUtils.isEmpty(optString)) {
                    dirset.add(optString);
                }
            }
        }
        if (dirset.size() > 0) {
            FileUtil.addExpiredDir(dirset);
        }
        callbackContext.onSuccess("ok");
    }

    private void deleteFiles(JSONObject args, final CallbackContext callbackContext) {
        String saveDir = getSaveDir(args);
        if (!isValidSaveDir(saveDir)) {
            callbackContext.onError("错误的参数：saveDir");
            return;
        }
        // Without a "fileList" key, every plain file in the directory is deleted; with one, only
        // files named in it are deleted; an empty array is an error.
        JSONArray fileList = args.optJSONArray("fileList");
        if (fileList == null) {
            File dir = new File(FileUtil.getDir(getActivity(), saveDir, FileUtil.getCurrentUser()));
            if (dir.exists()) {
                for (File file : dir.listFiles()) {
                    if (file.isFile()) {
                        // The result of delete is not checked, so success is reported even when a
                        // file stays.
                        file.delete();
                    }
                }
            }
            callbackContext.onSuccess("删除成功");
        } else {
            if (fileList.length() > 0) {
                Set<String> fileSet = new HashSet<>();
                // Declared outside the loop so the error message can report the index whose entry
                // could not be read as a string.
                int i = 0;
                int length = fileList.length();
                try {
                    for (; i < length; i++) {
                        fileSet.add(fileList.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackContext.onError("错误的参数：index=" + i);
                    return;
                }
                File dir = new File(FileUtil.getDir(getActivity(), saveDir, FileUtil.getCurrentUser()));
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.isFile();
                    }
                });
                if (files != null) {
                    for (File file : files) {
                        // Matching is by bare file name, so a list entry containing a path never
                        // matches anything.
                        if (fileSet.contains(file.getName())) {
                            file.delete();
                        }
                    }
                }
                // Reported regardless of how many names matched, including when none did.
                callbackContext.onSuccess("删除成功");
            } else {
                callbackContext.onError("fileList不为null的时候，数组不能为空");
            }
        }
    }

    /**
     * Falls back to "Hippius" both when the key is absent and when it is an empty string.
     */
    private String getSaveDir(JSONObject args) {
        String saveDir = args.optString("saveDir", "Hippius");
        if (StringUtils.isEmpty(saveDir)) {
            saveDir = "Hippius";
        }
        return saveDir;
    }

    private boolean isValidSaveDir(String saveDir) {
        // Splits on either slash. For example, "a/../b" is rejected because one segment is "..",
        // while "a..b" passes because its only segment is not exactly "..".
        for (String segment : saveDir.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }


    private void listFiles(JSONObject args, CallbackContext callbackContext) {
        String saveDir = getSaveDir(args);
        if (!isValidSaveDir(saveDir)) {
            callbackContext.onError("错误的参数：saveDir");
            return;
        }
        String dir = FileUtil.getDir(getActivity(), saveDir, FileUtil.getCurrentUser());
        File file = new File(dir);
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Only plain files ending in lowercase .jpg or .jpeg are listed, so "A.JPG" is
                // left out.
                return pathname.isFile() && (pathname.getName().endsWith(".jpg") || pathname.getName().endsWith(".jpeg"));
            }
        });
        JSONObject response = new JSONObject();
        JSONArray filesList = new JSONArray();
        // A missing or empty directory still yields a reply whose "files" is an empty array.
        if (files != null && files.length > 0) {
            for (File f : files) {
                JSONObject o = new JSONObject();
                try {
                    o.put("fileName", f.getName());
                    o.put("size", f.length());
                    filesList.put(o);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            response.put("dir", "hippiusFile://" + dir + File.separator);
            response.put("files", filesList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackContext.onSuccess(response.toString());
    }

    private void takePicture(JSONObject args) {
        String fileNamePre = args.optString("fileNamePre", "");
        // Unlike deleteFiles and listFiles, the default here is an empty string, not "Hippius".
        String saveDir = args.optString("saveDir", "");
        if (!isValidSaveDir(saveDir)) {
            mCallbackContext.onError("错误的参数：saveDir");
            return;
        }
        String location = args.optString("location", "");
        int minWidth = args.optInt("minWidth", 6000);
        int maxCount = args.optInt("maxCount", 10);
        boolean isSaveToAlbum = args.optBoolean("isSaveToAlbum", true);// 是否保存到相册中
        boolean enableCompress = args.optBoolean("enableCompress", true);//是否进行压缩
        int originQuality = args.optInt("originQuality", 100);
        int ignoredCompressSize = args.optInt("ignoredCompressSize", 400);
        Intent intent = new Intent(getActivity(), ADCameraActivity.class);
        intent.putExtra("saveDir", saveDir);
        intent.putExtra("minWidth", minWidth);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("location", location);
        intent.putExtra("isSaveToAlbum", isSaveToAlbum);
        intent.putExtra("enableCompress", enableCompress);
        intent.putExtra("originQuality", originQuality);
        intent.putExtra("ignoredCompressSize", ignoredCompressSize);
        if (StringUtils.isEmpty(fileNamePre)) {
            intent.putExtra("fileNamePre", "");
        } else {
            // A prefix such as "site" becomes "site_", so it is kept apart from the rest of the
            // file name.
            intent.putExtra("fileNamePre", fileNamePre + "_");
        }
        // Request code 133 must match the check in onActivityResult (13 is ContactBridge's).
        startActivityForResult(intent, 133);
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are checked again with hasPermissions instead of reading grantResults; if
        // any one is still missing, the caller gets "permission denied".
        if (requestCode == 132 && hasPermissions(permissions)) {
            takePicture(args);
        } else if (requestCode == 132) {
            mCallbackContext.onError("permission denied");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 133 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("extra_paths");
            JSONArray array = new JSONArray();
            for (String path : paths) {
                array.put("hippiusFile://" + path);
                Log.i("TAG", "onActivityResult: ADCamera  hippiusFile:// " + path);
            }
            mCallbackContext.onSuccess(array.toString());
        } else if (requestCode == 133) {
            // Any result other than RESULT_OK for this request code is reported as a cancel.
            mCallbackContext.onError("user Cancel");
        }
    }
}
