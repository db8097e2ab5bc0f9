/*
 * Hosts a WebView in a fragment and connects it to the surrounding app. It loads a URL or HTML
 * handed over through arguments or setters, and routes in-page navigation to app menus, the
 * payment SDK, external apps or the store. It serves a private local-file scheme, answers JS
 * dialogs, file choosers and geolocation prompts, and downloads files and long-pressed images.
 * Several flows park their state in fields while a runtime permission or activity result is
 * pending; onRequestPermissionsResult and onActivityResult resume them by request code. Result and
 * permission codes the fragment does not handle itself are forwarded to registered bridge plugin
 * callbacks.
 */
package com.zennomex.webview;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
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
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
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

import com.alibaba.android.arouter.facade.annotation.Autowired;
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
import com.zennomex.baselibrary.jsbridge.HippiusPlugin.FragmentCallback;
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
import com.zennomex.baselibrary.widget.HeaderBar2;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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
 * Set-up order matters: setters such as setHomePage, setShowSkeletonLoading, setShortCutPag and
 * setEnableDarkLayer only take effect if called before onBindView, which reads the flags once.
 */
public class WebViewFragment extends BaseAppFragment implements IWebViewFragment {
    private final static String TAG = "WebViewFragment";
    /**
     * Request code for applications opened for a result; onActivityResult sends RESULT_OK replies
     * with this code to onApplicationResult.
     */
    public final static int REQUEST_START_APPLICATION = 8;
    /**
     * Request code of the chooser started by take(); onActivityResult delivers its result to
     * whichever upload callback is pending.
     */
    private final static int FILECHOOSER_RESULTCODE = 8193;
    /**
     * Injected by ARouter at the start of onBindView, so getApplication, getMaintenanceInfo and
     * the openmenu URL handling need the view to be bound first.
     */
    @Autowired
    IAppsProvider appsProvider;
    @Autowired
    IQRCodeProvider qrCodeProvider;

    /**
     * Returned by isImmersionBarEnabled, so it must be set before the base fragment asks for it.
     */
    private boolean immersionBarEnabled = true;

