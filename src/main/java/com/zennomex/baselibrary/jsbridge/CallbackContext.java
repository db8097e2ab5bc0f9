package com.zennomex.baselibrary.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.utils.StringUtils;

/**
 * Answers one plugin call: calls the page's JS function with one string argument. It may be used
 * from any thread and more than once (a plugin may report progress or repeated results).
 */
public class CallbackContext {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final IWebViewFragment webViewFragment;
    private final String successFunction;
    private final String errorFunction;

    public CallbackContext(IWebViewFragment webViewFragment, String successFunction, String errorFunction) {
        this.webViewFragment = webViewFragment;
        this.successFunction = successFunction;
        this.errorFunction = errorFunction;
    }

    public void onSuccess(String message) {
        toJS(successFunction, message);
    }

    public void onError(String message) {
        toJS(errorFunction, message);
    }

    /**
     * Calls functionName('arg') in the page; nothing happens without a function name or once
     * the page is gone.
     */
    public void toJS(String functionName, String arg) {
        if (StringUtils.isEmpty(functionName)) {
            return;
        }
        final String script = functionName + "('" + escape(arg) + "')";
        MAIN.post(() -> {
            WebView webView = webViewFragment.getWebView();
            if (webView != null) {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    static String escape(String arg) {
        if (arg == null) {
            return "";
        }
        return arg.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
}
