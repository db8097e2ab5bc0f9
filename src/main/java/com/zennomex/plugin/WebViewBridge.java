/*
 * Carries out JS requests that change the host WebView: toggling full screen and its header,
 * opening a URL in a new WebActivity, and switching zoom. Each recognized action replies through
 * the callback; other actions get no reply, and execute returns null in every case.
 */
package com.zennomex.plugin;

import android.webkit.WebSettings;

import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.webview.WebActivity;

import org.json.JSONObject;

/**
 * description JS往Android发送控制WebView显示方式等请求
 */

public class WebViewBridge extends HippiusPlugin {

    private final String ACTION_FULLSCREEN = "fullScreen";
    private final String ACTION_LOAD_PAGE = "loadWebView";
    private final String ACTION_SUPPORT_ZOOM = "supportZoom";

    public WebViewBridge() {

    }

    @Override
    public String execute(String action, JSONObject args, final CallbackContext callbackContext) {
        if (ACTION_FULLSCREEN.equals(action)) {
            boolean fullScreen = args.optBoolean("fullScreen");
            // Defaults to 1, which disables the header; any other value, such as 0, enables it. It
            // only takes effect when entering full screen.
            int coverNavBarFlag = args.optInt("coverNavBarFlag", 1);
            if (fullScreen) {
                getWebViewFragment().fullScreen();
                getWebViewFragment().setHeaderEnable(1 == coverNavBarFlag ? false : true);
            } else {
                getWebViewFragment().smallScreen();
            }
            callbackContext.onSuccess("success");
        } else if (ACTION_LOAD_PAGE.equals(action)) {
            loadWebView(callbackContext, args);
        } else if (ACTION_SUPPORT_ZOOM.equals(action)) {
            supportZoom(args, callbackContext);
        }

        return null;
    }

    private void supportZoom(final JSONObject args, final CallbackContext callbackContext) {
        // WebSettings are changed on the UI thread, and the reply is sent from there after they
        // are applied.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebSettings settings = getWebView().getSettings();

                // A missing "enable" reads as false and turns zoom off.
                if (args.optBoolean("enable")) {
                    settings.setSupportZoom(true);
                    settings.setBuiltInZoomControls(true);
                } else {
                    settings.setSupportZoom(false);
                    settings.setBuiltInZoomControls(false);
                }

                // Always off, so pinch zoom can work without the on-screen zoom buttons.
                settings.setDisplayZoomControls(false);
                callbackContext.onSuccess("ok");
            }
        });
    }

    private void loadWebView(CallbackContext callbackContext,
                             JSONObject args) {
        // The null default makes a missing url fail the check below.
        final String url = args.optString("url", null);
        final String title = args.optString("title", "");
        int coverNavBarFlag = args.optInt("coverNavBarFlag", 1);

        // The "http" prefix also admits https. A valid url reports success, and a bad one is
        // reported through onSuccess.
        if (url != null && url.startsWith("http")) {
            // With the default flag 1 the third argument is false; any other flag makes it true.
            WebActivity.startActivity(getActivity(), url, 1 != coverNavBarFlag, title, null, null);
            callbackContext.onSuccess("success");
        } else {
            callbackContext.onSuccess("wrong url");
        }


    }

}
