/*
 * Hosts one WebViewFragment2 that shows a URL passed in through Intent extras, and adds message
 * sharing, an optional ad dialog and a result returned to the caller. The static launchers pack
 * the extras. onBindView reads them, resolves menu and tenant data through the injected
 * IAppsProvider when a menu id is present, and loads the fragment. share, getUMWeb and getPosition
 * pick the message item that matches the loaded URL and either send it to a social platform or
 * forward it inside the app. finish and back both set the activity result first, and
 * onActivityResult hands results to fragments registered through requestResult before passing them
 * to the share SDK.
 */
package com.zennomex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.AdsDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

public class WebActivity2 extends BaseActivity {
    private static final String TAG = "WebActivity";
    /**
     * These keys are public so callers can build launch intents or read the returned result string
     * under the same names.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String HEADER_ENABLE = "headerEnable";
    public static final String INTENT_APPLICATION_RESULT = "intent_application_result";
    private static final String START_APPLICATION_FOR_RESULT = "startApplicationForResult";
    private static final String MESSAGE = "message";
    private static final String TENANT_ID = "tenantId";
    private static final String MENU_ID = "menuId";
    private static final String MENU_NAME = "menuName";
    private static final String PUSH_EXTRAS = "push_extras";
    private static final String ARGS_EXTRAS = "args_extras";
    private static final String BANNER_SPLASH_EXTRAS = "banner_splash_extras";
    private static final String ORIENTATION = "orientation";
    private static final String RIGHT_IV_ENABLE = "rightIvEnable";
    private static final String SKELETON_SCREEN = "skeleton_screen";

    @Override
    protected Object setLayout() {
        // The layout must contain the flt_container view that loadRootFragment fills in
        // onBindView.
        return R.layout.base_activity_webview;
    }

    /**
     * Read from the launching intent in onBindView; menuName, organization and the three extras
     * strings are assigned only when a menu id was passed, so they stay null otherwise.
     */
    private String url;
    private String menuId;
    private String menuName;
    private Organization organization;
    private String tenantId;
    private String skeletonScreen;
    private String pushExtras;
    private String argsExtras;
    private String bannerSplashExtras;
    /**
     * Read only in the menu branch of onBindView; it decides whether onCallBackResult attaches
     * callBackResult to the result intent.
     */
    private boolean startApplicationForResult;
    private Message message;
    /**
     * JSON stored by setCallBackResult and returned under INTENT_APPLICATION_RESULT; a null value
     * is sent as an empty string.
     */
    private String callBackResult;
    /**
     * Set in onBindView to one value by default and to another when a menu id is present; it is
     * null before onBindView runs.
     */
    private String bucketName;
    /**
     * Filled by the ARouter injection that onBindView triggers only when a menu id is present.
     */
    @Autowired
    IAppsProvider iAppsProvider;
    /**
     * Filled by getUMWeb() and read by onMessageForward(). It stays null until a rich-text or URL
     * message item has been resolved.
     */
    private androidx.collection.ArrayMap<String, String> shareData;

    private WebViewFragment2 fragment;
    /**
     * Maps a request code to the fragment that asked for it; onActivityResult removes each entry
     * after delivering its result, and a second registration under the same code replaces the
     * first.
     */
    private ArrayMap<Integer,Fragment> requestFragmentMap = new ArrayMap<>();

    /**
     * Launches with the header hidden, an empty title and no message, tenant or skeleton.
     */
    public static void startActivity(Activity act,String url){
        startActivity(act,url,false,"",null,null);
    }
    /**
     * Only the URL is put, so onBindView reads the missing header extra as false and no title is
     * set.
     */
    public static void startActivityForResult(Activity act,String url,int requestCode){
        Intent intent = new Intent(act,WebActivity2.class);
        intent.putExtra(URL,url);
        act.startActivityForResult(intent,requestCode);
    }
    public static void startActivityForResult(Activity act, String url, String title, int requestCode){
        Intent intent = new Intent(act,WebActivity2.class);
        intent.putExtra(URL,url);
        intent.putExtra(TITLE,title);
        intent.putExtra(HEADER_ENABLE,true);
        act.startActivityForResult(intent,requestCode);
    }

