/*
 * Serves JS bridge requests for recording, listing, deleting, syncing and decrypting video files
 * that belong to the user currently set in VideoRecorderUtil. Each request is answered through its
 * CallbackContext, never through execute's return value. Capture is asynchronous: its arguments
 * and callback are kept in fields, a permission request may come first, and
 * VideoRecorderRootActivity is started for a result. When that result arrives, onActivityResult
 * stores the returned media info and replies with the saved result as Gson JSON. Decryption runs
 * on the plugin thread pool, pushes progress to a JS function named by the caller and writes the
 * plain copy beside the source file.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.erlei.videorecorder.util.MediaUtil;
import com.google.gson.Gson;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.FileAESUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.key.nativelib.NativeLib;
import com.zennomex.plugin.videorecorder.VideoRecorderRootActivity;
import com.zennomex.plugin.videorecorder.VideoRecorderUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 视频录制
 */

public class VideoRecorderBridge extends HippiusPlugin {
    private static final String TAG = "VideoRecorderBridge";

    /**
     * Matched against the action passed to execute; an action that matches none of these gets no
     * reply at all.
     */
    private static final String ACTION_CAPTURE = "capture";
    private static final String ACTION_UPLOAD_VIDE = "uploadVideo";
    private static final String ACTION_DELETE_FILES = "deleteFiles";
    private static final String ACTION_LIST_FILES = "listFiles";
    private static final String ACTION_SYNC_DATA = "syncData";
    private static final String ACTION_ENCRYPT = "encrypt";
    private static final String ACTION_DECRYPT = "decrypt";
    private static final String ACTION_SET_EXPIRED_TIME = "setExpiredTime";

    /**
     * Both must be held before the recorder starts, and both are checked again when the permission
     * result arrives.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Kept distinct from REQUEST_CODE_CAPTURE so the permission result and the recorder result are
     * told apart, and from the location plugins' 34 and 35.
     */
    private static final int REQUEST_PERMISSION_CODE = 36;

    /**
     * Callback of the latest capture request, answered later from onRequestPermissionsResult or
     * onActivityResult; a new capture replaces it, so pending results then go to the newer caller.
     */
    private CallbackContext mCallbackContext;
    private static final int REQUEST_CODE_CAPTURE = 1;

    /**
     * Capture options kept so the capture can go on with them after the permission dialog returns.
     */
    private JSONObject mArgs;

    public VideoRecorderBridge() {
    }

    /**
     * Every branch returns null; replies go only through the callback, some of them later from
     * another thread or a lifecycle callback.
     */
    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {

        if (ACTION_CAPTURE.equals(action)) {
            // Both fields must be set before requestPermissions, which returns at once;
            // onRequestPermissionsResult reads them to resume.
            this.mArgs = args;
            mCallbackContext = callbackContext;
            if (hasPermissions(PERMISSIONS)) {
                captureVideo(args, callbackContext);
            } else {
                requestPermissions(PERMISSIONS, REQUEST_PERMISSION_CODE);
            }
        } else if (ACTION_DELETE_FILES.equals(action)) {
            deleteFiles(args, callbackContext);
        } else if (ACTION_LIST_FILES.equals(action)) {
            listFiles(callbackContext);
        } else if (ACTION_SYNC_DATA.equals(action)) {
            syncData(callbackContext);
        } else if (ACTION_UPLOAD_VIDE.equals(action)) {

        } else if (ACTION_ENCRYPT.equals(action)) {
            encrypt(args, callbackContext);
        } else if (ACTION_DECRYPT.equals(action)) {
            decrypt(args, callbackContext);
        } else if (ACTION_SET_EXPIRED_TIME.equals(action)) {
            setExpiredTime(args, callbackContext);
        }

        return null;
    }

    private void setExpiredTime(JSONObject args, CallbackContext callbackContext) {
        // A missing "time" becomes -1 and is passed on as is; the reply is "ok" whatever the
        // value.
        long expiredTime = args.optLong("time", -1);
        VideoRecorderUtil.setExpiredTime(expiredTime);
        callbackContext.onSuccess("ok");
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        // The current user is static state in VideoRecorderUtil that every file action here reads,
        // so clearing it on view teardown affects any later call until a user is set again.
        VideoRecorderUtil.setCurrentUser(null);
    }

