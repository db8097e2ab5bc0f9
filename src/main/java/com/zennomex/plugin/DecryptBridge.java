/*
 * Decrypts a string with the DES helper for the "decrypt" action after checking the key, the
 * 8-character IV and the content; any thrown exception becomes an error callback.
 */
package com.zennomex.plugin;

import android.text.TextUtils;

import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.plugin.decrypt.DESCoderUtil;

import org.json.JSONObject;

public class DecryptBridge extends HippiusPlugin {
    /**
     * 解密数据
     */
    private static final String ACTION_DECRYPT = "decrypt";

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        if (ACTION_DECRYPT.equals(action)) {
            try {
                String password = args.getString("key");
                // iv defaults to "", which fails the length check below; a missing key or content
                // makes getString throw, which the catch reports.
                String des_iv = args.optString("iv", "");
                String content = args.getString("content");
                // The IV is checked first, so a missing IV is reported even when the key is also
                // empty.
                if (des_iv.length() != 8) {
                    callbackContext.onError("IV只能是8位");
                    return null;
                }
                if (TextUtils.isEmpty(password)) {
                    callbackContext.onError("解密密钥不能为空");
                    return null;
                }
                if (TextUtils.isEmpty(content)) {
                    callbackContext.onError("需要解密内容不能为空");
                    return null;
                }
                // At most 8 key characters are used, e.g. "abcdefghij" becomes "abcdefgh"; shorter
                // keys pass unchanged.
                String p = password.length() >= 8 ? password.substring(0, 8) : password;
                String decryptStr = DESCoderUtil.decrypt(p, des_iv, content);

                // An empty or null result is treated as a failed decryption.
                if (!TextUtils.isEmpty(decryptStr)) {
                    callbackContext.onSuccess(decryptStr);
                } else {
                    callbackContext.onError("解密失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.onError("发生错误：" + e.getMessage());
            }

        }
        return null;
    }
}
