/*
 * Opens a multi-image chooser for a web page and returns the chosen file paths as a JSON array.
 * execute saves the parameters and callback in fields, then for getPictures either starts the
 * chooser at once or requests camera and storage permissions first. onRequestPermissionsResult
 * starts the chooser only when every requested permission is granted. startPickerActivity turns
 * the optional maxImages, width, height and quality into intent extras, and onActivityResult maps
 * the chooser's outcome onto the stored callback.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.imagepicker.MultiImageChooserActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 使用多选照片
 */

public class ImagePickerBridge extends HippiusPlugin {
    private static final String TAG = "ImagePickerBridge";
    //调用该插件的callbackContext
    private CallbackContext callbackContext;
    //传递过来的参数
    private JSONObject params;
    //动态申请权限的接受码
    private final int REQUEST_PERMISSION = 0x101;
    //权限列表
    private final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public ImagePickerBridge() {
    }

    @Override
    public String execute(final String actionName, JSONObject paramObject, CallbackContext callbackContext) {

        // Both fields are overwritten on each call, so a later call replaces the parameters and
        // callback that a pending permission or chooser result will use.
        this.params = paramObject;
        this.callbackContext = callbackContext;
        if (actionName.equals("getPictures")) {
            if (hasPermissions(permissions)) {
                startPickerActivity();
            } else {
                requestPermissions(permissions, REQUEST_PERMISSION);
            }
        }

        // Returns "true" for any action, including ones it ignores.
        return "true";
    }

    private void startPickerActivity() {
        Intent intent = new Intent(getActivity(), MultiImageChooserActivity.class);
        //图片的最大选中数
        int maxImages = 20;
        // A present but non-numeric value falls back to the default. For example, "maxImages":"x"
        // still gives 20.
        if (this.params.has("maxImages")) {
            maxImages = this.params.optInt("maxImages", 20);
        }
        //原始图片可接受的最大宽度
        int width = 0;
        if (this.params.has("width")) {
            width = this.params.optInt("width", 0);
        }
        //原始图片可接受的最大高度
        int height = 0;
        if (this.params.has("height")) {
            height = this.params.optInt("height", 0);
        }

        //图片压缩的质量
        int quality = 100;
        if (this.params.has("quality")) {
            quality = this.params.optInt("quality", 100);
        }
        intent.putExtra("MAX_IMAGES", maxImages);
        intent.putExtra("WIDTH", width);
        intent.putExtra("HEIGHT", height);
        intent.putExtra("QUALITY", quality);
        // Request code 0 must match the check in onActivityResult; the page's other plugins get
        // their own results there too.
        startActivityForResult(intent, 0);

    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissionNames, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionNames, grantResults);

        // grantResults is compared position by position with this plugin's permissions array; a
        // shorter array counts as denied. For example, GRANTED, DENIED, GRANTED starts nothing.
        if (requestCode == REQUEST_PERMISSION) {
            boolean hasPermission = true;
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission) {
                startPickerActivity();

            } else {
                // On denial a toast is shown, and the JS callback receives an error.
                Toast.makeText(Hippius.getApplicationContext(),
                        Utils.getString(com.zennomex.pluginlibrary.R.string.base_permission_camera), Toast.LENGTH_LONG).show();
                callbackContext.onError(Utils.getString(com.zennomex.pluginlibrary.R.string.base_permission_camera));
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.e(TAG, "onActivityResult");
        // Results for other request codes are left alone, since other plugins on the page share
        // this method.
        if (requestCode != 0) {
            return;
        }
        // A successful pick with data is the only path that returns paths.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && intent != null) {

            ArrayList<String> filePathList = intent.getStringArrayListExtra("MULTIPLEFILENAMES");
            if (filePathList != null && filePathList.size() != 0) {
                for (int i = 0; i < filePathList.size(); i++) {
                    filePathList.set(i, filePathList.get(i).replace("file://", "hippiusFile://"));
                }
                JSONArray array = new JSONArray(filePathList);
                callbackContext.onSuccess(array.toString());
            } else {
                callbackContext.onError("No images selected");
            }

        } else if (resultCode == Activity.RESULT_CANCELED && intent != null) {
            // A cancel that carries an intent passes the chooser's ERRORMESSAGE extra to the page
            // as the error.
            String error = intent.getStringExtra("ERRORMESSAGE");
            callbackContext.onError(error);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A plain cancel without data counts as success with an empty array, "[]".
            JSONArray ret = new JSONArray();
            callbackContext.onSuccess(ret.toString());
        } else {
            // Reached by any other combination, such as RESULT_OK with a null intent.
            callbackContext.onError("No images selected");

        }
    }
}
