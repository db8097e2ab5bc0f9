/*
 * Opens another app from JavaScript by firing an ACTION_VIEW intent for a URL scheme, then returns
 * what that app sends back. execute saves the arguments and the callback in fields. checkUrlScheme
 * asks the PackageManager whether any activity can handle the URI, and jumpOtherApp starts it for
 * a result under request code 9. onActivityResult, matched on that code, turns the returned extras
 * into a JSON string on success, or reports an error for no data, a cancel or any other result
 * code.
 */
package com.zennomex.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.Utils;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlLaunchBridge extends HippiusPlugin {
    private static final String TAG = "UrlSchemeBridge";

    private final String ACTION_LAUNCH_APP = "launchApp";
    /**
     * Must match the check in onActivityResult; results carrying any other request code are
     * ignored by this bridge.
     */
    private final int REQUEST_JUMP_APP = 9;
    /**
     * Kept because the launch reads its URL from this field rather than from the method parameter.
     */
    private JSONObject mArgs;
    /**
     * The activity result arrives later, so the callback is held until then; a new execute call
     * replaces it.
     */
    private CallbackContext mCallbackContext;


    /**
     * @param action          the action to execute.
     * @param args            the exec() arguments.
     * @param callbackContext the callback context used when calling back into JavaScript.
     * @return
     */
    @Override
    public String execute(String action, JSONObject args,
                          CallbackContext callbackContext) {
        this.mArgs = args;
        this.mCallbackContext = callbackContext;

        if (ACTION_LAUNCH_APP.equals(action)) {
            this.schemeJumpOtherApp(args);
        }
        // Unknown actions get no callback.
        return null;
    }

    /**
     * 检查scheme是否可打开
     *
     * @param uri
     * @return
     */
    private boolean checkUrlScheme(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = getActivity().getPackageManager();
        // An empty list means no installed activity can handle the scheme, so the caller reports
        // the not-installed error instead of starting the intent.
        List<ResolveInfo> resloveInfo = packageManager.queryIntentActivities(intent, 0);
        if (resloveInfo.isEmpty())
            return false;
        return true;
    }

    /**
     * 若当前系统可打开传入的scheme地址，则跳转对应的app，不能处理则回调错误
     *
     * @param args JSONObject
     *             含{@code url}打开的scheme，
     */
    private void schemeJumpOtherApp(JSONObject args) {

        // optString returns an empty string for a missing url, which is then parsed and checked
        // like any other value.
        Uri uri = Uri.parse(mArgs.optString("url"));

        if (checkUrlScheme(uri)) {
            jumpOtherApp(uri);
        } else {
            mCallbackContext.onError(Utils.getString(R.string.url_app_not_install));
        }

    }

    /**
     * 打开第三方的app
     *
     * @param uri 要打开的scheme地址
     */
    private void jumpOtherApp(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting with REQUEST_JUMP_APP routes the other app's reply to onActivityResult below.
        startActivityForResult(intent, REQUEST_JUMP_APP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_JUMP_APP) {
            switch (resultCode) {
                case Activity.RESULT_OK:

                    if (data == null) {
                        mCallbackContext.onError(Utils.getString(R.string.url_no_data_returned));
                        return;
                    }
                    Bundle extras = data.getExtras();
                    // A result with no extras or with an empty bundle counts as success with an
                    // empty JSON object, "{}".
                    Set<String> keys = extras == null ? null : extras.keySet();
                    if (keys == null || keys.size() == 0) {
                        mCallbackContext.onSuccess(new JSONObject().toString());
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    // Each extra is copied under its own key; a value that JSONObject rejects is
                    // logged and skipped so the remaining keys are still returned.
                    for (String key : keys) {
                        Object value = extras.get(key);
                        try {
                            jsonObject.put(key, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    mCallbackContext.onSuccess(jsonObject.toString());
                    break;
                case Activity.RESULT_CANCELED:
                    mCallbackContext.onError(Utils.getString(R.string.url_user_canceled));
                    break;
                // Any custom result code is treated like a missing reply.
                default:
                    mCallbackContext.onError(Utils.getString(R.string.url_no_data_returned));
                    break;
            }
        }

    }
}
