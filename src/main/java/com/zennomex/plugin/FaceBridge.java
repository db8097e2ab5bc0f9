/*
 * Lets a web page open a face-capture screen and receive its image data through a JS callback.
 * execute stores the callback and, for the startFaceCompare action, checks camera and storage
 * permissions. If they are held, it starts FaceCompareActivity at once; otherwise it requests them
 * and continues in onRequestPermissionsResult. The screen's result arrives in onActivityResult,
 * which answers with the IMAGE_DATA extra or with a cancel error. Every answer goes through the
 * single stored callback, so a second execute before a result replaces the callback that gets
 * answered.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.face.ui.FaceCompareActivity;

import org.json.JSONObject;

public class FaceBridge extends HippiusPlugin {
    private static final String ACTION_START_FACE_COMPARE = "startFaceCompare";
    private CallbackContext mCallbackContext;
    private static final int REQUEST_CODE_FOR_DETECT = 0x1001;
    private static final int REQUEST_CODE_FOR_PERMISSION = 0x1000;

    @Override
    public String execute(final String actionName, final JSONObject paramObject, final CallbackContext callbackContext) {
        // Stored before the action is checked, so any call, even one with an unknown action,
        // replaces the callback that a pending permission or capture result will answer.
        mCallbackContext = callbackContext;
        if (ACTION_START_FACE_COMPARE.equals(actionName)) {
            checkPermission();
        }

        // Returns null at once; the outcome reaches the page later through the stored callback.
        return null;
    }

    /*
     权限校验
     */
    private void checkPermission() {
        if (hasPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startDetect();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_PERMISSION);
        }
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_CODE_FOR_PERMISSION is handled here, and the permissions are checked again
        // rather than read from grantResults.
        switch (requestCode) {
            case REQUEST_CODE_FOR_PERMISSION: {
                if (hasPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startDetect();
                } else {
                    mCallbackContext.onError("权限校验失败,请授予应用相机和读取文件权限！");
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private void startDetect() {
        Intent intent = new Intent(getActivity(), FaceCompareActivity.class);
        // REQUEST_CODE_FOR_DETECT is the code onActivityResult matches to recognise this screen's
        // result.
        startActivityForResult(intent, REQUEST_CODE_FOR_DETECT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result intent must be non-null and the result must not be cancelled.
        if (requestCode == REQUEST_CODE_FOR_DETECT && resultCode != Activity.RESULT_CANCELED && data != null) {
            // getStringExtra yields null when the screen set no IMAGE_DATA, and that null is
            // passed to onSuccess as it is.
            String imageData = data.getStringExtra("IMAGE_DATA");
            mCallbackContext.onSuccess(imageData);
        } else if (requestCode == REQUEST_CODE_FOR_DETECT) {
            mCallbackContext.onError("人脸比对已取消！");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
