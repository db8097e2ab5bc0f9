/*
 * A fragment that hosts a WebView it builds in code and attaches to a container. It sets the
 * WebView up for JavaScript, a native bridge, custom URL routing, downloads, file uploads and
 * geolocation. onBindView reads the factory bundle after creating the WebView, then loads the url
 * or deferred data; loading overlays are shown there and removed by the client callbacks. Flows
 * that need runtime permissions park their state in fields, request with their own code, and
 * resume in onRequestPermissionsResult. Results and permission codes not handled here go to
 * registered plugin callbacks. onDestroy blanks, destroys and nulls the WebView.
 */
package com.zennomex.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.BrowsePictureActivity;
import com.zennomex.baselibrary.activity.PdfViewerActivity;
import com.zennomex.baselibrary.activity.TextViewerActivity;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.communication.IQRCodeProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.decode.IQRCodeProcessor;
import com.zennomex.baselibrary.decode.QRCodeFactory;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.fragment.IShortCutAppFragment;
import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.jsbridge.HippiusBridge;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.net.SSLHandlerProxy;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.network_monitor.NetworkUtils;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.ShareUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.JSDialog;
import com.zennomex.baselibrary.widget.MyProgressBar;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.baselibrary.widget.PreLoadView;
import com.zennomex.baselibrary.widget.SkeletonView;
import com.zennomex.baselibrary.widget.WarnView;
import com.zennomex.baselibrary.widget.dialog.AssemblyDialogFragment;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JS bridge created in initWebView receives this instance, so the members overriding
 * IWebViewFragment are what reach native code through that interface.
 */
public class WebViewFragment2 extends BaseAppFragment implements IWebViewFragment {
    private static final String TAG = "WebViewFragment";
    /**
     * Filled by the ARouter injector at the start of onBindView and null before that, so
     * getApplication, getMaintenanceInfo and the openmenu URL routing all depend on onBindView
     * having run.
     */
    IAppsProvider appsProvider;
    IQRCodeProvider qrCodeProvider;
    /**
     * Kept when the page's geolocation prompt has to wait for a permission request;
     * onRequestPermissionsResult invokes this callback with locationOrigin once the location
     * permissions are held.
     */
    private GeolocationPermissions.Callback locationCallBack;
    private String locationOrigin;
    @BindView(R2.id.ll_container)
    LinearLayout llContainer;
    @BindView(R2.id.progressbar)
    MyProgressBar mProgressBar;
    @BindView(R2.id.empty_http_error)
    EmptyView emptyHttpError;
    /**
     * Created by initWebView instead of being bound from the layout, and set to null again in
     * onDestroy. Methods that dereference it without a check, such as refreshWebView, canGoBack
     * and getCurrentUrl, must only run between those two points.
     */
    WebView webView;
    private String args;
    private String menuId;
    private String menuName;
    /**
     * Set before going back in history or before a refresh while the network is up.
     * onProgressChanged clears it when a page reaches 100% and hides the error view, so a stale
     * error screen disappears once the next page finishes.
     */
    private boolean isBackPage = false;

    public static WebViewFragment2 newInstance() {
        return new WebViewFragment2();
    }

    public void setMenuInfo(String id, String name) {
        this.menuId = id;
        this.menuName = name;
    }
    /**
     * onBindView reads enableDarkLayer only once, so this has to be called before the view is
     * bound to have any effect.
     */
    public void setEnableDarkLayer(boolean flag) {
        this.enableDarkLayer = flag;
    }
    @BindView(R2.id.dark_layer)
    DarkLayer darkLayer;

    @Override
    public void disableDarkLayer() {
        darkLayer.setVisibility(View.GONE);
    }

    public void setArgs(String args) {
        this.args = args;
    }
    @Override
    public String getArgs() {
        return args;
    }
    @Override
    public String getMenuId() {
        return menuId;
    }
    /**
     * Returns null when setMenuInfo was never given a non-empty id; otherwise it returns whatever
     * the apps provider finds for that id, which may also be null.
     */
    @Override
    public Application getApplication() {
        if (!StringUtils.isEmpty(menuId)) {
            return appsProvider.getApplicationById(menuId);
        }
        return null;
    }

    @Override
    public String getMenuName() {
        return menuName;
    }
    private static Map<String, String> typeMap = new ArrayMap<>();
    static {
        typeMap.put(".doc", "application/msword");
        typeMap.put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        typeMap.put(".xls", "application/vnd.ms-excel");
        typeMap.put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        typeMap.put(".pdf", "application/pdf");
        typeMap.put(".ppt", "application/vnd.ms-powerpoint");
        typeMap.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        typeMap.put(".zip", "application/zip");
        typeMap.put(".rar", "application/rar");
    }

    /**
     * Header off, empty title, no right icon and a null tip. The hideStatusBar key is not written,
     * so initArguments defaults it to false and the status bar view stays visible.
     */
    public static WebViewFragment2 newInstance(String url) {
        return newInstance(url, false, "", false, null);
    }
    /**
     * Forwards its flag as the last argument of the six-argument factory, which stores it under
     * hideStatusBar even though that parameter is named hasStatusBar.
     */
    public static WebViewFragment2 newInstance(String url, boolean hideStatusBar) {
        return newInstance(url, false, "", false, null, hideStatusBar);
    }

