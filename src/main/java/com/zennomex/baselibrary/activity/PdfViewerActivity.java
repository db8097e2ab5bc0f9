/*
 * Shows a document in a WebView through the viewer page bundled at
 * android_asset/pdfjs/web/viewer.html, passing the document location as that page's file
 * parameter. startActivity puts the location in the URL extra. onBindView sets the status bar,
 * reads the extra, configures the WebView, and loads the viewer only when the detected content
 * type contains "pdf". Any other or unknown type leaves the WebView empty.
 */
package com.zennomex.baselibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.dynatrace.android.callback.Callback;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PdfViewerActivity extends BaseActivity {
    private static final String TAG = "PdfViewerActivity";
    public static String PDF = "pdf";
    public static String TEXT = "text";
    private String url;
    @BindView(R2.id.mPDFViewpager)
    WebView mPdfWebView;


    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed here should be an Activity.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        intent.putExtra("URL",url);
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.pdf_vier_activity;
    }


    @Override
    protected void onBindView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        readIntent();
        init();
        String contentType = getContentType(url);
        // For example, "/sdcard/a.pdf" typically resolves to application/pdf and is loaded, while
        // a null type loads nothing.
        if (contentType != null && contentType.contains(PDF)) {
            loadPdf();
        }
    }


    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    private void init() {
        WebSettings webSetting = mPdfWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
    }


    private void loadPdf() {
        try {
            loadPdfUri(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void readIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("URL");
    }

    private void loadPdfUri(String path) {
        try {
            // The path is URL-encoded so its slashes and spaces stay inside the file parameter;
            // "/sdcard/My Doc.pdf" becomes %2Fsdcard%2FMy+Doc.pdf. UTF-8 is always supported, so
            // the catch is not reached.
            mPdfWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file="
                    + URLEncoder.encode(path, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * From API 26 the type is probed from the path, and whatever the probe returns, null included,
     * is the answer. Only an IOException falls through to guessing from the file name, which is
     * the only method used on older versions.
     */
    public String getContentType(String url) {
        //only in api 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path source = Paths.get(url);
            try {
                return Files.probeContentType(source);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return URLConnection.guessContentTypeFromName(url);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    /**
     * Each lifecycle override here reports the event to Callback before running the base class
     * code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