    private void decrypt(JSONObject args, CallbackContext callbackContext) {
        String fileName = args.optString("fileName", "");
        String progressCallback = args.optString("progressCallback", "");
        int id = args.optInt("id", 0);

        if (StringUtils.isEmpty(fileName)) {
            callbackContext.onError("fileName不能为空");
            return;
        }

        // Appending "." lets the canonical path resolve to the user directory itself, the base
        // isInsideDir compares with; a fileName such as "../x/come-a.mp4" resolves outside it and
        // is answered as a missing file.
        File baseDir = new File(VideoRecorderUtil.getDir(getActivity(), VideoRecorderUtil.getCurrentUser()), ".");
        File file = new File(VideoRecorderUtil.getDir(getActivity(), VideoRecorderUtil.getCurrentUser()), fileName);
        if (!isInsideDir(baseDir, file) || !file.exists()) {
            callbackContext.onError("文件不存在");
            return;
        }

        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // replace drops every "come-" in the name, not just a prefix, so "come-a.mp4"
                    // gives "a.mp4"; a name without it stays equal and is refused, since the
                    // output would otherwise be the input file itself.
                    String decryptFileName = file.getName().replace("come-", "");
                    if (decryptFileName.equals(file.getName())) {
                        callbackContext.onError("解密失败：文件名无效");
                        return;
                    }
                    // The output goes to the same directory as the input, the key is
                    // NativeLib.getK() as UTF-8 bytes, and each progress call posts an
                    // id/current/total JSON to the JS function named by progressCallback.
                    FileAESUtil.aesDecryptFile(
                            file.getAbsolutePath(), new File(file.getParent(), decryptFileName).getAbsolutePath(),
                            NativeLib.getK().getBytes(StandardCharsets.UTF_8),
                            (current, total) -> {
                                JSONObject res = new JSONObject();

                                try {
                                    res.put("id", id);
                                    res.put("current", current);
                                    res.put("total", total);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                callbackContext.toJS(progressCallback, res.toString());
                            });

                    // Sent only after aesDecryptFile returns; the id lets the page match this
                    // reply to its progress messages.
                    JSONObject res = new JSONObject();
                    try {
                        res.put("id", id);
                        res.put("fileName", decryptFileName);
                        res.put("dir", file.getParent());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callbackContext.onSuccess(res.toString());
                } catch (Exception | LinkageError e) {
                    // LinkageError: NativeLib's native library is missing.
                    e.printStackTrace();
                    callbackContext.onError("解密失败："+e);
                }

            }
        });

    }

    /**
     * Compares canonical paths, so ".." is resolved first; the separator is appended so base
     * "/d/u1" does not accept "/d/u10/a", and the directory itself never counts as inside. An
     * IOException also yields false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void encrypt(JSONObject args, CallbackContext callbackContext) {
        callbackContext.onError("没有实现这个方法");
    }

    private void syncData(CallbackContext callbackContext) {
        String currentUser = VideoRecorderUtil.getCurrentUser();

        // "ok" is sent as soon as VideoRecorderUtil.syncData returns; no outcome from it is
        // checked.
        VideoRecorderUtil.syncData(getActivity(), currentUser);
        callbackContext.onSuccess("ok");
    }

    private void deleteFiles(JSONObject args, CallbackContext callbackContext) {
        JSONArray fileList = args.optJSONArray("fileList");
        // A set, so repeated names are passed on once.
        Set<String> names = new HashSet<>();
        // A missing or empty fileList deletes nothing and still answers "ok".
        if (fileList != null && fileList.length() > 0) {
            int length = fileList.length();
            // Declared outside the loop so the error can name the entry that failed; on such a
            // failure nothing is deleted.
            int i = 0;
            try {
                for (; i < length; i++) {
                    names.add(fileList.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.onError("错误的参数：index=" + i);
                return;
            }
            VideoRecorderUtil.deleteFiles(getActivity(), VideoRecorderUtil.getCurrentUser(), names);
        }

        callbackContext.onSuccess("ok");
    }

    private void listFiles(CallbackContext callbackContext) {
        String userId = VideoRecorderUtil.getCurrentUser();
        ArrayList<MediaUtil.MediaInfo> mediaInfos = VideoRecorderUtil.readMediaInfo(getActivity(), userId);
        // null from readMediaInfo is the only failure reported; any non-null list, even an empty
        // one, goes on to getSavedResult.
        if (mediaInfos == null) {
            callbackContext.onError("读取失败");
            return;
        }
        callbackContext.onSuccess(new Gson().toJson(VideoRecorderUtil.getSavedResult(getActivity(), userId, mediaInfos)));
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Rechecks with hasPermissions instead of reading grantResults, so capture starts only
            // if both permissions are now held.
            if (hasPermissions(PERMISSIONS)) {
                captureVideo(mArgs, mCallbackContext);
            } else {
                mCallbackContext.onError("需要相机、录制音频权限");
            }
        }
    }

    private void captureVideo(JSONObject args, CallbackContext callbackContext) {

        // location defaults to "" and facing to "auto"; the reply is sent later from
        // onActivityResult through mCallbackContext.
        Intent intent = new Intent(getActivity(), VideoRecorderRootActivity.class);
        intent.putExtra("location", args.optString("location", ""));
        intent.putExtra("facing", args.optString("facing", "auto"));
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_CAPTURE == requestCode) {
            // Only RESULT_OK with a "data" extra counts as success; a cancel, another result code
            // or a missing extra all end in the same error.
            if (resultCode == Activity.RESULT_OK && data.hasExtra("data")) {
                ArrayList<MediaUtil.MediaInfo> mediaInfos = data.getParcelableArrayListExtra("data");
                String userId = VideoRecorderUtil.getCurrentUser();

                // The new items are added to the user's saved list first, and the reply is built
                // from only these new items.
                VideoRecorderUtil.addNewMediaInfo(getActivity(), VideoRecorderUtil.getCurrentUser(), mediaInfos);

                String json = new Gson().toJson(VideoRecorderUtil.getSavedResult(getActivity(), userId, mediaInfos));
                mCallbackContext.onSuccess(json);
            } else {
                //失败or取消
                mCallbackContext.onError("录制取消或失败");
            }
        }
    }
}