    /**
     * The bundle keys written here must match the ones initArguments reads. hideStatusBar is left
     * out, so pages built by this factory keep their status bar view.
     */
    public static WebViewFragment2 newInstance(String url, boolean headerEnable,
                                              String title, boolean rightIcon, String tip) {
        WebViewFragment2 fragment = new WebViewFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("headerEnable", headerEnable);
        bundle.putString("title", title);
        bundle.putBoolean("rightIconEnable", rightIcon);
        bundle.putString("tipContent", tip);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the ad for onAdsDetail and shows the banner. A cover whose path ends in gif, in any
     * case, loads as an animated gif at a fixed 60dp square; any other cover loads as a still
     * image. A null ad only hides the banner and leaves any earlier mAdsInfo in place.
     */
    public void showSmallAdsInfo(AppAdsInfo2 appAdsInfo) {
        if (appAdsInfo != null) {
            mAdsInfo = appAdsInfo;
            rltAds.setVisibility(View.VISIBLE);

            String image = appAdsInfo.getCoverImage();
            if (image != null && image.toLowerCase().endsWith("gif")) {
                ImageLoadUtils.loadGifWithOrgIdWH(ivAds, image, "hipsam", appAdsInfo.getOrganizationId(), R.drawable.base_banner_default_0, Utils.getDimen(R.dimen.dp_60), Utils.getDimen(R.dimen.dp_60));
            } else {
                ImageLoadUtils.loadImageWithOrgId(ivAds, image, "hipsam", appAdsInfo.getOrganizationId(), R.drawable.base_banner_default_0);
            }
        } else {
            rltAds.setVisibility(View.GONE);
        }
    }
    @BindView(R2.id.rlt_ads)
    RelativeLayout rltAds;
    @BindView(R2.id.iv_ads)
    ImageView ivAds;
    private AppAdsInfo2 mAdsInfo;
    /**
     * Opens the ad's redirect URL in a new web activity with the header on and the ad title shown;
     * an empty redirect does nothing. It reads mAdsInfo, which showSmallAdsInfo sets before the
     * banner becomes visible.
     */
    @OnClick(R2.id.iv_ads)
    public void onAdsDetail(View view) {
        if (!StringUtils.isEmpty(mAdsInfo.getRedirectUrl())) {
            WebActivity2.startActivity(getActivity(), mAdsInfo.getRedirectUrl(),
                    true, mAdsInfo.getTitle(), null, null);
        }
    }
    /**
     * Both getters cast the host activity to WebActivity2, so the fragment must live in that
     * activity when they are called; the skeleton loading in onBindView calls them. They return
     * null while the fragment is detached.
     */
    public String getTenantId() {
        if (getActivity() != null) {
            return ((WebActivity2)getActivity()).getTenantId();
        }
        return null;
    }
    public String getBucketName() {
        if (getActivity() != null) {
            return ((WebActivity2)getActivity()).getBucketName();
        }
        return null;
    }
    /**
     * Writes the same keys as the five-argument factory plus hideStatusBar. initArguments reads
     * that key into mHideStatusBar, and onBindView then hides the status bar view.
     */
    public static WebViewFragment2 newInstance(String url, boolean headerEnable, String title,
                                              boolean rightIconEnable, String tipContent, boolean hasStatusBar) {
        WebViewFragment2 fragment = new WebViewFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("headerEnable", headerEnable);
        bundle.putString("title", title);
        bundle.putBoolean("rightIconEnable", rightIconEnable);
        bundle.putString("tipContent", tipContent);
        bundle.putBoolean("hideStatusBar", hasStatusBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_fragment_webview2;
    }

    @BindView(R2.id.iv_skeleton)
    SkeletonView ivSkeleton;
    @BindView(R2.id.loading_view)
    CardView loadingView;

    @BindView(R2.id.iv_image)
    ImageView ivImage;

    private boolean immersionBarEnabled = true;
    private boolean mHideStatusBar = false;
    private boolean enableDarkLayer = true;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.warn_view)
    WarnView warnView;

    @BindView(R2.id.status_bar)
    View statusBar;

    @BindView(R2.id.v_pre_load)
    PreLoadView vPreLoad;

    private boolean headerEnable = false;
    private String title = "";
    private boolean rightIconEnable = false;
    private String tipContent = "";

    private JSDialog dialog;
    private CordovaDialogsHelper dialogsHelper;

    private String url;
    private boolean homePage = false;
    private boolean shortCutPage = false;
    /**
     * These two flags pick the loading overlay in onBindView and control whether onPageFinished
     * removes it. setShowSkeletonLoading clears showGifLoading and setHomePage sets it, so
     * whichever of the two setters runs last decides the gif flag.
     */
    private boolean showGifLoading = false;
    private boolean showSkeletonLoading = false;
    private String skeletonImg;

    /**
     * The order here matters. inject fills the providers used by URL routing, initWebView must
     * exist before anything loads, and initArguments must run before the header, warning, status
     * bar and url are applied. A url taken from the arguments wins over data stored by an earlier
     * loadData call.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        dialogsHelper = new CordovaDialogsHelper(getActivity());
        initWebView();
        initArguments();
        headerBar.setVisibility(headerEnable ? View.VISIBLE : View.GONE);
        headerBar.setTitle(title);
        headerBar.setIvRightIconEnable(rightIconEnable);
        warnView.setVisibility(StringUtils.isEmpty(tipContent) ? View.GONE : View.VISIBLE);
        statusBar.setVisibility(mHideStatusBar ? View.GONE : View.VISIBLE);
        warnView.setTipText(tipContent);

        headerBar.setIvRightClickListener(this::onRightIvClick);
        headerBar.setOnBackClickListener(this::onBackClickListener);
        darkLayer.setVisibility(enableDarkLayer ? View.VISIBLE : View.GONE);
        if (url != null) {
            // Authorization URLs get a bearer access-token header plus a Date header; every other
            // URL loads without extra headers.
            if (url.contains("oauth/oauth/authorize")) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Authorization", "bearer " + Hippius.getAccessToken());
                extraHeaders.put("Date", new Date().toString());
                LogUtils.e(TAG, url);
                webView.loadUrl(url, extraHeaders);
            } else {
                webView.loadUrl(url);
            }
        } else if (data != null) {
            loadData(data);
        }
        // The gif card takes the place of the top progress bar. onPageFinished fades the card and
        // hides it 100 ms later.
        if (showGifLoading) {
            ImageLoadUtils.loadLocalGif(ivImage, Utils.getResIdAttr(getContext(), R.attr.web_loading, false));
            showHomeLoading();
        }
        // skeletonImg must not be null whenever this flag is true, because endsWith is called on
        // it. setShowSkeletonLoading sets the flag and the path together.
        if (showSkeletonLoading) {
            if (skeletonImg.endsWith("gif")) {
                // The bucket and tenant come from WebActivity2, so the skeleton only works with
                // that host activity.
                ImageLoadUtils.loadGifWithOrgId(ivSkeleton.getImageView(), skeletonImg, getBucketName(), getTenantId(),
                        0, ivSkeleton);
            } else {
                ImageLoadUtils.loadImageWithOrgId(ivSkeleton.getImageView(), skeletonImg, getBucketName(), getTenantId(),
                        0, ivSkeleton);
            }
            showSkeletonLoading();
        }

        // On shortcut pages, onPageFinished fades the preload view out and sets it to GONE 200 ms
        // later.
        if (shortCutPage) {
            vPreLoad.setVisibility(View.VISIBLE);
        }
        // The progress bar only shows when neither the gif card nor the shortcut preload view is
        // in use; onProgressChanged uses the same test before animating it.
        if (!showGifLoading && !shortCutPage) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // Lets a long press on the WebView reach onCreateContextMenu, which is where the image
        // actions come from.
        registerForContextMenu(webView);
    }

    @OnClick(R2.id.iv_ads_close)
    public void onAdsClose(View view) {
        rltAds.setVisibility(View.GONE);
    }

    /**
     * Adds no menu items. A long press on an image or a linked image opens a popup with save,
     * share and QR decode instead; any other hit type gets nothing beyond the superclass
     * behaviour.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        LogUtils.e(TAG, "==================");
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView)v).getHitTestResult();
            if (result != null) {
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String pictureUrl = result.getExtra();
                    LogUtils.e(TAG, pictureUrl);
                    showOptions(pictureUrl);
                }
            }
        }
    }

    /**
     * The position of each label in the array maps to an action constant: 0 saves, 1 shares and 2
     * decodes a QR code. The dialog is dismissed before the download starts.
     */
    private void showOptions(String pictureUrl) {
        OptionsPopupDialog optionsPopupDialog = OptionsPopupDialog.newInstance(getContext(),
                new String[]{Utils.getString(R.string.base_save_to_local),
                        Utils.getString(R.string.base_share), Utils.getString(R.string.base_rec_qrcode)});
        optionsPopupDialog.show();
        optionsPopupDialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int position) {
                optionsPopupDialog.dismiss();
                if (position == 0) {
                    preDownloadImgFor(pictureUrl, ACTION_FOR_SAVE);
                } else if (position == 1) {
                    preDownloadImgFor(pictureUrl, ACTION_FOR_SHARE);
                } else if (position == 2) {
                    preDownloadImgFor(pictureUrl, ACTION_FOR_QRCODE);
                }
            }
        });
    }

    /**
     * Hold the image URL and action while the storage permission request 1452 is pending.
     * onRequestPermissionsResult resumes with them only when every permission was granted;
     * otherwise they are simply dropped.
     */
    private String urlForDownload;
    private int actionForDownload;
    private final int ACTION_FOR_SAVE = 0;
    private final int ACTION_FOR_SHARE = 1;
    private final int ACTION_FOR_QRCODE = 2;
    /**
     * Downloads at once when both storage permissions are held, and otherwise parks the request.
     * There is only one parked slot, so a second long press before the user answers replaces the
     * first request.
     */
    private void preDownloadImgFor(String imgUrl, int action) {
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downloadImgFor(imgUrl, action);
        } else {
            this.urlForDownload = imgUrl;
            this.actionForDownload = action;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 1452);
        }
    }

    /**
     * Built on the first download as the app's external files directory plus temp/, including the
     * trailing separator, and created if it does not exist yet.
     */
    private String tempCacheDir;
    /**
     * Shows the loading state, then downloads the image to a file named with the current
     * milliseconds and .jpg, whatever the real image type is. The completion callback picks the
     * action: QR decoding runs on an IO thread, while save and share post to the root view.
     */
    private void downloadImgFor(String loadUrl, int action) {
        showLoading();
        if (tempCacheDir == null) {
            tempCacheDir = getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp" + File.separator;
            File file = new File(tempCacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        RetrofitDownload2Client.getInstance().downloadFile(loadUrl, System.currentTimeMillis()+".jpg", tempCacheDir, new DownloadCallback() {
            @Override
            public void onProgress(String url, int progress) {
            }

            @Override
            public void onCompleted(String name, String path) {
                LogUtils.e(TAG, path + "=====");
                // Each action ends the loading state itself: save and share inside their posted
                // runnables, and QR decoding in its result or error handler.
                if (action == ACTION_FOR_QRCODE) {
                    decode(path);
                } else if (action == ACTION_FOR_SAVE) {
                    saveImage(path);
                } else if (action == ACTION_FOR_SHARE) {
                    shareImage(path);
                }
            }

            @Override
            public void onError(String url, String error) {
                // A failed download only ends the loading state; no message is shown.
                LogUtils.e(TAG, error + "===========");
                dismissLoading();
            }

            @Override
            public void onPause(String url) {

            }
        });
    }

    /**
     * Posting to the root view moves the dismiss and the share onto the UI thread, whatever thread
     * the download callback ran on.
     */
    private void shareImage(String path) {
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ShareUtil.shareLocalImage(getActivity(), path);
            }
        });
    }

    /**
     * The file stays in the app's temp folder. The media scan registers that path so gallery apps
     * can index it, and the toast shows the path through a format string resource.
     */
    private void saveImage(String path) {
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                MediaScannerConnection.scanFile(getContext(), new String[]{path},
                        new String[]{"image/*"}, null);
                Toast(String.format(Utils.getString("him_save_picture_at", getContext()), path));
            }
        });
    }

    /**
     * Reads the file and decodes the bitmap on an IO thread, emits the provider's result, then
     * deletes the temp file. The result or error is delivered on the main thread. A null path or a
     * missing file emits nothing.
     */
    private void decode(final String path) {
        if (path != null) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    File file = new File(path);
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        String result = qrCodeProvider.syncDecodeQRCode(bitmap);
                        emitter.onNext(result);

                        file.delete();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onQRCodeResult, this::onQRCodeError);
        }
    }

    /**
     * The factory picks a processor for the decoded text. When none matches, the result is dropped
     * and only the loading state ends.
     */
    private void onQRCodeResult(String result) {
        dismissLoading();
        IQRCodeProcessor processor = QRCodeFactory.getQRCodeProcessor(result);
        if (processor != null) {
            processor.process(getActivity(), result);
        }
    }
    /**
     * Any exception in the decode chain ends up here with a no-result toast. In RxJava 2 a null
     * passed to onNext is turned into an error, so a null decode result also lands here.
     */
    private void onQRCodeError(Throwable throwable) {
        Toast(Utils.getString("zbar_no_result", getContext()));
        dismissLoading();
    }


    /**
     * Also turns the gif loading card on, whatever value is passed in.
     */
    public void setHomePage(boolean homePage) {
        this.homePage = homePage;
        this.showGifLoading = true;
    }

    /**
     * Shortcut pages use the preload view instead of the progress bar. This only takes effect when
     * set before onBindView.
     */
    public void setShortCutPag(boolean shortCutPage) {
        this.shortCutPage = shortCutPage;
    }

    public void setShowGifLoading(boolean showGifLoading) {
        this.showGifLoading = showGifLoading;
    }
    /**
     * Turns the gif card off. onBindView calls endsWith on the image path, so a non-null path has
     * to be passed whenever skeleton loading is enabled.
     */
    public void setShowSkeletonLoading(boolean skeletonLoading, String skeletonImg) {
        this.showSkeletonLoading = skeletonLoading;
        this.showGifLoading = false;
        this.skeletonImg = skeletonImg;
    }

    /**
     * Inside a shortcut container the parent fragment handles back; anywhere else this fragment's
     * own back logic runs, and that may finish the activity.
     */
    public void onBackClickListener(View view) {
        if (getParentFragment() instanceof IShortCutAppFragment) {
            IShortCutAppFragment fragment = (IShortCutAppFragment) getParentFragment();
            fragment.onBackPressedSupport();
        } else {
            onBackPressedSupport();
        }
    }
    /**
     * Sharing is left to WebActivity2; in any other host activity the right icon does nothing.
     */
    public void onRightIvClick(View view) {
        if (getActivity() instanceof WebActivity2) {
            ((WebActivity2)getActivity()).share();
        }
    }

    public void setImmersionBarEnabled(boolean enabled) {
        this.immersionBarEnabled = enabled;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return immersionBarEnabled;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).keyboardEnable(true)
                .statusBarDarkFont(true).init();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /**
     * Without arguments, as with the plain newInstance(), every field keeps its default and url
     * stays whatever loadUrl stored, which may be null.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            headerEnable = bundle.getBoolean("headerEnable", false);
            title = bundle.getString("title", "");
            rightIconEnable = bundle.getBoolean("rightIconEnable", false);
            tipContent = bundle.getString("tipContent", "");
            mHideStatusBar = bundle.getBoolean("hideStatusBar", false);
        }
    }
    private void showHomeLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void dismissHomeLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showSkeletonLoading() {
        ivSkeleton.setVisibility(View.VISIBLE);
    }
    private void dismissSkeletonLoading() {
        ivSkeleton.setVisibility(View.GONE);
    }
    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    /**
     * A null url, or a call made before the WebView exists, only stores the url for onBindView to
     * load later. Unlike onBindView, the authorization branch here sends only the bearer header
     * and no Date header.
     */
    public void loadUrl(String url) {
        if (url != null && webView != null) {
            if (url.contains("oauth/oauth/authorize")) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Authorization", "bearer " + Hippius.getAccessToken());
                webView.loadUrl(url, extraHeaders);
            } else {
                webView.loadUrl(url);
            }
        } else {
            this.url = url;
        }
    }

    private String data;
    /**
     * Uses the same deferral as loadUrl: the string is kept until onBindView creates the WebView
     * and loads it.
     */
    public void loadData(String data) {
        if (data != null && webView != null) {
            webView.loadData(data, "text/html; charset=UTF-8", null);
        } else {
            this.data = data;
        }
    }
    private JSDialog getDialog() {
        if (dialog == null) {
            dialog = JSDialog.newInstance(getActivity());
        }
        return dialog;
    }

    /**
     * Created on the first progress event of a download and never reset, so later downloads reuse
     * the same dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Uses the overload that takes no file name. onCompleted supplies the name and path, and
     * openFile uses them to choose a viewer.
     */
    private void downloadFile(String url) {
        RetrofitDownload2Client.getInstance().downloadFile(url, Utils.getExternalCacheDir().getAbsolutePath(),
                new DownloadCallback() {
                    @Override
                    public void onProgress(String url, int progress) {
                        LogUtils.e(TAG, url + ":::" + progress);
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(getActivity());
                            }
                            // A negative progress switches the dialog to an indeterminate spinner
                            // with a loading message; zero or more uses the horizontal bar. For
                            // example, -1 shows the spinner and 45 shows the bar at 45.
                            if (progress < 0) {
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.setMessage(Utils.getString(R.string.base_loading));
                            } else {
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog.setProgress(progress);
                            }
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                        });

                    }

                    @Override
                    public void onCompleted(String name, String path) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> {
                            progressDialog.dismiss();
                            openFile(path, name);
                        });
                        LogUtils.e(TAG, path);
                    }

                    @Override
                    public void onError(String url, String error) {
                        LogUtils.e(TAG, url + ":::" + error);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                        Toast(Utils.getString(R.string.base_download_fail));
                    }

                    @Override
                    public void onPause(String url) {

                    }
                });
    }

    /**
     * Chooses a viewer in this order. A path containing pdf in any case goes to the in-app PDF
     * viewer. A probed type containing image or text goes to the picture or text viewer. Anything
     * else goes to another app through ACTION_VIEW. Below API 26 getContentType returns null, so
     * only the pdf check and the external intent apply there.
     */
    private void openFile(String path, String name) {
        if (path.toLowerCase().contains("pdf")) {
            PdfViewerActivity.startActivity(getActivity(), path);
            return;
        }
        String type = getContentType(name);
        if (type != null && type.contains("image")) {
            BrowsePictureActivity.startActivity(getActivity(), 0, path);
            return;
        }
        if (type != null && type.contains("text")) {
            TextViewerActivity.startActivity(getActivity(), path);
            return;
        }
        File f = new File(path);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // Looks the type up by name first, then by path when the name has no known extension. For
        // example, the name report.docx gives the Word type, and the name download with a path
        // ending in .zip gives application/zip.
        String mimetype = getMIMEType(name);
        if ("*/*".equals(mimetype)) {
            mimetype = getMIMEType(path);
        }
        LogUtils.e(TAG, mimetype + "=====");
        Uri data = null;
        if (Build.VERSION.SDK_INT < 24) {
            data = Uri.fromFile(f);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(Hippius.getApplicationContext(),
                    Hippius.getApplicationContext().getPackageName() + ".provider", f);
        }
        intent.setDataAndType(data, mimetype);
        // Request code 4 matches no branch in onActivityResult, so its result is passed on to the
        // plugin callbacks.
        try {
            startActivityForResult(intent, 4);
        } catch (Exception e) {
            Toast(Utils.getString(R.string.base_not_support_file));
        }
    }

    /**
     * Reloads when the WebView still shows the original url; otherwise it loads the original url
     * again through loadUrl. isBackPage is set only when the network is reported available, so
     * only then does onProgressChanged hide the error view.
     */
    public void refreshWebView(View view) {
        String currentUrl = webView.getUrl();
        if (currentUrl != null && currentUrl.equals(url)) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                isBackPage = true;
            }
            webView.reload();
        } else {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                isBackPage = true;
            }
            loadUrl(url);
        }
    }
    /**
     * Hands the URL to whichever app handles its scheme. A missing handler is swallowed, and true
     * is returned in every case, so the WebView never loads such a URL itself.
     */
    private boolean openScheme(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Starts the package's launcher activity with param under the url extra. When the package has
     * no launch intent, control passes to openApplicationMarket.
     */
    private void openAppByPackage(String packageName, String param) {
        if (getActivity() == null) {
            return;
        }
        PackageManager manager = getActivity().getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openApplicationMarket(packageName);
            return;
        }
        intent.putExtra("url", param);
        startActivity(intent);
    }
    /**
     * Installation is judged by whether a launch intent exists. With no activity attached it
     * reports true, which sends openApplicationMarket to openAppByPackage, where the missing
     * activity makes it return at once.
     */
    private boolean isAppInstalled(String packageName) {
        if (getActivity() == null) {
            return true;
        }
        PackageManager packageManager = getActivity().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        return intent != null;
    }

    /**
     * Empty package names are ignored. An installed app is launched directly; otherwise a market
     * details intent opens the store, and a missing store app is only logged.
     */
    private void openApplicationMarket(String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return;
        }
        if (isAppInstalled(packageName)) {
            openAppByPackage(packageName, null);
        } else {
            try {
                String str = "market://details?id=" + packageName;
                Intent localIntent = new Intent(Intent.ACTION_VIEW);
                localIntent.setData(Uri.parse(str));
                startActivity(localIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * onBindView calls this before reading the arguments, because loading and all the client
     * callbacks need the WebView, and llContainer must already be bound. The cache is cleared each
     * time the WebView is created, and JavaScript, DOM storage, file and content access, and mixed
     * content are all enabled.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        //根据layout文件的属性创建一个new LinearLayout.LayoutParams的对象
        LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //用WebView的构造函数创建对象
        webView = new WebView(getActivity());

        webView.clearCache(true);

        //设置_params
        webView.setLayoutParams(_params);
        llContainer.addView(webView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
//        文件跨域、网络资源访问
        webSetting.setAllowFileAccessFromFileURLs(true);
        webSetting.setAllowUniversalAccessFromFileURLs(true);
        webSetting.setAllowContentAccess(true);
        String ua = webSetting.getUserAgentString();
        // 添加UserAgent参数
        if (getContext() != null){
            // The suffix is added after the default string with a space, giving "... DarkMode/Y"
            // in dark mode and "... DarkMode/N" otherwise, so pages can read the theme from the
            // user agent.
            webSetting.setUserAgentString(ua + " DarkMode/"+ (Utils.isDarkModeStatus(getContext())?"Y":"N"));
        }

        // Downloads started by pages go through MyDownloadListener, which needs storage permission
        // before it calls downloadFile.
        webView.setDownloadListener(new MyDownloadListener());

        // Pages reach native code as the global HandBridge object, and the bridge is given this
        // fragment.
        webView.addJavascriptInterface(new HippiusBridge(this), "HandBridge");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        WebView.setWebContentsDebuggingEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // hippius://openmenu/?menucode=menu_1&scenario=1&param=1234
                LogUtils.e(TAG, url + "=======");
                // Menu links are always consumed. Every query parameter, menucode included, is
                // copied into a JSON object as a string, so ?menucode=a&x=7 becomes
                // {"menucode":"a","x":"7"}. That object is passed to openApplication, and an
                // unknown code opens nothing.
                if (url.startsWith("hippius://openmenu")) {
                    Uri uri = Uri.parse(url);
                    Set<String> names = uri.getQueryParameterNames();
                    String menucode = uri.getQueryParameter("menucode");
                    Application application = appsProvider.getApplicationByCode(menucode);

                    JSONObject object = new JSONObject();
                    for (String name : names) {
                        String value = uri.getQueryParameter(name);
                        try {
                            object.put(name, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (application != null) {
                        openApplication(application, object);
                    }
                    return true;
                } else if (new PayTask(getActivity())
                        .payInterceptorWithUrl(url, true, new H5PayCallback() {
                            @Override
                            public void onPayResult(final H5PayResultModel result) {
                                // Reached when the payment SDK's payInterceptorWithUrl has taken
                                // over the URL, so returning true cancels the load. Once a result
                                // code is present, the page's AliPayBackAction is called with the
                                // code and return URL on the UI thread through loadUrl.
                                final String returnUrl = result.getReturnUrl();
                                final String resultCode = result.getResultCode();
                                if (!TextUtils.isEmpty(resultCode)) {
                                    final String javascript = String.format("javascript:AliPayBackAction('%s','%s')", resultCode, returnUrl);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadUrl(javascript);
                                        }
                                    });
                                }
                            }
                        }
                )) {
                    return true;
                } else if (url.contains("meet.partner.example")) {
                    // URLs containing this fixed host are sent to an external app instead of being
                    // loaded here.
                    return openScheme(url);
                } else if (url.startsWith("https://") || url.startsWith("http://") || url.startsWith("file://")) {
                    //在webview打开
                    if (url.contains("bcebos.com")) {
                        // URLs from this storage host are loaded explicitly in this WebView and
                        // consumed.
                        webView.loadUrl(url);
                        return true;
                    }
                    // Play store web pages become a market intent built from their id query
                    // parameter; a page without an id is ignored by openApplicationMarket.
                    if (url.contains("play.google.com")) {
                        Uri uri = Uri.parse(url);
                        String packageName = uri.getQueryParameter("id");
                        openApplicationMarket(packageName);
                        return true;
                    }
                    // All other http, https and file URLs return false, so the WebView loads them
                    // itself.
                    return false;
                } else {
                    //调用系统的
                    return openScheme(url);
                }
            }

            // Handles two cases. File-not-found on the url this fragment was opened with shows the
            // empty view. Inside a shortcut container it also recolours that view and asks the
            // parent to shrink this page's slot, index, to 230dp. A disconnected error shows the
            // no-network version of the empty view with a refresh action.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (description != null && description.contains("ERR_FILE_NOT_FOUND") && failingUrl.equals(url)) {
                    emptyHttpError.setVisibility(View.VISIBLE);
                    if ((getParentFragment() instanceof IShortCutAppFragment)) {
                        emptyHttpError.setBackgroundColor(Utils.getColorAttr(getContext(),
                                R.attr.second_bg_color, false));
                        IShortCutAppFragment fragment = (IShortCutAppFragment) getParentFragment();
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Posted to the main looper so the parent is resized outside this
                        // callback; index comes from setIndex.
                        handler.post(() -> fragment.setScreenWebHeight(index, Utils.getDimen(R.dimen.dp_230)));
                    }
                } else if (description != null && description.contains("ERR_INTERNET_DISCONNECTED")) {
                    emptyHttpError.setSrc(R.drawable.base_no_net);
                    emptyHttpError.setMainTitle(Utils.getString(R.string.base_net_error), 0);
                    emptyHttpError.setText(Utils.getString(R.string.base_check_and_try_later));
                    emptyHttpError.setVisibility(View.VISIBLE);
                    emptyHttpError.setOnRefreshListener(v -> refreshWebView(v));
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The proxy decides first. Only when it reports the error as unhandled does the
                // default handling run, which cancels the load.
                boolean isHandle = new SSLHandlerProxy().onWebViewSSLError(handler, error);
                if (!isHandle) {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // 本地文件里的使用相对路径的需要处理
                if (url.trim().startsWith("hippiusfile")) {
                    try {
                        String path = url.replace("hippiusfile://", "");
                        FileInputStream fis = new FileInputStream(path);
                        String mimeType = getMimeTypeFromPath(path);
                        return new WebResourceResponse(mimeType, "UTF-8", fis);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return super.shouldInterceptRequest(view, url);
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            // Runs for every finished page, so these fades repeat on later navigations. The gif
            // card and skeleton are hidden 100 ms after the page ends, and on shortcut pages the
            // preload view is removed 200 ms after its 200 ms fade. The loading card is faded
            // whether or not it was ever shown.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.animate().alpha(0).setDuration(200).start();
                if (showGifLoading || showSkeletonLoading) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissHomeLoading();
                            dismissSkeletonLoading();
                        }
                    }, 100);
                }
                vPreLoad.animate().alpha(0).setDuration(200).start();
                if (shortCutPage) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vPreLoad.setVisibility(View.GONE);
                        }
                    }, 200);
                }
            }
        });
        // myView holds the full-screen video view while it is shown. firstDismiss makes the
        // skeleton fade in onProgressChanged run only once per fragment.
        webView.setWebChromeClient(new WebChromeClient() {
            View myView;
            boolean firstDismiss = true;
            // Swaps the WebView out of its parent for the player view on a black background, puts
            // the window in full screen and hides the header; onHideCustomView reverses all of
            // this.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                ViewGroup viewGroup = (ViewGroup) webView.getParent();
                viewGroup.removeView(webView);
                view.setBackgroundColor(getContext().getResources().getColor(R.color.black));
                viewGroup.addView(view);

                myView = view;

                setFullScreen();
                headerBar.setVisibility(View.GONE);
            }

            private void setFullScreen() {
                //设置全屏
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Only acts while a custom view is showing. It puts the WebView back into the same
            // parent and restores the header according to the current headerEnable.
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (myView != null) {
                    ViewGroup viewGroup = (ViewGroup) myView.getParent();
                    viewGroup.removeView(myView);
                    viewGroup.addView(webView);

                    myView = null;

                    headerBar.setVisibility(headerEnable ? View.VISIBLE : View.GONE);
                    quitFullScreen();
                }
            }

            // Clears FLAG_FULLSCREEN by editing the window attributes directly, and clears
            // FLAG_LAYOUT_NO_LIMITS as well.
            private void quitFullScreen() {
                final WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().setAttributes(attrs);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

            // When location permission is held, the origin is granted and retained, which is what
            // the third argument true does. Otherwise the callback and origin wait in fields for
            // request 16386, and a denial leaves the callback uninvoked.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
                String perms[] = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                if (hasPermissions(perms)) {
                    callback.invoke(origin, true, true);
                } else {
                    locationCallBack = callback;
                    locationOrigin = origin;
                    requestPermissions(perms, 16386);
                }
            }
            // Returning true tells the WebView that the dialog is handled here. The page then
            // waits until the JsResult is completed with confirm or cancel, which gotResult does.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                dialogsHelper.showAlert(message, new CordovaDialogsHelper.Result() {
                    @Override
                    public void gotResult(boolean success, String value) {
                        if (success) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
                return true;
            }


            @Override
            public boolean onJsConfirm(WebView view, String url, String message,final JsResult result)  {
                dialogsHelper.showConfirm(message, new CordovaDialogsHelper.Result() {
                    @Override
                    public void gotResult(boolean success, String value) {
                        if (success) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                // Unlike the @JavascriptInterface bridge, this method is always called on the UI thread.
                if (defaultValue.startsWith("gap")) {
                    // Prompts whose default value starts with gap are answered at once with an
                    // empty string and no dialog. All other prompts show a dialog and confirm with
                    // the text the user entered.
                    result.confirm("");
                } else {
                    dialogsHelper.showPrompt(message, defaultValue, new CordovaDialogsHelper.Result() {
                        @Override
                        public void gotResult(boolean success, String value) {
                            if (success) {
                                result.confirm(value);
                            } else {
                                result.cancel();
                            }
                        }
                    });
                }
                return true;
            }


            // The API 21 and later path. Returning true means this code must answer
            // filePathCallback, which onActivityResultAboveL or the permission-denied branch does,
            // clearing the field so it is not answered twice.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                preTake();
                return true;
            }
            // These are not part of WebChromeClient's public API, so they carry no @Override. They
            // store the single-Uri callback used by older WebView versions and then start the same
            // chooser flow.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                preTake();
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                preTake();
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                preTake();
            }
            // When a page reaches 100% after a back or refresh, the error view is hidden 100 ms
            // later. The first time any page reaches 100%, the skeleton fades over 350 ms and is
            // then hidden; firstDismiss stops that from repeating.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress ==  100 && isBackPage) {
                    isBackPage = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        emptyHttpError.setVisibility(View.GONE);
                        }
                    },100);
                }

                if (!showGifLoading && !shortCutPage) {
                    mProgressBar.setAnimateProgress(newProgress);
                }
                if (newProgress ==  100 && firstDismiss) {
                    firstDismiss = false;
                    ivSkeleton.animate().alpha(0).setDuration(350);
                    new Handler().postDelayed(() -> dismissSkeletonLoading(), 350);
                }
            }
        });
    }

    /**
     * Takes the text after the last dot, or the whole path when there is no dot, lower-cases it
     * and looks it up, with 3ga and js handled specially. For example, photo.PNG gives png and
     * then image/png, and an unknown extension gives null.
     */
    private String getMimeTypeFromPath(String path) {
        int lastDotIndex = path.lastIndexOf('.');
        if (lastDotIndex != -1) {
            path = path.substring(lastDotIndex + 1);
        }
        // Convert the extension to lower case to ensure compatibility with MimeTypeMap.
        path = path.toLowerCase(Locale.getDefault());
        if (path.equals("3ga")) {
            return "audio/3gpp";
        } else if (path.equals("js")) {
            return "text/javascript";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path);
    }
    /**
     * take() sets this to the camera output location. onActivityResult uses it when the result
     * carries no data, which is the case when a photo was taken.
     */
    private Uri imageUri;
    /**
     * From API 23, camera and storage permissions are checked and only the missing ones are
     * requested with code 8192; take() then resumes from onRequestPermissionsResult. Below API 23
     * permissions are granted at install, so take() runs at once.
     */
    private void preTake() {
        boolean hasCameraPermission;
        boolean hasStoragePermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasCameraPermission = ActivityCompat.checkSelfPermission(
                    getContext(), Manifest.permission.CAMERA) ==  PackageManager.PERMISSION_GRANTED;
            hasStoragePermission = ActivityCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            String[] permissions = new String[0];
            if (!hasCameraPermission && !hasStoragePermission) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (!hasCameraPermission) {
                permissions = new String[]{Manifest.permission.CAMERA};
            } else if (!hasStoragePermission) {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            if (hasCameraPermission && hasStoragePermission) {
                take();
            } else {
                requestPermissions(permissions, 8192);
            }
        } else {
            take();
        }
    }

    /**
     * Reserves a timestamped IMG_ .jpg file in a MyApp folder under the public Pictures directory
     * and offers every camera app an intent that writes there. The chooser's main entry is a file
     * picker for any type, with the camera intents as extra choices. The result comes back under
     * FILECHOOSER_RESULTCODE.
     */
    private void take() {
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }

        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        // From API 24 this is a FileProvider content Uri with authority package name plus
        // .fileprovider; before that it is a plain file Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }

        List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getContext().getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Each camera activity gets its own copy of the capture intent pinned to its component, so
        // the chooser lists each one separately with the shared output Uri.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(i);
        }

        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("*/*");

        final Intent chooserIntent = Intent.createChooser(galleryIntent, "File Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);

    }
    /**
     * The chooser's request code; onActivityResultAboveL checks for this same value.
     */
    private static final int FILECHOOSER_RESULTCODE = 8193;
    /**
     * The single-Uri callback comes from openFileChooser and the array callback from
     * onShowFileChooser. onActivityResult answers the array callback when it is set and the single
     * one otherwise.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code for opening an application whose result is passed back to the page through
     * resultCallback.
     */
    public static final int REQUEST_START_APPLICATION = 8;

    /**
     * Every result goes to UMShareAPI first. An OK application result is then sent to the page
     * callback, chooser results answer the pending upload callback, and anything else goes to the
     * plugin callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_START_APPLICATION && resultCode == Activity.RESULT_OK) {
            onApplicationResult(data);
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }
            // For the single-Uri callback this is the picked Uri when there is one. An OK result
            // with no data means a camera shot, so imageUri is used; anything else, such as a
            // cancel, sends null.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                if (result != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                } else if (resultCode == Activity.RESULT_OK) {
                    mUploadMessage.onReceiveValue(imageUri);
                    mUploadMessage = null;
                } else {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        } else {
            // 分发到Plugin去
            for (HippiusPlugin.FragmentCallback callback : callbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * A null intent sends an empty string; otherwise the extra's value is passed to the stored
     * page function through toJS.
     */
    private void onApplicationResult(Intent data) {
        String result = data == null ? "" : data.getStringExtra("intent_application_result");
        if (resultCallback != null) {
            toJS(resultCallback, result);
        }

    }

    /**
     * Builds javascript:name('arg') and runs it by loading it as a URL on the calling thread's
     * looper, so the caller must be on a looper thread. For example, name cb with arg it's gives
     * javascript:cb('it\'s'), and a null arg is formatted as the text null.
     */
    public void toJS(String functionName, String arg) {
        // Escape backslashes before quotes so the argument stays inside the JS string literal
        String argStr = arg != null ? arg.replace("\\", "\\\\").replace("'", "\\'") : arg;
        final String constructJsCall = String.format("javascript:%s('%s')", functionName, argStr);
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(constructJsCall);
            }
        });
    }

    /**
     * On OK, no intent means the camera wrote to imageUri, which is turned into a content Uri.
     * Otherwise ClipData gives one Uri per selected item, and a data string overrides that with a
     * single Uri: a file Uri when the real path resolves, the raw Uri when it does not. If nothing
     * was found the camera Uri is used, and a result that is not OK answers with an empty array.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                imageUri = Utils.getImageContentUri(getContext(), imageUri.getPath());
                results =  new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    String realFilePath = null;
                    try {
                        realFilePath = Utils.getPath(getContext(), Uri.parse(dataString));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    results = realFilePath != null ? new Uri[]{Uri.fromFile(new File(realFilePath))} : new Uri[]{Uri.parse(dataString)};
                }
            }

            if (results == null) {
                imageUri = Utils.getImageContentUri(getContext(), imageUri.getPath());
                results = new Uri[]{imageUri};
            }
        }

        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }else{
            results = new Uri[]{};
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }
    // 处理WebView中的下载请求
    private class MyDownloadListener implements DownloadListener {
        /**
         * Remembers the URL and its MIME type, then downloads now or after storage permission
         * request 402. downloadUrl only keeps the latest URL, while urlMimeType gains one entry
         * for each URL.
         */
        @Override
        public void onDownloadStart(final String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            downloadUrl = url;
            urlMimeType.put(url, mimetype);
            if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                downloadFile(url);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 402);
            }
        }
    }

    private String downloadUrl;
    private Map<String, String> urlMimeType = new HashMap<>();
    /**
     * Each code resumes the flow that parked its state: 1452 the image action, 8192 the camera
     * chooser, 402 the page download and 16386 geolocation. A camera or storage denial answers any
     * pending upload callback with null so the page's chooser is released, while other denials
     * drop their request. Codes not matched here go to the plugin callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1452) {
            if (Utils.isAllPermissionGranted(grantResults)) {
                downloadImgFor(urlForDownload, actionForDownload);
            }
        } else if (requestCode == 8192) {
            if (Utils.isAllPermissionGranted(grantResults)) {
                take();
            } else {
                Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.hd_permission_camera_storage), Toast.LENGTH_SHORT).show();
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        } else if (requestCode == 402) {
            if (Utils.isAllPermissionGranted(grantResults)) {
                downloadFile(downloadUrl);
            }
        } else if (requestCode == 16386) {
            if (hasPermissions(permissions) && locationCallBack != null) {
                locationCallBack.invoke(locationOrigin, true, true);
            }
        } else {
            // 分发到Plugin去
            for (HippiusPlugin.FragmentCallback callback : callbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Clears the WebView cache before the base teardown, then notifies each plugin callback; the
     * WebView itself is destroyed later in onDestroy.
     */
    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.clearCache(true);
        }
        super.onDestroyView();
        for (HippiusPlugin.FragmentCallback callback : callbacks) {
            callback.onDestroyView();
        }
    }

    /**
     * Steps back in the page history first and sets isBackPage, so a stale error view is hidden
     * when the previous page finishes. With no history, a shortcut container defers to the base
     * class, and any other host activity is finished.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (webView.canGoBack()) {
            isBackPage = true;
            webView.goBack();
            return true;
        } else if (getParentFragment() instanceof  IShortCutAppFragment) {
            return super.onBackPressedSupport();
        } else {
            getActivity().finish();
            return true;
        }
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
    @Override
    protected int setStatusBarView() {
        LogUtils.e(TAG, "11111111");
        return R.id.status_bar_view;
    }


    /**
     * Inside a dialog fragment host this dismisses the dialog; otherwise it finishes the activity,
     * if one is still attached.
     */
    @Override
    public void closeWebView() {
        Fragment parent = getParentFragment();
        if (parent instanceof AssemblyDialogFragment) {
            ((AssemblyDialogFragment)parent).dismiss();
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return appsProvider.getMaintenanceInfoByMenuId(menuId);
    }

    /**
     * params overwrites the application's args extra as JSON text. With a callback name, that name
     * is stored and the app is opened with REQUEST_START_APPLICATION, so onActivityResult can hand
     * its result to the page; without one this is a plain open. Only one name is stored, so a
     * second call replaces it.
     */
    @Override
    public void openApplicationForResult(Application application, JSONObject params, String resultCallback) {
        if (params != null) {
            application.setArgsExtra(params.toString());
        }
        LogUtils.e(TAG, application.getArgsExtra() + "");
        if (resultCallback != null) {
            this.resultCallback = resultCallback;
            openApplicationForResult(application, REQUEST_START_APPLICATION, this);
        } else {
            openApplication(application);
        }
    }

    @Override
    public void openApplication(Application application, JSONObject params) {
        openApplicationForResult(application, params, null);
    }
    /**
     * Passes the result to WebActivity2, so this needs that host activity.
     */
    @Override
    public void setBackResult(String result) {
        if (getActivity() != null) {
            ((WebActivity2)getActivity()).setCallBackResult(result);
        }
    }

    private String resultCallback;

    /**
     * Loads a blank page, clears history and cache, detaches and destroys the WebView, then nulls
     * the field. Exceptions along the way are ignored, so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        LogUtils.e(TAG, "onDestroy");
        try {
            if (webView != null) {
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                webView.clearCache(true);
                ViewGroup group = (ViewGroup) webView.getParent();
                if (group != null) {
                    group.removeView(webView);
                }
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    public String getOriginUrl() {
        return webView.getOriginalUrl();
    }
    public String getCurrentUrl() {
        return webView.getUrl();
    }
    /**
     * Plugin listeners for activity results, permission results and view teardown that this class
     * does not handle itself. They are added through addFragmentCallBackListener and are never
     * removed here.
     */
    private ArrayList<HippiusPlugin.FragmentCallback> callbacks = new ArrayList<>();
    @Override
    public void addFragmentCallBackListener(HippiusPlugin.FragmentCallback callback) {
        callbacks.add(callback);
    }
    /**
     * This page's slot in a shortcut container. It is sent to the parent on fullScreen and when a
     * file-not-found error shrinks the page.
     */
    int index = 0;
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Both methods post to the main looper, so they can be called from any thread while the parent
     * changes happen on the UI thread. Outside a shortcut container they do nothing.
     */
    @Override
    public void fullScreen() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (getParentFragment() instanceof IShortCutAppFragment) {
                IShortCutAppFragment fragment = (IShortCutAppFragment) getParentFragment();
                fragment.fullScreenWeb(index);
            }
        });
    }

    @Override
    public void smallScreen() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (getParentFragment() instanceof IShortCutAppFragment) {
                IShortCutAppFragment fragment = (IShortCutAppFragment) getParentFragment();
                fragment.smallScreenWeb();
            }
        });
    }

    /**
     * headerEnable is also updated on the main thread, so onHideCustomView later restores the
     * header to this latest value.
     */
    @Override
    public void setHeaderEnable(boolean enable) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                headerEnable = enable;
                headerBar.setVisibility(headerEnable ? View.VISIBLE : View.GONE);
            }
        });
    }

    private String getMIMEType(String f) {
        String type = "";
        //获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = f.lastIndexOf(".");
        if (dotIndex < 0) {
            return "*/*";
        }

        //获取文件的后缀名
        String end = f.substring(dotIndex, f.length()).toLowerCase();
        if (end == "") return "*/*";

        //在MIME和文件类型的匹配表中找到对应的MIME类型。
        type = typeMap.get(end);
        if (type == null) {
            return "*/*";
        }
        return type;
    }

    /**
     * Probes the content type from the path with java.nio from API 26. Below that, or when probing
     * throws, it returns null, and the probe itself may also return null when it cannot tell the
     * type.
     */
    public static String getContentType(String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path path = Paths.get(filePath);
            try {
                return Files.probeContentType(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
