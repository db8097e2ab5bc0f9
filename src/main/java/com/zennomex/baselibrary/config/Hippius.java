/*
 * Provides static access to app-wide state: the application context, values kept in Configurator,
 * and the access token. setAccessToken writes the token to both the in-memory Configurator and
 * SPConfig, and getAccessToken reads memory first, falling back to SPConfig when memory holds
 * null. Login account and password are kept only in Configurator. init must run before
 * getCurrentActivity can be used.
 */
package com.zennomex.baselibrary.config;

import android.app.Activity;
import android.content.Context;

import com.zennomex.baselibrary.BaseApplication;

@SuppressWarnings(value = {"unused", "unchecked"})
public final class Hippius {

    public static final String PROVIDER_APPS = "/catlapps/catlappprovider";
    // Stays null until init is called.
    private static Context mContext = null;


    public static void init(Context context) {
        // Keeping the application context rather than the passed object means the caller's
        // activity is not retained.
        mContext = context.getApplicationContext();
    }

    public static void putConfig(String key, Object value) {
        Configurator.getInstance().putConfig(key, value);
    }

    // The result is an unchecked cast, so a T that differs from the stored type fails only where
    // the value is used.
    public static <T> T getConfig(String key) {
        return Configurator.getInstance().getConfig(key);
    }

    public static void setAccessToken(String token) {
        Configurator.getInstance()
                .putConfig("access_token", token);

        // The token is written to both layers so getAccessToken can still find it when the
        // in-memory config is empty.
        SPConfig.putString("access_token", token);
    }

    public static void setLoginAccount(String loginAccount) {
        Configurator.getInstance().putConfig("sp_login_account", loginAccount);
    }
    public static String getLoginAccount() {
        return Configurator.getInstance().getConfig("sp_login_account");
    }

    public static void setLoginPassword(String loginPassword) {
        Configurator.getInstance().putConfig("sp_login_password", loginPassword);
    }
    public static String getLoginPassword() {
        return Configurator.getInstance().getConfig("sp_login_password");
    }

    public static void clearAccessToken() {
        Configurator.getInstance()
                .putConfig("access_token", null);

        // Both layers are cleared because getAccessToken falls back to SPConfig whenever the
        // in-memory value is null.
        SPConfig.putString("access_token", null);
    }

    public static String getAccessToken() {
        String token = Hippius.getConfig("access_token");

        // 内存中没有时，读取本地保存的 token
        if (token == null)
            token = SPConfig.getString("access_token", null);

        return token;
    }

    public static Context getApplicationContext() {
        if (mContext != null) {
            return mContext;
        }
        return null;
    }

    public static Activity getCurrentActivity() {
        // This needs init to have been called with a context whose application context is a
        // BaseApplication; otherwise the cast fails or mContext is null.
        return ((BaseApplication) mContext).getCurrentActivity();
    }


}
