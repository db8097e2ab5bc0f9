package com.zennomex.baselibrary.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.webview.WebActivity2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The object a page sees as window.HandBridge. A page calls a plugin by name and action:
 * HandBridge.exec("DeviceBridge", "getDeviceInfo", "{}", "onOk", "onFail"), and the plugin's
 * answer comes back as onOk('...') or onFail('...'). Plugin names are listed in
 * res/xml/hippius_plugins.xml; each page gets its own plugin instances.
 */
public class HippiusBridge {
    private static final String TAG = "HippiusBridge";

    private static Map<String, String> pluginClasses;

    private final IWebViewFragment webViewFragment;
    private final Map<String, HippiusPlugin> plugins = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HippiusBridge(IWebViewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
    }

    /**
     * Runs action of the plugin named service with args (a JSON object, may be empty). Its answer
     * goes to the global JS functions named success and error.
     */
    @JavascriptInterface
    public void exec(final String service, final String action, final String args,
                     final String success, final String error) {
        final CallbackContext callbackContext = new CallbackContext(webViewFragment, success, error);
        mainHandler.post(() -> {
            try {
                HippiusPlugin plugin = getPlugin(service);
                if (plugin == null) {
                    callbackContext.onError("no plugin: " + service);
                    return;
                }
                JSONObject params = StringUtils.isEmpty(args) ? new JSONObject() : new JSONObject(args);
                plugin.execute(action, params, callbackContext);
            } catch (Exception e) {
                LogUtils.e(TAG, service + "." + action + ": " + e);
                callbackContext.onError(String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * The launch arguments of the page (JSON set by the opener), or "". Push, banner and launch
     * extras come with micro apps opened from the app list.
     */
    @JavascriptInterface
    public String getArgs() {
        String args = webViewFragment.getArgs();
        WebActivity2 activity = webActivity();
        return nonNull(args != null || activity == null ? args : activity.getArgsExtras());
    }

    @JavascriptInterface
    public String getPushExtras() {
        WebActivity2 activity = webActivity();
        return activity == null ? "" : nonNull(activity.getPushExtras());
    }

    @JavascriptInterface
    public String getBannerSplashExtras() {
        WebActivity2 activity = webActivity();
        return activity == null ? "" : nonNull(activity.getBannerSplashExtras());
    }

    @JavascriptInterface
    public String getMenuId() {
        return nonNull(webViewFragment.getMenuId());
    }

    @JavascriptInterface
    public String getMenuName() {
        return nonNull(webViewFragment.getMenuName());
    }

    /**
     * The micro app shown, as JSON, or "" for a plain page.
     */
    @JavascriptInterface
    public String getApplication() {
        Application application = webViewFragment.getApplication();
        return application == null ? "" : new Gson().toJson(application);
    }

    @JavascriptInterface
    public void closeWebView() {
        mainHandler.post(webViewFragment::closeWebView);
    }

    /**
     * What the app that opened this page for a result gets back.
     */
    @JavascriptInterface
    public void setBackResult(final String result) {
        mainHandler.post(() -> webViewFragment.setBackResult(result));
    }

    @JavascriptInterface
    public void disableDarkLayer() {
        mainHandler.post(webViewFragment::disableDarkLayer);
    }

    /**
     * Opens the app with menuCode (or menu id), handing it args.
     */
    @JavascriptInterface
    public void openApplication(final String menuCode, final String args) {
        openApplicationForResult(menuCode, args, null);
    }

    /**
     * Like openApplication; what the opened app sets with setBackResult comes back to the JS
     * function named fun.
     */
    @JavascriptInterface
    public void openApplicationForResult(final String menuCode, final String args, final String fun) {
        mainHandler.post(() -> {
            IAppsProvider appsProvider = ARouter.getInstance().navigation(IAppsProvider.class);
            Application application = null;
            if (appsProvider != null && !StringUtils.isEmpty(menuCode)) {
                application = appsProvider.getApplicationByCode(menuCode);
                if (application == null) {
                    application = appsProvider.getApplicationById(menuCode);
                }
            }
            if (application == null) {
                LogUtils.e(TAG, "no application: " + menuCode);
                return;
            }
            JSONObject params = null;
            try {
                params = StringUtils.isEmpty(args) ? null : new JSONObject(args);
            } catch (Exception e) {
                LogUtils.e(TAG, "args: " + e);
            }
            webViewFragment.openApplicationForResult(application, params, fun);
        });
    }

    private HippiusPlugin getPlugin(String service) throws Exception {
        HippiusPlugin plugin = plugins.get(service);
        if (plugin != null) {
            return plugin;
        }
        String className = getPluginClasses(((Fragment) webViewFragment).requireContext()).get(service);
        if (className == null) {
            return null;
        }
        plugin = (HippiusPlugin) Class.forName(className).newInstance();
        plugin.initialize(webViewFragment);
        plugins.put(service, plugin);
        return plugin;
    }

    private static synchronized Map<String, String> getPluginClasses(Context context) throws Exception {
        if (pluginClasses == null) {
            Map<String, String> classes = new HashMap<>();
            XmlResourceParser parser = context.getResources().getXml(R.xml.hippius_plugins);
            try {
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                        classes.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "class"));
                    }
                }
            } finally {
                parser.close();
            }
            pluginClasses = classes;
        }
        return pluginClasses;
    }

    /**
     * The web screen showing the page, or null for a page inside another screen (an app card).
     */
    private WebActivity2 webActivity() {
        Activity activity = ((Fragment) webViewFragment).getActivity();
        return activity instanceof WebActivity2 ? (WebActivity2) activity : null;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