    /**
     * Forwards with Code fixed at 1, and the launch uses Code as its request code, so the
     * result-string flag is never set on this path.
     */
    public static void startActivity(Activity activity, String url,Application application,int requestCode){
        startActivityForResult(activity,url, application,requestCode, 1);
    }

    /**
     * Only an Activity or a Fragment is accepted as the caller; anything else, including null,
     * makes the method return without launching. The header is shown unless the application's
     * cover-nav-bar flag equals "1", and the menu name goes in as both title and menu name.
     */
    public static void startActivityForResult(Object object, String url, Application application, int requestCode,int Code){
        if (!(object instanceof Activity) && !(object instanceof Fragment )){return;}
        Context context = (object instanceof Activity)? (Activity) object: ((Fragment) object).getContext();
        Intent intent=new Intent(context,WebActivity2.class);
        intent.putExtra(URL,url);
        intent.putExtra(HEADER_ENABLE,!"1".equals(application.getCoverNavBarFlag()));
        intent.putExtra(TITLE,application.getMenuName());
        intent.putExtra(PUSH_EXTRAS,application.getPushExtra());
        intent.putExtra(ARGS_EXTRAS,application.getArgsExtra());
        intent.putExtra(BANNER_SPLASH_EXTRAS,application.getBannerSplashExtra());
        intent.putExtra(MENU_ID,application.getMenuId());
        // The display direction becomes the ORIENTATION extra that onCreate turns into a requested
        // screen orientation.
        intent.putExtra(ORIENTATION,application.getDisplayDirection());
        intent.putExtra(MENU_NAME,application.getMenuName());
        intent.putExtra(SKELETON_SCREEN,application.getSkeletonScreen());
        // request code 8 asks for a result string to be returned on close
        if (Code == 8){
            intent.putExtra(START_APPLICATION_FOR_RESULT,true);
        }
        // When the caller is a Fragment, the launch goes through it, so the result comes back to
        // that fragment's onActivityResult.
        if (object instanceof Activity ){
            ((Activity) object).startActivityForResult(intent,Code);
        }else {
            ((Fragment) object).startActivityForResult(intent,Code);
        }

    }