    @BindView(R.id.header_bar)
    HeaderBar2 headerBar;
    /**
     * Not bound by ButterKnife: initWebView builds it and adds it to llContainer, and onDestroy
     * sets it back to null, so loadUrl and loadData check it and buffer their argument while it is
     * absent.
     */
    WebView webView;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.emptyView)
    EmptyView emptyHttpError;
    @BindView(R.id.mProgressBar)
    MyProgressBar mProgressBar;
    @BindView(R.id.dark_layer)
    DarkLayer darkLayer;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.ivSkeleton)
    SkeletonView ivSkeleton;
    @BindView(R.id.loading_view)
    CardView loadingView;
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.vPreLoad)
    PreLoadView vPreLoad;
    @BindView(R.id.warn_view)
    WarnView warnView;
    private boolean mHideStatusBar = false;
    private boolean enableDarkLayer = true;

    /**
     * Target for the first load; it comes from the arguments or from loadUrl called before the
     * view existed, and refreshWebView reloads it later.
     */
    private String url;
    /**
     * HTML held by loadData until the WebView exists; onBindView loads it only when url is null.
     */
    private String data;
    private String args;
    /**
     * Bound to the main looper in the constructor, so download callbacks can post UI work from
     * whichever thread they run on.
     */
    private Handler mainHandler;
    private ProgressDialog progressDialog;
    /**
     * Created in onBindView; it shows the alert, confirm and prompt dialogs that the chrome client
     * opens for page JavaScript.
     */
    private CordovaDialogsHelper dialogsHelper;
    private JSDialog dialog;
    /**
     * Name of the JS function to call when an application opened for a result replies; it is set
     * by openApplicationForResult and consumed by onApplicationResult.
     */
    private String resultCallback;
    /**
     * Single-Uri upload callback used by the legacy openFileChooser overloads; onActivityResult
     * clears it after delivering a value.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Uri-array upload callback from onShowFileChooser; when both callbacks are set, this one is
     * answered first.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Output location given to camera apps by take(); it is also the fallback answer when the
     * chooser returns no data.
     */
    private Uri imageUri;
    /**
     * Geolocation callback and origin kept while permission request 16386 is pending, then
     * answered in onRequestPermissionsResult.
     */
    private GeolocationPermissions.Callback locationCallBack;
    private String locationOrigin;
    private boolean headerEnable = false;
    private String title = "";
    private boolean rightIconEnable = false;
    private String tipContent = "";
    private String menuId;
    private String menuName;
    private boolean homePage = false;
    private boolean shortCutPage = false;
    private boolean showGifLoading = false;
    private boolean showSkeletonLoading = false;
    private String skeletonImg;
    /**
     * Action codes for the long-press image options; showOptions maps option index 0, 1 and 2 to
     * these three values.
     */
    private final int ACTION_FOR_SAVE = 0;
    private final int ACTION_FOR_SHARE = 1;
    private final int ACTION_FOR_QRCODE = 2;
    /**
     * Built lazily under the app's external files directory and ending with a separator, so file
     * names can be appended directly.
     */
    private String tempCacheDir;

    @BindView(R.id.rlt_ads)
    RelativeLayout rltAds;
    @BindView(R.id.ivAds)
    ImageView ivAds;
    /**
     * Kept only when a non-null ad is shown, and read by onAdsDetail when the ad image is tapped.
     */
    private AppAdsInfo2 mAdsInfo;

    /**
     * A null info hides the ad strip. Otherwise the info is stored and the cover image is loaded
     * with the organisation id.
     */
    public void showSmallAdsInfo(AppAdsInfo2 info) {
        if (info != null) {
            mAdsInfo = info;
            rltAds.setVisibility(View.VISIBLE);
            String img = info.getCoverImage();
            // Covers ending in "gif" in any case go to the animated loader at a fixed 60dp square;
            // any other cover, including a null one, goes to the still-image loader.
            if (img != null && img.toLowerCase().endsWith("gif")) {
                ImageLoadUtils.loadGifWithOrgIdWH(ivAds, img, "hipsam", info.getOrganizationId(), R.drawable.base_banner_default_0, Utils.getDimen(R.dimen.dp_60), Utils.getDimen(R.dimen.dp_60));
            } else {
                ImageLoadUtils.loadImageWithOrgId(ivAds, img, "hipsam", info.getOrganizationId(), R.drawable.base_banner_default_0);
            }
        } else {
            rltAds.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the ad's redirect URL in a new WebActivity with a header and the ad title; an empty
     * redirect makes the tap do nothing.
     */
    @OnClick(R.id.ivAds)
    public void onAdsDetail(View view) {
        if (!StringUtils.isEmpty(mAdsInfo.getRedirectUrl())) {
            WebActivity.startActivity(getActivity(), mAdsInfo.getRedirectUrl(), true, mAdsInfo.getTitle(), null, null);
        }
    }

    /**
     * Only hides the strip; mAdsInfo keeps the last ad.
     */
    @OnClick(R.id.ivClose)
    public void onAdsClose(View view) {
        rltAds.setVisibility(View.GONE);
    }

    public WebViewFragment() {
        // The handler is created at construction, so it exists before any download callback can
        // use it.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static WebViewFragment newInstance() {
        return new WebViewFragment();
    }

    /**
     * menuId is the key getApplication uses with the apps provider; menuName is only returned
     * through getMenuName.
     */
    public void setMenuInfo(String menuId, String menuName) {
        this.menuId = menuId;
        this.menuName = menuName;
    }

    /**
     * Returns null for an empty menuId and never calls the provider in that case; otherwise the
     * provider looks the application up by id.
     */
    @Override
    public Application getApplication() {
        if (!StringUtils.isEmpty(menuId)) {
            return appsProvider.getApplicationById(menuId);
        } else {
            return null;
        }
    }

    /**
     * Read once in onBindView; after the view is bound, use disableDarkLayer to hide the layer.
     */
    public void setEnableDarkLayer(boolean enableDarkLayer) {
        this.enableDarkLayer = enableDarkLayer;
    }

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

    @Override
    public String getMenuName() {
        return menuName;
    }

    /**
     * Same as the five-argument form with no header, empty title, no right icon and no tip.
     */
    public static WebViewFragment newInstance(String url) {
        return newInstance(url, false, "", false, null);
    }

    /**
     * The six-argument factory also stores hideStatusBar, which onBindView uses to hide the status
     * bar view.
     */
    public static WebViewFragment newInstance(String url, boolean hideStatusBar) {
        return newInstance(url, false, "", false, null, hideStatusBar);
    }

    /**
     * The bundle keys written here are the ones initArguments reads back; hideStatusBar is left
     * out, so it defaults to false.
     */
    public static WebViewFragment newInstance(String url, boolean headerEnable, String title, boolean rightIconEnable, String tipContent) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("headerEnable", headerEnable);
        bundle.putString("title", title);
        bundle.putBoolean("rightIconEnable", rightIconEnable);
        bundle.putString("tipContent", tipContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static WebViewFragment newInstance(String url, boolean headerEnable, String title, boolean rightIconEnable, String tipContent, boolean hideStatusBar) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("headerEnable", headerEnable);
        bundle.putString("title", title);
        bundle.putBoolean("rightIconEnable", rightIconEnable);
        bundle.putString("tipContent", tipContent);
        bundle.putBoolean("hideStatusBar", hideStatusBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Injection must come first, because later steps and the WebView callbacks reach the
        // providers.
        ARouter.getInstance().inject(this);
        dialogsHelper = new CordovaDialogsHelper(getActivity());
        // The WebView must exist before initArguments supplies a URL and before anything is loaded
        // into it.
        initWebView();
        initArguments();
        // Header, tip banner, status bar and dark layer visibility come from the argument values
        // and setters just read.
        headerBar.setVisibility(headerEnable ? View.VISIBLE : View.GONE);
        headerBar.setTitle(title);
        headerBar.setIvRightIconEnable(rightIconEnable);
        warnView.setVisibility(StringUtils.isEmpty(tipContent) ? View.GONE : View.VISIBLE);
        statusBar.setVisibility(mHideStatusBar ? View.GONE : View.VISIBLE);

        warnView.setTipText(tipContent);
        headerBar.setIvRightClickListener(view -> onRightIvClick(view));
        headerBar.setOnBackClickListener(view -> onBackClickListener(view));
        darkLayer.setVisibility(enableDarkLayer ? View.VISIBLE : View.GONE);
        // A URL takes precedence; buffered HTML is loaded only when there is no URL.
        if (url != null) {
            // Authorisation URLs get the bearer access token and a Date header on the first load;
            // every other URL loads with no extra headers.
            if (url.contains("oauth/oauth/authorize")) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "bearer " + Hippius.getAccessToken());
                headers.put("Date", new Date().toString());
                LogUtils.e(TAG, url);
                webView.loadUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }


        } else if (data != null) {
            loadData(data);
        }
        // The animated loading card is shown only for pages flagged by setHomePage or
        // setShowGifLoading; onPageFinished fades it out.
        if (showGifLoading) {
            ImageLoadUtils.loadLocalGif(ivImage, Utils.getResIdAttr(getContext(), R.attr.web_loading, false));
            showHomeLoading();
        }
        if (showSkeletonLoading) {
            // skeletonImg must be non-null here, which holds when setShowSkeletonLoading supplied
            // it together with the flag.
            if (skeletonImg.endsWith("gif")) {
                ImageLoadUtils.loadGifWithOrgId(ivSkeleton.getImageView(), skeletonImg, getBucketName(), getTenantId(), 0, ivSkeleton);
            } else {
                ImageLoadUtils.loadImageWithOrgId(ivSkeleton.getImageView(), skeletonImg, getBucketName(), getTenantId(), 0, ivSkeleton);
            }
            showSkeletonLoading();
        }
        // Shortcut pages show a preload view instead of the progress bar.
        if (shortCutPage) vPreLoad.setVisibility(View.VISIBLE);

        // Progress bar only when neither the animated card nor the shortcut preload view is used;
        // onProgressChanged checks the same condition before animating it.
        if (!showGifLoading && !shortCutPage)
            mProgressBar.setVisibility(View.VISIBLE);

        // Needed so that a long press on the WebView reaches onCreateContextMenu.
        registerForContextMenu(webView);
    }

    /**
     * Assumes the host activity is a WebActivity; any other host makes the cast throw
     * ClassCastException, and a detached fragment gets null.
     */
    public String getTenantId() {
        if (getActivity() != null) {
            return ((WebActivity) getActivity()).getTenantId();
        } else {
            return null;
        }
    }

    /**
     * Same host assumption as getTenantId; the bucket name is passed to the skeleton image loader.
     */
    public String getBucketName() {
        if (getActivity() != null) {
            return ((WebActivity) getActivity()).getBucketName();
        } else {
            return null;
        }
    }

    /**
     * Only image hits, plain or inside a link, open the options; getExtra then holds the image
     * source, which may be a network URL or a base64 data URI.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        LogUtils.e(TAG, "==================");
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null != result) {
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String url = result.getExtra();
                    LogUtils.e(TAG, url);
                    showOptions(url);
                }
            }
        }

    }

    /**
     * Option order fixes the index passed to the listener: 0 saves, 1 shares and 2 scans a QR
     * code.
     */
    private void showOptions(final String url) {
        final OptionsPopupDialog optionsPopupDialog = OptionsPopupDialog.newInstance(getContext(), new String[]{Utils.getString(R.string.base_save_to_local), Utils.getString(R.string.base_share), Utils.getString(R.string.base_rec_qrcode)});
        optionsPopupDialog.show();
        optionsPopupDialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                optionsPopupDialog.dismiss();
                if (which == 0) {
                    preDownloadImgFor(url, ACTION_FOR_SAVE);
                } else if (which == 1) {
                    preDownloadImgFor(url, ACTION_FOR_SHARE);
                } else if (which == 2) {
                    preDownloadImgFor(url, ACTION_FOR_QRCODE);
                }
            }
        });

    }

    /**
     * Action and URL parked while storage permission request 1452 is pending;
     * onRequestPermissionsResult resumes with downloadImgFor using them.
     */
    private int actionForDownload;
    private String urlForDownload;

    /**
     * With permission, URLs starting with http go to the network download and URLs containing
     * "base64" are decoded in place; empty or other URLs are ignored. Without permission, the pair
     * is parked and permission is requested.
     */
    private void preDownloadImgFor(String url, int action) {
        if (hasPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (!StringUtils.isEmpty(url)) {
                if (url.startsWith("http") || url.startsWith("https")) {
                    downloadImgFor(url, action);
                } else if (url.contains("base64")) {
                    base64loadImgFor(url, action);
                }
            }
        } else {
            urlForDownload = url;
            actionForDownload = action;
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1452);
        }
    }

    /**
     * Writes the decoded bytes to a timestamped .jpg in the temp directory and then runs the
     * chosen action on that file. On success the action's handler dismisses the loading indicator;
     * on any exception it is dismissed here.
     */
    private void base64loadImgFor(String base64Data, int action) {
        showLoading();
        try {
            if (tempCacheDir == null) {
                tempCacheDir = getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp" + File.separator;
            }
            File dir = new File(tempCacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File saveFile = new File(tempCacheDir, System.currentTimeMillis() + ".jpg");
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            // Spaces are turned back into '+' before the payload after "base64," is taken. The
            // swap keeps the length, so the index found in the original string still applies. For
            // "data:image/png;base64,AAA" the marker starts at 15 and the payload at 15 + 7 = 22.
            byte[] decodedString = Base64.decode(base64Data.replaceAll(" ", "+").substring(base64Data.indexOf("base64,") + 7, base64Data.length()), Base64.NO_WRAP);//解码
            OutputStream outputStream = new FileOutputStream(saveFile);
            outputStream.write(decodedString);
            outputStream.flush();
            outputStream.close();
            if (action == ACTION_FOR_QRCODE) {
                decode(saveFile.getAbsolutePath());
            } else if (action == ACTION_FOR_SAVE) {
                saveImage(saveFile.getAbsolutePath());
            } else if (action == ACTION_FOR_SHARE) {
                shareImage(saveFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
        }
    }

    /**
     * Downloads to a timestamped .jpg in the temp directory; the directory is created only the
     * first time tempCacheDir is set here. On completion the action is dispatched, and on error
     * the loading indicator is dismissed.
     */
    private void downloadImgFor(String url, int action) {
        showLoading();
        if (tempCacheDir == null) {
            tempCacheDir = getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp" + File.separator;
            File file = new File(tempCacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        RetrofitDownload2Client.getInstance().downloadFile(url, System.currentTimeMillis() + ".jpg", tempCacheDir, new DownloadCallback() {
            @Override
            public void onProgress(String url, int progress) {


            }

            @Override
            public void onPause(String url) {

            }

            @Override
            public void onCompleted(String url, String filePath) {
                // Progress and pause are ignored, so the loading indicator stays up until the
                // action's handler or the error path dismisses it.
                LogUtils.e(TAG, filePath + "=====");
                if (action == ACTION_FOR_QRCODE) {
                    decode(filePath);
                } else if (action == ACTION_FOR_SAVE) {
                    saveImage(filePath);
                } else if (action == ACTION_FOR_SHARE) {
                    shareImage(filePath);
                }
            }

            @Override
            public void onError(String url, String error) {
                LogUtils.e(TAG, error + "===========");
                dismissLoading();
            }
        });

    }

    /**
     * Posted to the root view so that the dialog dismissal and the share run on the main thread,
     * whichever thread the download callback used.
     */
    private void shareImage(final String filePath) {
        this.getRootView().post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ShareUtil.shareLocalImage(getActivity(), filePath);
            }
        });
    }

    /**
     * Runs on the main thread like shareImage. The media scan makes the saved file visible to
     * gallery apps, and the toast shows its path.
     */
    private void saveImage(final String filePath) {
        this.getRootView().post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                MediaScannerConnection.scanFile(getContext(), new String[]{filePath}, new String[]{"image/*"}, null);
                Toast(String.format(Utils.getString("him_save_picture_at", getContext()), filePath));
            }
        });
    }

    /**
     * Decodes the bitmap and reads the QR code on an io thread, then delivers the text on the main
     * thread. The temp file is deleted after the value is emitted; when the file does not exist
     * nothing is emitted.
     */
    private void decode(final String filePath) {
        if (filePath == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                File file = new File(filePath);
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    String content = qrCodeProvider.syncDecodeQRCode(bitmap);
                    e.onNext(content);
                    file.delete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> onQRCodeResult(s), e -> onQRCodeError(e));

    }

    /**
     * The factory picks a processor from the decoded text; when it returns null the scan result is
     * dropped after the loading indicator is dismissed.
     */
    private void onQRCodeResult(String result) {
        dismissLoading();
        IQRCodeProcessor qrCodeProcessor = QRCodeFactory.getQRCodeProcessor(result);
        if (qrCodeProcessor != null) {
            qrCodeProcessor.process(getActivity(), result);
        }
    }

    /**
     * Any failure in the decode pipeline ends here with a "no result" toast.
     */
    private void onQRCodeError(Throwable e) {
        Toast(Utils.getString("zbar_no_result", getContext()));
        dismissLoading();
    }

    /**
     * A home page also turns on the animated loading card.
     */
    public void setHomePage(boolean homePage) {
        this.homePage = homePage;
        showGifLoading = true;
    }

    public void setShortCutPag(boolean shortCutPage) {
        this.shortCutPage = shortCutPage;

    }

    public void setShowGifLoading(boolean show) {
        showGifLoading = show;
    }

    /**
     * Turns off the animated card so that the two loading overlays never show together.
     */
    public void setShowSkeletonLoading(boolean show, String skeletonImg) {
        showSkeletonLoading = show;
        showGifLoading = false;
        this.skeletonImg = skeletonImg;
    }

    /**
     * Inside a shortcut container, back is handled by the parent; otherwise by this fragment's own
     * back logic.
     */
    public void onBackClickListener(View view) {
        if (getParentFragment() instanceof IShortCutAppFragment) {
            ((IShortCutAppFragment) getParentFragment()).onBackPressedSupport();
        } else {
            onBackPressedSupport();
        }
    }

    /**
     * Sharing is delegated to WebActivity; under any other host the right icon does nothing.
     */
    public void onRightIvClick(View view) {
        if (getActivity() instanceof WebActivity) {
            ((WebActivity) getActivity()).share();
        }
    }

    public void setImmersionBarEnabled(boolean immersionBarEnabled) {
        this.immersionBarEnabled = immersionBarEnabled;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return immersionBarEnabled;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /**
     * Every key has a default, except url, which stays null when absent and lets onBindView fall
     * back to buffered HTML.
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
     * Loads at once when the view exists; otherwise the URL is remembered for onBindView. A null
     * argument also replaces the remembered URL with null. Unlike the first load, authorisation
     * URLs get only the bearer header here.
     */
    public void loadUrl(String url) {
        if (url != null && webView != null) {
            if (url.contains("oauth/oauth/authorize")) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "bearer " + Hippius.getAccessToken());
                webView.loadUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }
        } else {
            this.url = url;
        }
    }

    /**
     * Same buffering rule as loadUrl. The null encoding means the content is not treated as
     * base64.
     */
    public void loadData(String data) {
        if (data != null && webView != null) {
            webView.loadData(data, "text/html; charset=UTF-8", null);
        } else this.data = data;
    }

    /**
     * Created once on first use and reused for later calls.
     */
    private JSDialog getDialog() {
        if (dialog == null) {
            dialog = JSDialog.newInstance(getActivity());
        }
        return dialog;
    }


    /**
     * Downloads into the external cache directory. Progress, completion and error are each posted
     * to the main thread, where the progress dialog is created on first progress and the finished
     * file is opened.
     */
    private void downloadFile(String url) {
        RetrofitDownload2Client.getInstance().downloadFile(url, Utils.getExternalCacheDir().getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onProgress(String url, final int progress) {
                mainHandler.post(() -> {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(getActivity());
                    }
                    // A negative progress means no percentage is known, so a spinner with a
                    // loading message is shown; otherwise a horizontal bar shows the percentage.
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
            public void onPause(String url) {

            }

            @Override
            public void onCompleted(String sourceUrl, final String filePath) {
                mainHandler.post(() -> {
                    progressDialog.dismiss();
                    openFile(filePath, sourceUrl);
                });
            }

            @Override
            public void onError(String url, String error) {
                mainHandler.post(() -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast(Utils.getString(R.string.base_download_fail));
                });
            }
        });
    }

    /**
     * A local path containing "pdf" in any case opens the PDF viewer. Otherwise the content type
     * probed from the source URL picks the picture or text viewer. Anything else goes to an
     * external app.
     */
    private void openFile(String filePath, String sourceUrl) {
        if (filePath.toLowerCase().contains("pdf")) {
            PdfViewerActivity.startActivity(getActivity(), filePath);
        } else {
            String mimeType = getContentType(sourceUrl);
            if (mimeType != null && mimeType.contains("image")) {
                BrowsePictureActivity.startActivity(getActivity(), 0, filePath);
            } else if (mimeType != null && mimeType.contains("text")) {
                TextViewerActivity.startActivity(getActivity(), filePath);
            } else {
                File file = new File(filePath);
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri;
                // MIME from the URL's extension, falling back to the local path's. For
                // "…/report.xlsx?v=1" the extension is ".xlsx?v=1", which is not in typeMap, so
                // the file path's extension is tried next.
                String type = getMIMEType(sourceUrl);
                if ("*/*".equals(type)) {
                    type = getMIMEType(filePath);
                }
                LogUtils.e(TAG, type + "=====");
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(Hippius.getApplicationContext(), Hippius.getApplicationContext().getPackageName() + ".provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, type);
                try {
                    // Request code 4 is not handled by this fragment and reaches the plugin
                    // callbacks. When no app can open the type, the exception becomes a toast.
                    startActivityForResult(intent, 4);
                } catch (Exception e) {
                    Toast(Utils.getString(R.string.base_not_support_file));
                }
            }
        }

    }

    /**
     * Marks that the next page reaching 100% should hide the error view; refresh sets it when the
     * network is up, and back navigation sets it too.
     */
    private boolean isBackPage = false;

    /**
     * Reloads when the WebView is still on the original URL; otherwise it loads the original URL
     * again.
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
     * Hands the URL to any activity that handles it. The result is always true, so the WebView
     * never loads the URL itself, even when no activity accepted it and the exception was
     * swallowed.
     */
    private boolean openScheme(String src) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(src));
            startActivity(intent);
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Passes arg as the "url" extra to the target app's launch intent; when no launch intent
     * exists, it falls back to the store page.
     */
    private void openAppByPackage(String packageName, String arg) {
        if (getActivity() != null) {
            PackageManager pm = getActivity().getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            if (launchIntent == null) openApplicationMarket(packageName);
            else {
                launchIntent.putExtra("url", arg);
                startActivity(launchIntent);
            }
        }
    }

    /**
     * Reports true while the fragment is detached, so openApplicationMarket then calls
     * openAppByPackage, which does nothing without an activity.
     */
    private boolean isAppInstalled(String packageName) {
        if (getActivity() != null) {
            PackageManager pm = getActivity().getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            return (launchIntent != null);
        } else {
            return true;
        }
    }

    private void openApplicationMarket(String packageName) {
        if (StringUtils.isEmpty(packageName)) return;
        if (isAppInstalled(packageName)) {
            openAppByPackage(packageName, null);
        } else {
            try {
                String str = "market://details?id=" + packageName;
                Intent localIntent = new Intent("android.intent.action.VIEW");
                localIntent.setData(Uri.parse(str));
                startActivity(localIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void initWebView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Built with the activity context and added to fill the container; the cache is cleared
        // before first use.
        webView = new WebView(getActivity());
        webView.clearCache(true);
        webView.setLayoutParams(layoutParams);
        llContainer.addView(webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 third-party cookies are off by default and must be enabled for each
            // WebView.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);

        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowContentAccess(true);
        // Appends " DarkMode/Y" or " DarkMode/N" to the default user agent so pages can read the
        // system theme; it is skipped when there is no context.
        String ua = webSettings.getUserAgentString();
        if (getContext() != null) {
            webSettings.setUserAgentString(ua + " DarkMode/" + (Utils.isDarkModeStatus(getContext()) ? "Y" : "N"));
        }

        webView.setDownloadListener(new MyDownloadListener());
        // Pages call into the app through the object named "HandBridge", which receives this
        // fragment as its host.
        webView.addJavascriptInterface(new HippiusBridge(this), "HandBridge");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        WebView.setWebContentsDebuggingEnabled(false);

        webView.setWebViewClient(new WebViewClient() {

            // Checks in order: the openmenu scheme, the payment interceptor, URLs containing
            // "meet.example", web and file URLs, and finally any other scheme, which goes to
            // external apps. Returning false lets the WebView load the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e(TAG, url + "=======");
                if (url.startsWith("hippius://openmenu")) {
                    Uri uri = Uri.parse(url);
                    Set<String> params = uri.getQueryParameterNames();
                    String menucode = uri.getQueryParameter("menucode");
                    Application app = appsProvider.getApplicationByCode(menucode);
                    JSONObject object = new JSONObject();
                    for (String param : params) {
                        String value = uri.getQueryParameter(param);
                        try {
                            object.put(param, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (app != null) {
                        openApplication(app, object);
                    }
                    return true;
                }
                // The payment SDK decides whether it owns the URL; when it does, the result
                // callback builds an AliPayBackAction(code, returnUrl) call and loads it on the UI
                // thread. An empty result code sends nothing back to the page.
                PayTask task = new PayTask(getActivity());
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // 支付结果返回
                        final String returnUrl = result.getReturnUrl();
                        final String resultCode = result.getResultCode();
                        if (!TextUtils.isEmpty(resultCode)) {
                            final String js = String.format("javascript:AliPayBackAction('%s','%s')", resultCode, returnUrl);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(js);
                                }
                            });
                        }
                    }
                });
                if (isIntercepted) {
                    return true;
                }
                if (url.contains("meet.example")) {
                    return openScheme(url);
                }
                if (url.startsWith("https://") || url.startsWith("http://") || url.startsWith("file://")) {
                    // These hosts are loaded into this WebView explicitly and consumed; store
                    // links pass their "id" query parameter to openApplicationMarket, and other
                    // web URLs fall through to the default loading.
                    if (url.contains("bcebos.com")) {
                        webView.loadUrl(url);
                        return true;
                    } else if (url.contains("play.google.com")) {
                        Uri uri = Uri.parse(url);
                        String packageName = uri.getQueryParameter("id");
                        openApplicationMarket(packageName);
                        return true;
                    } else
                        return false;
                } else {
                    return openScheme(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (description != null && description.contains("ERR_FILE_NOT_FOUND") && failingUrl.equals(url)) {
                    emptyHttpError.setVisibility(View.VISIBLE);
                    if (getParentFragment() instanceof IShortCutAppFragment) {
                        emptyHttpError.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.second_bg_color, false));
                        IShortCutAppFragment fragment = (IShortCutAppFragment) getParentFragment();
                        new Handler(Looper.getMainLooper()).post(() -> fragment.setScreenWebHeight(index, Utils.getDimen(R.dimen.dp_230)));
                    }
                } else if (description != null && description.contains("ERR_INTERNET_DISCONNECTED")) {
                    emptyHttpError.setSrc(R.drawable.base_no_net);
                    emptyHttpError.setMainTitle(Utils.getString(R.string.base_net_error), 0);
                    emptyHttpError.setText(Utils.getString(R.string.base_check_and_try_later));
                    emptyHttpError.setVisibility(View.VISIBLE);
                    emptyHttpError.setOnRefreshListener(view1 -> refreshWebView(view1));
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (!new SSLHandlerProxy().onWebViewSSLError(handler, error)) {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.trim().startsWith("hippiusfile")) {
                    try {
                        String path = url.replace("hippiusfile://", "");
                        FileInputStream bis = new FileInputStream(path);
                        String type = getMimeTypeFromPath(path);
                        return new WebResourceResponse(type, "UTF-8", bis);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return super.shouldInterceptRequest(view, url);
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.animate().alpha(0f).setDuration(200).start();
                if (showGifLoading || showSkeletonLoading) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissHomeLoading();
                            dismissSkeletonLoading();
                        }
                    }, 100);
                }

                vPreLoad.animate().alpha(0f).setDuration(200).start();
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
        webView.setWebChromeClient(new WebChromeClient() {
            // The full-screen view that currently replaces the WebView in its parent; it is null
            // when none is showing.
            View myView;
            // Lets the skeleton fade in onProgressChanged run only the first time a page reaches
            // 100%.
            boolean firstDismiss = true;

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Bundle bundle = getArguments();
                if (bundle != null && (StringUtils.isEmpty(bundle.getString("title")))) {
                    headerBar.setTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                view.setBackgroundColor(getContext().getResources().getColor(R.color.black));
                parent.addView(view);
                myView = view;
                setFullScreen();
                headerBar.setVisibility(View.GONE);
            }

            private void setFullScreen() {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }


            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Restores the WebView only when a custom view was shown, and sets the header back
                // to headerEnable.
                if (myView != null) {
                    ViewGroup parent = (ViewGroup) myView.getParent();
                    parent.removeView(myView);
                    parent.addView(webView);
                    myView = null;
                    headerBar.setVisibility(headerEnable ? View.VISIBLE : View.GONE);
                    quitFullScreen();
                }
            }

            private void quitFullScreen() {
                // Clears the full-screen flag through the window attributes and also clears the
                // no-limits layout flag.
                final WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getActivity().getWindow().setAttributes(attrs);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                if (hasPermissions(locationPermissions)) {
                    callback.invoke(origin, true, true);
                } else {
                    locationCallBack = callback;
                    locationOrigin = origin;
                    requestPermissions(locationPermissions, 16386);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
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
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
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
                // A default value starting with "gap" is confirmed with an empty string and no
                // dialog; any other prompt is shown, and its text is returned on success.
                if (defaultValue.startsWith("gap")) {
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

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                preTake();
                return true;
            }

            // Legacy file chooser entry points
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Older WebView builds call these overloads instead of onShowFileChooser; all
                // three park the single-Uri callback and ignore the accept type and capture hints.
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

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100 && isBackPage) {
                    isBackPage = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emptyHttpError.setVisibility(View.GONE);
                        }
                    }, 100);
                }

                // Same condition as in onBindView, so the bar is animated only when it was made
                // visible.
                if (!showGifLoading && !shortCutPage)
                    mProgressBar.setAnimateProgress(newProgress);

                if (newProgress == 100 && firstDismiss) {
                    firstDismiss = false;
                    ivSkeleton.animate().alpha(0f).setDuration(350);
                    new Handler().postDelayed(() -> dismissSkeletonLoading(), 350);
                }
            }
        });

    }

    /**
     * Takes the text after the last dot, or the whole path when there is no dot, in lower case.
     * "3ga" and "js" are mapped here; other extensions go to the platform map, which can return
     * null.
     */
    private String getMimeTypeFromPath(String path) {
        int index = path.lastIndexOf('.');
        if (index != -1) {
            path = path.substring(index + 1);
        }
        String ext = path.toLowerCase(Locale.getDefault());
        if (ext.equals("3ga")) {
            return "audio/3gpp";
        } else if (ext.equals("js")) {
            return "text/javascript";
        } else {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            return mime.getMimeTypeFromExtension(ext);
        }
    }

    /**
     * From API 23 only the missing permissions among camera and storage are requested with code
     * 8192. With camera granted and storage not, only WRITE_EXTERNAL_STORAGE is requested. Below
     * 23 the chooser starts at once.
     */
    private void preTake() {
        if (Build.VERSION.SDK_INT >= 23) {
            int permission_camera = ActivityCompat.checkSelfPermission(getContext(),
                    Manifest.permission.CAMERA);
            int permission_storage = ActivityCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            String[] permissions = new String[0];
            boolean capture = false;
            boolean storage = false;
            if (permission_camera == PackageManager.PERMISSION_GRANTED) {
                capture = true;
            }
            if (permission_storage == PackageManager.PERMISSION_GRANTED) {
                storage = true;
            }
            if (capture == false && storage == false) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (capture == false) {
                permissions = new String[]{Manifest.permission.CAMERA};
            } else if (storage == false) {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            if (capture == false || storage == false) {
                requestPermissions(permissions, 8192);
            } else {
                take();
            }
        } else {
            take();
        }

    }

    /**
     * Picks a timestamped file under the public Pictures/MyApp folder as the capture target. The
     * chooser offers any openable file, plus one capture intent per camera app, each writing to
     * imageUri.
     */
    private void take() {
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24+ the capture target must be a content URI; this uses the ".fileprovider"
            // authority, while openFile uses ".provider".
            imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getContext().getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            cameraIntents.add(intent);
        }
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("*/*");
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "File Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The share SDK sees every result first, whatever the request code.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_START_APPLICATION && resultCode == Activity.RESULT_OK) {
            onApplicationResult(intent);
        } else if (requestCode == FILECHOOSER_RESULTCODE) { //File Choose
            // With no pending upload callback the chooser result is dropped.
            if (mUploadMessage == null && mUploadCallbackAboveL == null) return;
            Uri result = null;
            // The legacy path reads the intent's data only when the data field is set and the
            // result is OK; otherwise it receives imageUri.
            if (this.data != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }

            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                if (result != null) {
                    String path = getPath(getActivity(), result);
                    Uri uri = Uri.fromFile(new File(path));
                    mUploadMessage.onReceiveValue(uri);
                } else {
                    mUploadMessage.onReceiveValue(imageUri);
                }
                // Cleared after delivery so that a later chooser starts clean.
                mUploadMessage = null;
            }
        } else {
            // Codes not handled here, such as 4 from openFile, go to every registered plugin.
            for (FragmentCallback mListener : callbacks) {
                mListener.onActivityResult(requestCode, resultCode, intent);
            }
        }

    }

    /**
     * Document URIs on primary external storage become a path under the storage root;
     * "primary:DCIM/a.jpg" becomes "<root>/DCIM/a.jpg". Download documents and content URIs are
     * read through the _data column, and file URIs return their path. Other cases return null.
     */
    public static String getPath(final Context context, final Uri uri) {
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) { // DocumentProvider
            if (isExternalStorageDocument(uri)) { // ExternalStorageProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                final String id = DocumentsContract.getDocumentId(uri);
                final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return getDataColumn(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) { // MediaStore (and general)
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) { // File
            return uri.getPath();
        }
        return null;
    }

    /**
     * Queries only the _data column and returns the first row's value, or null when there are no
     * rows. The cursor is closed in the finally block on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * A missing intent yields an empty result string, and without a stored callback name the
     * result is dropped.
     */
    private void onApplicationResult(Intent intent) {

        String result = intent == null ? "" : intent.getStringExtra("intent_application_result");
        if (resultCallback != null) {
            toJS(resultCallback, result);
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped, so a\' becomes a\\\' and the quote stays
     * escaped. A null argument is formatted as the text null inside the quotes. The handler uses
     * the calling thread's looper, so callers need one.
     */
    public void toJS(final String fun, String args) {
        if (args != null) {
            // escape backslashes first so the quote escaping cannot be undone
            args = args.replace("\\", "\\\\").replace("'", "\\'");
        }
        String jsStr = String.format("javascript:%s('%s')", fun, args);
        final String js = jsStr;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });

    }

    /**
     * On OK, a missing intent means the camera wrote to imageUri. Clip data gives several URIs,
     * but a data string replaces them with a single URI, and no URIs at all falls back to
     * imageUri. On cancel null is sent, which releases the WebView's chooser.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Uri[] results = null;
            if (intent == null) {
                results = new Uri[]{imageUri};
            } else {
                final String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }

            if (results != null) {
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            } else {
                results = new Uri[]{imageUri};
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the parked image action only if every permission was granted; a denial is
        // silent.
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
            // Looks at the current permission state, not grantResults, before allowing the parked
            // origin.
            if (hasPermissions(permissions)) {
                if (locationCallBack != null) {
                    locationCallBack.invoke(locationOrigin, true, true);
                }
            }
        } else {
            // Unhandled codes go to every plugin.
            for (FragmentCallback mListener : callbacks) {
                mListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the cache before the base class tears down the view, then tells every plugin.
        if (webView != null) {
            webView.clearCache(true);
        }

        super.onDestroyView();

        for (FragmentCallback mListener : callbacks) {
            mListener.onDestroyView();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (webView.canGoBack()) {
            isBackPage = true;
            webView.goBack();
            return true;
        } else if (getParentFragment() instanceof IShortCutAppFragment) {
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

    /**
     * 沉浸式状态栏
     */
    @Override
    protected int setStatusBarView() {
        // The returned id names the view the immersion bar sizes as the status bar.
        LogUtils.e(TAG, "11111111");
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_fragment_webview;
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
    public void initImmersionBar() {
        // Adjusts for the soft keyboard and uses light status bar text.
        ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(false).init();
    }

    /**
     * Inside a dialog fragment only the dialog is dismissed; otherwise the host activity is
     * finished if attached.
     */
    @Override
    public void closeWebView() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof AssemblyDialogFragment) {
            ((AssemblyDialogFragment) fragment).dismiss();
        } else {
            Activity activity = getActivity();
            if (activity != null) activity.finish();
        }

    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String appId) {
        return appsProvider.getMaintenanceInfoByMenuId(appId);
    }


    /**
     * Args are stored on the application as JSON text. With a callback name, the app is started
     * for REQUEST_START_APPLICATION and the name replaces any earlier pending one; without one, it
     * simply opens.
     */
    @Override
    public void openApplicationForResult(Application application, JSONObject args, final String fun) {
        if (args != null) {
            application.setArgsExtra(args.toString());
        }
        LogUtils.e(TAG, application.getArgsExtra() + "");
        if (fun != null) {
            resultCallback = fun;
            openApplicationForResult(application, REQUEST_START_APPLICATION, this);
        } else {
            openApplication(application);
        }
    }

    @Override
    public void openApplication(Application application, JSONObject args) {
        // Same as openApplicationForResult with no JS callback, so no result is sent back to the
        // page.
        openApplicationForResult(application, args, null);
    }

    @Override
    public void setBackResult(String result) {
        // Hands the result to WebActivity, which the cast requires as host.
        if (getActivity() != null) {
            ((WebActivity) getActivity()).setCallBackResult(result);
        }
    }


    @Override
    public void onDestroy() {
        LogUtils.e(TAG, "onDestroy");
        try {
            if (webView != null) {
                // Loads a blank page and clears history and cache, then detaches the view from its
                // parent before destroying it. Exceptions are swallowed so that super.onDestroy
                // always runs.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                webView.clearCache(true);
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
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
     * Plugins added through addFragmentCallBackListener receive unhandled activity and permission
     * results and the view-destroyed event; the shown code never removes them.
     */
    private ArrayList<FragmentCallback> callbacks = new ArrayList<>();

    @Override
    public void addFragmentCallBackListener(FragmentCallback callback) {
        callbacks.add(callback);
    }


    /**
     * Slot of this page inside a shortcut container, used by fullScreen and by the missing-file
     * resize.
     */
    private int index = 0;

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Posted to the main looper so that it runs on the UI thread whatever thread calls it; outside
     * a shortcut container it does nothing.
     */
    @Override
    public void fullScreen() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getParentFragment() instanceof IShortCutAppFragment) {
                ((IShortCutAppFragment) getParentFragment()).fullScreenWeb(index);
            }
        });
    }

    @Override
    public void smallScreen() {
        // Same posting and parent check as fullScreen.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getParentFragment() instanceof IShortCutAppFragment) {
                ((IShortCutAppFragment) getParentFragment()).smallScreenWeb();
            }
        });
    }

    @Override
    public void setHeaderEnable(boolean headerEnable) {
        // The flag and the header visibility change together on the main thread, which keeps them
        // in step with onHideCustomView's use of headerEnable.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebViewFragment.this.headerEnable = headerEnable;
                WebViewFragment.this.headerBar.setVisibility(WebViewFragment.this.headerEnable ? View.VISIBLE : View.GONE);
            }
        });
    }


    /**
     * Keys carry the leading dot in lower case, which matches the suffix that getMIMEType
     * extracts.
     */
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

    private String getMIMEType(String filePath) {
        String res;
        int pos = filePath.lastIndexOf(".");
        if (pos < 0) return "*/*";
        String fileType = filePath.substring(pos, filePath.length()).toLowerCase();
        if (fileType == "") return "*/*";
        res = typeMap.get(fileType);
        if (res == null) res = "*/*";
        return res;
    }

    /**
     * Records the URL and its MIME type, then downloads at once with storage permission or parks
     * the URL for request 402.
     */
    private class MyDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            downloadUrl = url;
            urlMimeType.put(downloadUrl, mimetype);
            if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                downloadFile(url);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 402);
            }
        }
    }

    private String downloadUrl;
    private Map<String, String> urlMimeType = new HashMap<>();

    /**
     * From API 26 the string is probed as a file path by NIO. Earlier versions, or an I/O failure,
     * return null, so openFile then uses the external viewer branch.
     */
    public static String getContentType(String filePath) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            Path path = Paths.get(filePath);
            try {
                return Files.probeContentType(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Empty input is false; otherwise the result is true exactly when the default Base64 decoder
     * accepts the string.
     */
    private boolean isBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            boolean is = false;
            try {
                Base64.decode(str, Base64.DEFAULT);
                is = true;
            } catch (Exception e) {
                is = false;
            }
            return is;
        }
    }
}
