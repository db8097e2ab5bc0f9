/*
 * Binds a native plugin to the web fragment that hosts it and gives subclasses the fragment's
 * activity, WebView, permissions and activity launches. `initialize` stores the fragment and
 * registers an inner `FragmentCallback`. That callback forwards the fragment's activity results,
 * permission results and view teardown to hooks that subclasses may override. Permission requests
 * and activity starts go through the fragment, so their answers return through that callback to
 * the same hooks. All plugins share one lazily made cached thread pool. Loading-indicator calls
 * are moved onto the main thread.
 */
package com.zennomex.baselibrary.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.fragment.IWebViewFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Base of the native plugins a page reaches through HippiusBridge. A plugin lives as long as its
 * page; permission and activity results of the page's fragment come back to it by request code.
 */
public abstract class HippiusPlugin {

    /**
     * Static, so every plugin of every page shares this one pool; it is created on the first
     * `getThreadPool` call.
     */
    private static ExecutorService threadPool;

    /**
     * Null until `initialize` runs. Every helper below dereferences or casts it, so none may be
     * called before then.
     */
    private IWebViewFragment webViewFragment;

    /**
     * What the web fragment hands on to the plugins registered with it.
     */
    public interface FragmentCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onDestroyView();
    }

    /**
     * Held in a field so that the very object registered with the fragment is the one forwarding
     * to this plugin's overridable hooks.
     */
    private final FragmentCallback fragmentCallback = new FragmentCallback() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            HippiusPlugin.this.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            HippiusPlugin.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        public void onDestroyView() {
            HippiusPlugin.this.onDestroyView();
        }
    };

    /**
     * Package-private, so it is called from the bridge package once the plugin is constructed.
     * Registration must happen here or the hooks never hear from the fragment.
     */
    void initialize(IWebViewFragment fragment) {
        this.webViewFragment = fragment;
        fragment.addFragmentCallBackListener(fragmentCallback);
    }

    /**
     * Runs action on the main thread. The answer goes to callbackContext, now or later.
     */
    public abstract String execute(String action, JSONObject args, CallbackContext callbackContext);

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected void onDestroyView() {
    }

    public IWebViewFragment getWebViewFragment() {
        return webViewFragment;
    }

    public Activity getActivity() {
        // The cast requires the `IWebViewFragment` to also be an androidx `Fragment`, otherwise a
        // `ClassCastException` is thrown. The result can be null while the fragment is detached.
        return ((Fragment) webViewFragment).getActivity();
    }

    public WebView getWebView() {
        return webViewFragment.getWebView();
    }

    /**
     * Returns false when there is no activity. It returns true only when every listed permission
     * is granted, so calling it with no arguments returns true.
     */
    public boolean hasPermissions(String... permissions) {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The answer comes back to onRequestPermissionsResult.
     */
    public void requestPermissions(String[] permissions, int requestCode) {
        ((Fragment) webViewFragment).requestPermissions(permissions, requestCode);
    }

    /**
     * The result comes back to onActivityResult.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        ((Fragment) webViewFragment).startActivityForResult(intent, requestCode);
    }

    public ExecutorService getThreadPool() {
        // The class-level lock makes concurrent first calls from different plugins create a single
        // pool, not one each.
        synchronized (HippiusPlugin.class) {
            if (threadPool == null) {
                threadPool = Executors.newCachedThreadPool();
            }
            return threadPool;
        }
    }

    public void showLoading() {
        runOnMain(() -> webViewFragment.showLoading());
    }

    public void dismissLoading() {
        runOnMain(() -> webViewFragment.dismissLoading());
    }

    /**
     * Already on the main thread, the runnable finishes before this returns. From any other thread
     * it is only posted and runs later.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