    public static void startActivity(Activity act, String url, boolean headerEnable, String title, Message message,String tenantId){
        startActivity(act,url,headerEnable,title,message,tenantId,null);
    }
    /**
     * @param headerEnable  地址栏是否显示
     */
    public static void startActivity(Activity act, String url, boolean headerEnable, String title, Message message,String tenantId,String skeletonScreen){
        // Started without a request code, so the caller gets no result; the message is read back
        // as a Parcelable in onBindView, and null means no preview label.
        Intent intent = new Intent(act,WebActivity2.class);
        intent.putExtra(URL,url);
        intent.putExtra(HEADER_ENABLE,headerEnable);
        intent.putExtra(TITLE,title);
        intent.putExtra(MESSAGE,message);
        intent.putExtra(TENANT_ID,tenantId);
        intent.putExtra(SKELETON_SCREEN,skeletonScreen);

        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        // Outcome by case: with no extra a phone is locked to portrait, while a tablet stays free;
        // "vertical" locks portrait, "horizontal" locks landscape, and any other value leaves
        // rotation free.
        String orientation = getIntent().getStringExtra(ORIENTATION);

            if (orientation == null && !Utils.isPad(this)){
                //手机横竖都不能用，平板可用
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else {
                if (orientation!=null && orientation.equals("vertical")){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else if (orientation!=null && orientation.equals("horizontal")){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }else  {
                    //vertical_horizontal 横竖都能用
                }
            }

        super.onCreate(savedInstanceState);
    }

    /**
     * Returns null until onBindView has run.
     */
    public String getBucketName() {
        return bucketName;
    }

    @Override
    protected void onBindView(Bundle arg0) {
        // Default bucket; it is replaced below when the activity was opened for a menu.
        bucketName = "hipsmsg";


        url = getIntent().getStringExtra(URL);
        menuId = getIntent().getStringExtra(MENU_ID);
        tenantId =  getIntent().getStringExtra(TENANT_ID);
        skeletonScreen = getIntent().getStringExtra(SKELETON_SCREEN);
        // Of the launchers here, only the Application-based one puts MENU_ID, so this block runs
        // just for those launches.
        if (menuId!=null){
            bucketName = "hippius-submenu";
            // Injection must happen before iAppsProvider is read on the next lines.
            ARouter.getInstance().inject(this);

            menuName = getIntent().getStringExtra(MENU_NAME);
            if (iAppsProvider != null) {
                organization = iAppsProvider.getTenantInfoByMenuId(menuId);
                // Any tenantId the intent carried is replaced here, with null when no organization
                // matches the menu id.
                tenantId = organization == null ? null : organization.getOrganizationId();
            }
            pushExtras = getIntent().getStringExtra(PUSH_EXTRAS);
            argsExtras = getIntent().getStringExtra(ARGS_EXTRAS);
            bannerSplashExtras = getIntent().getStringExtra(BANNER_SPLASH_EXTRAS);
            startApplicationForResult = getIntent().getBooleanExtra(START_APPLICATION_FOR_RESULT,false);
        }
        boolean headerEnable=getIntent().getBooleanExtra(HEADER_ENABLE,false);
        String title = getIntent().getStringExtra(TITLE);
        message = getIntent().getParcelableExtra(MESSAGE);
        // The label passed to the fragment is empty unless the message is a preview, in which case
        // it is the preview string formatted with the message's expiry.
        String left = message == null || !message.isPreview() ? "" : String.format(Utils.getString(R.string.base_preview_time),message.getExpire());

        // Menu and skeleton options are set on the new fragment before loadRootFragment attaches
        // it.
        fragment = WebViewFragment2.newInstance(url,headerEnable,title,false,left);
        if (menuId != null) {
            fragment.setMenuInfo(menuId, menuName);
            fragment.setShowGifLoading(true);
        }
        if (skeletonScreen != null){
            fragment.setShowSkeletonLoading(true , skeletonScreen);
        }
        loadRootFragment(R.id.flt_container,fragment);

        // Ads are checked only when a provider was injected; a stored true under the ad's uuid
        // suppresses the dialog, while a missing or false value shows it.
        if (iAppsProvider != null) {
            AppAdsInfo2 appAdsInfo2 = iAppsProvider.getAppAdsInfo2(menuId);
            if (appAdsInfo2 != null){ boolean b = SPConfig.getBoolean(appAdsInfo2.getAdUuid(),false);
                if (!b) {
                    showAdsDialog(appAdsInfo2);
                }
            }
        }
    }

    /**
     * Both buttons save the dialog's no-show-again choice under the ad uuid before dismissing,
     * which is what onBindView checks on later opens. The details button opens the redirect URL,
     * when it is non-empty, in a new WebActivity2 with the header shown; the cancel button shows
     * the small ad in the fragment instead.
     */
    private void showAdsDialog(AppAdsInfo2 appAdsInfo2){
        AdsDialog build = new AdsDialog.Builder()
                .setAppAdsInfo(appAdsInfo2)
                .setOnDetailListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdsDialog adsDialog = (AdsDialog) dialog;
                        SPConfig.putBoolean(appAdsInfo2.getAdUuid(), adsDialog.noShowAgain());

                        if (!StringUtils.isEmpty(appAdsInfo2.getRedirectUrl())){
                            startActivity(WebActivity2.this,appAdsInfo2.getRedirectUrl(),true,appAdsInfo2.getTitle(),null,null);
                        }
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdsDialog adsDialog = (AdsDialog) dialog;
                        SPConfig.putBoolean(appAdsInfo2.getAdUuid(), adsDialog.noShowAgain());

                        fragment.showSmallAdsInfo(appAdsInfo2);
                        dialog.dismiss();
                    }
                })
                .build(WebActivity2.this);
        build.show();
    }

    /**
     * These getters expose launch data; the menu-related values are null for launches without a
     * menu id.
     */
    public String getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Organization getOrganization() {
        return organization;
    }

    public String getPushExtras() {
        return pushExtras;
    }

    public String getArgsExtras() {
        return argsExtras;
    }

    public String getBannerSplashExtras() {
        return bannerSplashExtras;
    }

    private boolean isWeixinShareEnable(){
        return !StringUtils.isEmpty("YOUR_WX_APP_ID") && !StringUtils.isEmpty("YOUR_WX_APP_SECRET");
    }
    private boolean isQQShareEnable(){
        return !StringUtils.isEmpty("null") && !StringUtils.isEmpty("null");
    }
    /**
     * Builds the share board from the enabled platforms, which in every branch ends with SMS and
     * email, and adds a send-to-friend button. A click that reports no platform forwards the
     * message inside the app. A click on a platform shares the web card from getUMWeb, and
     * umShareListener logs the outcome.
     */
    public void share() {
        SHARE_MEDIA[] displaylist;
        if (isQQShareEnable() && isWeixinShareEnable()){
            displaylist = new SHARE_MEDIA[]{
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.WEIXIN_FAVORITE,
                    SHARE_MEDIA.SMS,
                    SHARE_MEDIA.EMAIL
            };
        }else if (isQQShareEnable()){
            displaylist = new SHARE_MEDIA[]{
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.SMS,
                    SHARE_MEDIA.EMAIL
            };
        }else if (isWeixinShareEnable()){
            displaylist = new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.WEIXIN_FAVORITE,
                    SHARE_MEDIA.SMS,
                    SHARE_MEDIA.EMAIL
            };
        }else {
            displaylist = new SHARE_MEDIA[]{
                    SHARE_MEDIA.SMS,
                    SHARE_MEDIA.EMAIL
            };
        }
        new ShareAction(this)
                .setDisplayList(displaylist)
                .addButton(Utils.getString(R.string.base_send_to_friend), "hippius", "base_send_friend", "base_send_friend")
                .setShareboardclickCallback((snsPlatform, share_media) -> {
                    if (share_media == null) {
                        onMessageForward(message);
                    } else {
                        new ShareAction(this)
                                .setPlatform(share_media)//传入平台
                                .setCallback(umShareListener)//回调监听器
                                .withMedia(getUMWeb())//分享内容
                                .share();
                    }
                })
                .open();
    }

    /**
     * getUMWeb is called only to fill shareData; its return value is dropped. The bundle carries
     * the item's cover, URL, title and summary plus the tenant and forward mode. The forward mode
     * picks the route: CURRENT_ENTERPRISE goes to the contact resend screen, and any other value,
     * including null, goes to the general resend screen.
     */
    private void onMessageForward(Message message) {
        getUMWeb();
        if (shareData == null) {
            return ;
        }
        Bundle bundle = new Bundle();
        bundle.putString("coverUrl", shareData.get("coverUrl"));
        bundle.putString("msgUrl", shareData.get("msgUrl"));
        bundle.putString("title", shareData.get("title"));
        bundle.putString("summary", shareData.get("summary"));
        bundle.putString("tenantId",tenantId);
        bundle.putString("forward",message.getForward());
        if ("CURRENT_ENTERPRISE".equals(message.getForward())) {
            ARouter.getInstance().build("/him/msgresendcontactact")
                    .with(bundle)
                    .navigation();
        } else {
            ARouter.getInstance().build("/him/msgresend")
                    .with(bundle)
                    .navigation();
        }
    }

    /**
     * Handles UI type 3 and UI type 4 (URL messages); any other type, or a null or empty item
     * list, returns null without changing shareData. getPosition returns -1 when no item URL
     * equals url, and that is clamped to 0, so the first item is shared. Example: a url that
     * matches the third item gives position 2, and that item's cover, URL, title and summary go
     * into both the UMWeb and shareData.
     */
    private UMWeb getUMWeb() {
        if (message.getUIType() == 3) { // 富文本文章
            if (message.getRtMsgs() == null || message.getRtMsgs().size() <= 0) {
                return null;
            }
            shareData = new androidx.collection.ArrayMap<>();
            int position = getPosition();
            if (position <= 0) {
                position = 0;
            }
            Message.RichTextMsg rtMsg = message.getRtMsgs().get(position);
            UMImage image = new UMImage(WebActivity2.this, rtMsg.getCoverUrl());
            UMWeb umWeb = new UMWeb(rtMsg.getRtMsgUrl(), rtMsg.getTitle(), rtMsg.getSummary(), image);
            shareData.put("coverUrl",rtMsg.getCoverUrl());
            shareData.put("msgUrl",rtMsg.getRtMsgUrl());
            shareData.put("title",rtMsg.getTitle());
            shareData.put("summary",rtMsg.getSummary());
            return umWeb;
        }else if (message.getUIType() == 4){
            if (message.getUrlMsgs() == null || message.getUrlMsgs().size() <= 0) {
                return null;
            }
            shareData = new androidx.collection.ArrayMap<>();
            int position = getPosition();
            if (position <= 0) {
                position = 0;
            }
            Message.UrlMsg urlMsg = message.getUrlMsgs().get(position);
            UMImage image = new UMImage(WebActivity2.this, urlMsg.getCoverUrl());
            UMWeb umWeb = new UMWeb(urlMsg.getRedirectUrll(), urlMsg.getTitle(), urlMsg.getSummary(), image);
            shareData.put("coverUrl",urlMsg.getCoverUrl());
            shareData.put("msgUrl",urlMsg.getRedirectUrll());
            shareData.put("title",urlMsg.getTitle());
            shareData.put("summary",urlMsg.getSummary());
            return umWeb;
        }
        return null;
    }

    /**
     * Only logs each share outcome under TAG; nothing else reacts to success, failure or cancel.
     */
    private UMShareListener umShareListener =  new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.e(TAG, share_media.getName() + "----:onStart");
        }
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.e(TAG, share_media.getName() + "----:onResult");
        }
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtils.e(TAG, share_media.getName() + "----:onError---" + throwable.getLocalizedMessage() + "---" + throwable.getMessage());
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtils.e(TAG, share_media.getName() + "----:onCancel");
        }
    };


    /**
     * Does a linear search for the first item whose URL equals url, split by type the same way as
     * getUMWeb. It returns -1 when url is null, when nothing matches, or when the type is neither
     * 3 nor 4. The list for the type must be non-null, which getUMWeb checks before calling.
     */
    private int getPosition() {
        int position = -1;
        if (message.getUIType() == 3) { // 富文本文章
            ArrayList<Message.RichTextMsg> rtMsgs = message.getRtMsgs();
            for (int i = 0; i < rtMsgs.size(); i++) {
                Message.RichTextMsg rtMsg = rtMsgs.get(i);
                if (url != null && url.equals(rtMsg.getRtMsgUrl())) {
                    position = i;
                    break;
                }
            }
        }
        if (message.getUIType() == 4){
            ArrayList<Message.UrlMsg> rtMsgs = message.getUrlMsgs();
            for (int i = 0; i < rtMsgs.size(); i++) {
                Message.UrlMsg rtMsg = rtMsgs.get(i);
                if (url != null && url.equals(rtMsg.getRedirectUrll())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Only returned to the caller when the result flag was set at launch; otherwise finish and
     * back send RESULT_OK with no data.
     */
    public void setCallBackResult(String json){
        callBackResult = json;
    }
    @Override
    public void finish() {
        // The result has to be set before super.finish, or the caller would not receive it.
        onCallBackResult();
        super.finish();
    }

    private void onCallBackResult() {
        if(startApplicationForResult){
            Intent intent=new Intent();
            intent.putExtra(INTENT_APPLICATION_RESULT,callBackResult==null ? "" : callBackResult);
            setResult(RESULT_OK,intent);
        }else {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Sets the same result before the base back handling, so it is already in place if that
        // handling closes the activity.
        onCallBackResult();
        super.onBackPressedSupport();
    }

    /**
     * A fragment must register here before starting the other activity, so that onActivityResult
     * can route the result back to it.
     */
    public void requestResult(int requestCode, Fragment fragment){
        requestFragmentMap.put(requestCode,fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A registered fragment receives its result once and is then removed; the share SDK gets
        // every result regardless of whether a fragment matched.
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = requestFragmentMap.get(requestCode);
        if (fragment != null) {
            requestFragmentMap.remove(requestCode);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
        // Releases the share SDK state for this activity after the base teardown.
        UMShareAPI.get(this).release();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onPause() {
        // Each lifecycle override reports to the monitoring Callback before calling super.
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
