package com.zennomex.baselibrary.fragment;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;

import org.json.JSONObject;

/**
 * What a page's bridge and its plugins may ask of the fragment that shows the page.
 */
public interface IWebViewFragment {

    WebView getWebView();

    Fragment getParentFragment();

    void fullScreen();

    void smallScreen();

    void setHeaderEnable(boolean enable);

    void showLoading();

    void dismissLoading();

    /**
     * The micro app shown, or null for a plain page.
     */
    Application getApplication();

    String getArgs();

    String getMenuId();

    String getMenuName();

    void disableDarkLayer();

    void closeWebView();

    /**
     * The text the opener of this page gets back when the page closes.
     */
    void setBackResult(String result);

    void openApplication(Application application, JSONObject args);

    /**
     * Opens another app; what it sets with setBackResult comes back to the JS function named fun.
     */
    void openApplicationForResult(Application application, JSONObject args, String fun);

    void addFragmentCallBackListener(HippiusPlugin.FragmentCallback callback);
}
