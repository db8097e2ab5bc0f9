/*
 * Lets a web page store and read strings through SPConfig under keys scoped to the current user.
 * execute sends set and get to helpers, and both prefix the page's key with the stored sp_userid
 * value. For example, user u1 saving key theme writes u1theme. get answers with the stored string,
 * while set answers only when the key is missing.
 */
package com.zennomex.plugin;

import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;

import org.json.JSONObject;

/**
 * JS-SharedPreferences数据共享（原生实现）
 */
public class NativeStorageBridge extends HippiusPlugin {
    private static String ACTION_SET = "set";
    private static String ACTION_GET = "get";

    @Override
    public String execute(String action, JSONObject params, CallbackContext callbackContext) {

        if (ACTION_SET.equals(action)) {
            set(params, callbackContext);
        } else if (ACTION_GET.equals(action)) {
            get(params, callbackContext);
        }
        return null;
    }

    private void set(JSONObject params, CallbackContext callbackContext) {
        String key = params.optString("key", null);
        // A missing value is passed to putString as null rather than rejected.
        String value = params.optString("value", null);
        if (key == null) {
            callbackContext.onError("key could't be null");
        } else {
            // A successful set sends no success answer to the page.
            SPConfig.putString(SPConfig.getString("sp_userid", "") + key, value);
        }
    }

    private void get(JSONObject params, CallbackContext callbackContext) {
        String key = params.optString("key", null);
        if (key == null) {
            callbackContext.onError("key could't be null");
            return;
        }
        // A key that was never set reads back as an empty string.
        String result = SPConfig.getString(SPConfig.getString("sp_userid", "") + key, "");
        callbackContext.onSuccess(result);
    }
}
