/*
 * Drives the shared login screen: it gathers a password login, a phone-code login or a
 * WeChat/QQ/Weibo/Microsoft identity, passes it to BaseLoginPresenter, and reacts to the presenter
 * through the IBaseLoginFragment callbacks. After a successful token response, onAccessToken first
 * requires privacy consent and then an optional second check. While those screens are open, the
 * new access token is kept in a field and Hippius holds null; onActivityResult puts the token back
 * when request 21 or 22 returns OK. Failure counts from the presenter go into errorTimes, and once
 * that reaches 3, startLogin switches to an image-captcha dialog. Subclasses supply the account
 * and onLoginComplete and override the feature switches.
 */
package com.zennomex.loginbaselibrary.fragment.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.DataCleanManager;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.IMicroLoginCallback;
import com.zennomex.loginbaselibrary.IMicroLoginProvider;
import com.zennomex.loginbaselibrary.fragment.doublecheck.DoubleCheckActivity;
import com.zennomex.loginbaselibrary.presenter.BaseLoginPresenter;
import com.zennomex.webview.WebActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The type parameters P and V are declared, but the superclass is bound directly to
 * BaseLoginPresenter and IBaseLoginFragment, so getPresenter() returns the base presenter type.
 */
public abstract class BaseLoginFragment<P extends BaseLoginPresenter, V extends IBaseLoginFragment> extends BaseFragment<BaseLoginPresenter, IBaseLoginFragment> implements IBaseLoginFragment {
    private static final String TAG = "BaseLoginFragment";

    /**
     * Set by onAccessToken and read by needSecondCheck and onPostProtocol; while it is null no
     * second check is required.
     */
    private AppVersionResponse appVersionResponse;
    /**
     * Holds the token taken out of Hippius while the consent or second-check screen is open;
     * onActivityResult restores it only on an OK result.
     */
    private String accessToken;
    private String mAccount, mPassword;
    /**
     * Failure count reported by the presenter. When it is 3 or more and captcha is enabled,
     * startLogin shows the image-code dialog. It is reset to 0 by a token response or a
     * device-status callback.
     */
    private int errorTimes;
    /**
     * Filled lazily through reflection the first time the modify-password button is tapped.
     */
    private String forgetPasswordUrl;

    /**
     * Return values of getNextPageType, which pick the destination in onLoginSuccess.
     */
    private final int PAGE_HOME = 0;
    private final int PAGE_FINGERPRINT_SET = 1;
    private final int PAGE_PATTERN_LOCK_SET = 2;

    /**
     * Prefix of a preference key; the stored account is appended so each account has its own
     * switch.
     */
    private final String PHONE_LISTENER_SWITCH = "phoneListenerSwitch";

    /**
     * Starts true; init overwrites it from the global config, and a captchaNull error forces it
     * back to true.
     */
    private boolean enableImageCaptcha = true;

    IMicroLoginProvider microLoginProvider;
    ImageCodeDialog mImageCodeDialog;
    /**
     * Resubmits the login with the captcha answer, reusing the account and password saved by the
     * last startLogin call.
     */
    private ImageCodeDialog.OnClickListener onImageCodeListener = new ImageCodeDialog.OnClickListener() {
        @Override
        public void onData(String imageCode, String key) {
            showLoading();
            getPresenter().startLogin(mAccount, mPassword, imageCode, key);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The provider can be null; every later use checks for null first.
        microLoginProvider = FragmentProvider.getInstance().getMicroLoginProvider();
        if (microLoginProvider != null) {
            microLoginProvider.onCreateView(getContext());
            microLoginProvider.setIntuneProvider(FragmentProvider.getInstance().getIntuneProvider());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // -1 means nothing is pending. A stored status is handled once and then reset, so the tip
        // does not return on the next bind.
        int status = SPConfig.getInt("sp_device_status", -1);
        if (status >= 0) {
            onDeviceControl(status);
            SPConfig.putInt("sp_device_status", -1);
        }
        init();
    }

    private void init() {
        // If no config is stored under this key, captcha stays enabled.
        AppVersionResponse response = (AppVersionResponse) Hippius.getConfig("global_set_info");
        if (response != null) {
            this.enableImageCaptcha = response.isNeedCaptcha();
        }
    }

    /**
     * Status 0 only shows a tip. Status 1 clears the stored account and application data, then
     * restarts the app once OK is tapped. Status 2 clears the account and calls the clearAccount
     * hook. Any other value is ignored.
     */
    private void onDeviceControl(int status) {
        if (status == 0) {
            showTip(Utils.getString(R.string.base_system_type_logout), false);
        } else if (status == 1) {
            //数据清除
            String tip = Utils.getString(R.string.base_system_type_wipe);
            SPConfig.putString("sp_login_account", "");
            clearData();
            showTip(tip, true);
        } else if (status == 2) {
            String tip = Utils.getString(R.string.base_system_type_forbidden);
            SPConfig.putString("sp_login_account", "");
            clearAccount();
            showTip(tip, false);
        }
    }

    private void clearData() {
        LogUtils.e(TAG, "CLEARDATA");
        DataCleanManager.cleanApplicationData(getContext());
    }

    /**
     * The credentials are saved first so the captcha listener and the captchaNull retry can
     * resubmit them. Example: with errorTimes 3 and captcha enabled, only the dialog appears and
     * no request is sent until the user enters a code.
     */
    public void startLogin(String account, String password) {
        mAccount = account;
        mPassword = password;

        if (enableImageCaptcha && errorTimes >= 3) {
            // The dialog is created once and reused, so refreshCode and dismiss in onLoginError
            // act on this instance.
            if (mImageCodeDialog == null) {
                mImageCodeDialog = ImageCodeDialog.newInstance(getActivity(), 0);
                mImageCodeDialog.setOnClickListener(onImageCodeListener);
            }

            mImageCodeDialog.show();
            return;
        }

        showLoading();
        LogUtils.e(TAG, account);
        getPresenter().startLogin(account, password);
    }

    public void startMicrosoftLogin(String email, String perId) {
        showLoading();
        getPresenter().startMicrosoftLogin(email, perId);
    }

    protected void thirdPartLogin(String unionId, String accessToken, String platform) {
        showLoading();
        LogUtils.e(TAG, unionId + "===" + platform);
        getPresenter().thirdPartLogin(unionId, accessToken, platform);
    }

    protected void mobileCodeLogin(LoginCaptcha captcha, String mobile, String captchaCode) {
        getPresenter().mobileCodeLogin(captcha, mobile, captchaCode);
    }

    public void startLoginByWeChat() {
        getActivity().getWindow().setSoftInputMode(3);
        UMShareConfig config = new UMShareConfig();
        // Asks for authorization when fetching user info. The result reaches umAuthListener, which
        // turns the platform data into a thirdPartLogin call.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getContext()).setShareConfig(config);
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    public void startLoginByQQ() {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getContext()).setShareConfig(config);
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, umAuthListener);
    }

    public void startLoginByWeiBo() {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getContext()).setShareConfig(config);
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.SINA, umAuthListener);
    }

    protected void startLoginByMicrosoft() {
        LogUtils.e(TAG, "MICROSOFT1111");
        if (microLoginProvider != null) {
            LogUtils.e(TAG, "MICROSOFT22222");
            microLoginProvider.login();
        }
    }

    /**
     * If there is no provider, the callback is dropped without notice.
     */
    protected void setMicrosoftCallback(IMicroLoginCallback callback) {
        if (microLoginProvider != null) {
            microLoginProvider.setCallback(callback);
        }
    }

    protected void getLoginPhoneCaptcha(String tel, String interTelCode) {
        getPresenter().getLoginPhoneCaptcha(tel, interTelCode);
    }

    protected void startRegisterPage() {
        start(FragmentProvider.getInstance().getRegisterFragment());
    }

    protected void startForgetPage() {
        // Passes the current account under the key "account" so the find-password page can prefill
        // it.
        BaseFragment fragment = FragmentProvider.getInstance().getPasswordFindFragment();
        Bundle bundle = new Bundle();
        bundle.putString("account", getLoginAccount());
        fragment.setArguments(bundle);
        start(fragment);
    }

    /**
     * Android's org.json reads the unquoted words as strings, so the loop reaches "findPassword"
     * and returns true. A JSONException falls through to false.
     */
    protected boolean isForgetPasswordEnable() {
        try {
            JSONArray array = new JSONArray("[unlock, findPassword]");
            for (int i = 0; i < array.length(); i++) {
                String type = array.getString(i);
                if ("findPassword".equals(type)) return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Only the first element is compared with "ss". With the fixed literal, that element is "qs",
     * so the method returns false.
     */
    protected boolean isDarkBackground() {
        JSONArray array;
        try {
            array = new JSONArray("[qs, jj]");
            String tag = array.getString(0);
            if ("ss".equals(tag)) return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected BaseLoginPresenter createPresenter() {
        return new BaseLoginPresenter();
    }

    @Override
    protected IBaseLoginFragment createView() {
        return this;
    }

    /**
     * One listener serves WeChat, QQ and Weibo. It shows loading on start and dismisses it in each
     * of the other three callbacks.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param share_media 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoading();
            LogUtils.e(TAG, share_media.toString());
        }

        /**
         * @desc 授权成功的回调
         *
         * @param share_media 平台名称
         * @param i 行为序号，开发者用不上
         * @param map 授权返回的数据
         */
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            dismissLoading();
            LogUtils.e(TAG, share_media.toString() + "complate");

            for (String key : map.keySet()) {
                LogUtils.e(TAG, key);
            }
            // Each platform names its id differently: SINA uses "uid", while WEIXIN and QQ use
            // "openid". The presenter receives "sina", "wechat" or "qq". Any other platform only
            // dismisses loading.
            if (share_media.toString().equals("SINA")) {
                thirdPartLogin(map.get("uid"), map.get("accessToken"), "sina");
            } else if (share_media.toString().equals("WEIXIN")) {
                thirdPartLogin(map.get("openid"), map.get("accessToken"), "wechat");
            } else if (share_media.toString().equals("QQ")) {
                thirdPartLogin(map.get("openid"), map.get("accessToken"), "qq");
            }

        }

        /**
         * @desc 授权失败的回调
         * @param share_media 平台名称
         * @param i 行为序号，开发者用不上
         * @param throwable 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissLoading();
            LogUtils.e(TAG, share_media.toString() + "++++" + i + throwable.getMessage());
        }

        /**
         * @desc 授权取消的回调
         * @param share_media 平台名称
         * @param i 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissLoading();
            LogUtils.e(TAG, share_media.toString() + "----" + i);
        }
    };

    @Override
    public void onAccessToken(AppVersionResponse response) {
        this.appVersionResponse = response;
        if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
            mImageCodeDialog.dismiss();
        }
        this.errorTimes = 0;
        boolean isLatestPrivacyAgree = SPConfig.getBoolean("sp_agree_privacy" + getLoginAccount(), false);
        if (isLatestPrivacyAgree) {
            onPostProtocol();
        } else {
            // 暂存本次拿到的accessToken，返回结果后再恢复
            accessToken = Hippius.getAccessToken();
            // Hippius holds no token while the consent screen is open; the result of request 21
            // decides whether the token comes back.
            Hippius.setAccessToken(null);
            ProtocolActivity.startActivityForResult(this, ProtocolActivity.TYPE_CONSENT, 21);
        }
    }

    @Override
    public void onDeviceStatus(boolean status) {
        errorTimes = 0;
        dismissLoading();
        String tip = Utils.getString(R.string.base_system_type_forbidden);
        showTip(tip, false);
    }

    /**
     * If no second check is needed, doOtherRequest runs. If it is needed and the mobile number is
     * empty, the double-check screen opens directly as request 22. If a mobile number exists, a
     * dialog that cannot be dismissed by cancel asks first, and OK opens the same screen.
     */
    private void onPostProtocol() {
        if (!needSecondCheck()) {
            showLoading();
            getPresenter().doOtherRequest();
        } else if (StringUtils.isEmpty(appVersionResponse.getUserMobile())) {
            // 暂存本次拿到的accessToken，返回结果后再恢复
            accessToken = Hippius.getAccessToken();
            Hippius.setAccessToken(null);
            DoubleCheckActivity.startActivityForResult(this, accessToken, appVersionResponse.getUserMobile(), 22);
        } else {
            // 暂存本次拿到的accessToken，返回结果后再恢复
            accessToken = Hippius.getAccessToken();
            Hippius.setAccessToken(null);
            TipDialog dialog = new TipDialog.Builder()
                    .setTitle(Utils.getString(com.zennomex.loginbaselibrary.R.string.base_tip))
                    .setContent(Utils.getString(com.zennomex.loginbaselibrary.R.string.base_second_check_tip))
                    .setCancelText(Utils.getString(com.zennomex.loginbaselibrary.R.string.base_cancel))
                    .setOkText(Utils.getString(com.zennomex.loginbaselibrary.R.string.base_ok))
                    .setOnCancelClickListener((DialogInterface di, int which) -> {
                        onSecondCheckCancelClick(di, which);
                    })
                    .setOnOkClickListener((DialogInterface di, int which) -> {
                        onSecondCheckOKClick(di, appVersionResponse);
                    })
                    .build(getActivity());
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Cancel abandons the login: the stored token is not restored, Hippius stays null, and the
     * subclass is told the login failed.
     */
    private void onSecondCheckCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Hippius.setAccessToken(null);
        dismissLoading();
        onLoginComplete(false);
    }

    /**
     * The guard checks the parameter while the call reads the field; onPostProtocol passes that
     * same field.
     */
    private void onSecondCheckOKClick(DialogInterface dialog, AppVersionResponse appVersionResponse) {
        dialog.dismiss();
        if (appVersionResponse != null) {
            DoubleCheckActivity.startActivityForResult(this, accessToken, this.appVersionResponse.getUserMobile(), 22);
        }
    }

    /**
     * "login" always requires the check. "change" requires it only when this device's id differs
     * from getNewestIme; for example, device "A" against newest "B" gives true. Any other value,
     * or a null response, gives false. Appending "" turns a null id into the text "null" instead
     * of throwing.
     */
    private boolean needSecondCheck() {
        if (null == appVersionResponse) return false;
        if ("login".equals(appVersionResponse.getSecondCheck())) return true;
        if ("change".equals(appVersionResponse.getSecondCheck()))
            return !(DeviceUtil.getDeviceID() + "").equals(appVersionResponse.getNewestIme());
        return false;
    }

    /**
     * An empty tip shows nothing. With restart set, tapping OK relaunches the app.
     */
    private void showTip(String tip, final boolean restart) {
        if (StringUtils.isEmpty(tip)) return;
        new TipDialog.Builder()
                .setContent(tip)
                .setOkText(Utils.getString(R.string.base_ok))
                .setOkTextColor(com.zennomex.loginbaselibrary.R.color.login_page_color)
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (restart) reStart();
                    }
                })
                .build(getActivity())
                .show();
    }

    private void reStart() {
        // The package's own launch intent carries a RESTART extra for the receiving activity.
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        intent.putExtra("RESTART", true);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            SPConfig.putBoolean("sp_agree_privacy" + getLoginAccount(), true);
            Hippius.setAccessToken(accessToken);
            onPostProtocol();
        } else if (requestCode == 21) {
            dismissLoading();
            onLoginComplete(false);
        } else if (requestCode == 22
                && resultCode == Activity.RESULT_OK) {
            Hippius.setAccessToken(accessToken);
            getPresenter().doOtherRequest();
        } else if (requestCode == 22 && resultCode == 44) {
            SPConfig.putBoolean("sp_agree_privacy" + getLoginAccount(), false);
            dismissLoading();
            onLoginComplete(false);
        } else if (requestCode == 22) {
            dismissLoading();
            onLoginComplete(false);
        }
    }

    /**
     * True only for exactly eight digits: "12345678" gives true, and "1234567a" or "123456789"
     * gives false. Null or empty gives false.
     */
    private boolean checkPassword(String password) {
        if (StringUtils.isEmpty(password)) return false;
        String str = "^[0-9]{8}$";
        return Pattern.matches(str, password);
    }

    @Override
    public void onLoginSuccess() {
        // A successful server login is still routed to the error path when the password is eight
        // digits. It uses errorTimes -1 so the count stays unchanged, and it ends in
        // onPasswordNeedUpdate.
        if (checkPassword(mPassword)) {
            onLoginError(0, "PASSWORD_NEED_UPDATE", null, -1);
            return;
        }
        onLoginComplete(true);
        dismissLoading();
        LogUtils.e(TAG, "TYPE:" + getNextPageType());
        startCallListener();
        // PAGE_HOME opens home and finishes this activity. The other two push a lock-setup
        // fragment and keep the activity.
        switch (getNextPageType()) {
            case PAGE_HOME:
                Utils.openHomePage(getActivity());
                getActivity().finish();
                break;
            case PAGE_FINGERPRINT_SET:
                start(FragmentProvider.getInstance().getFingerprintFragment(Constants.FingerFrgPage.TYPE_SET_LOCK));
                break;
            case PAGE_PATTERN_LOCK_SET:
                start(FragmentProvider.getInstance().getPatternFragment(Constants.PatternFrgPage.TYPE_SET_LOCK));
                break;
            default:
                break;
        }
    }

    /**
     * The switch is per account, and a missing value counts as "off". The helper class is loaded
     * by name, so a missing class or method only prints a stack trace.
     */
    private void startCallListener() {
        if ("off".equals(SPConfig.getString(PHONE_LISTENER_SWITCH + SPConfig.getString("sp_login_account", ""), "off")))
            return;
        Class callHelper;
        try {
            callHelper = Class.forName("com.lorreno.contact.service.CallHelper");
            Method method = callHelper.getMethod("startPhoneStateListener", Context.class);
            // The null receiver means the method is invoked as a static method.
            method.invoke(null, getContext());
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * If no lock is set yet, fingerprint setup is chosen when fingerprint is available, and
     * pattern setup otherwise. Once a lock exists, login goes home.
     */
    private int getNextPageType() {
        boolean isPwdInit = SPConfig.getBoolean("sp_lock_init", false);
        boolean fp = Utils.isFingerprintEnable();
        if (!isPwdInit) {
            return fp ? PAGE_FINGERPRINT_SET : PAGE_PATTERN_LOCK_SET;
        }
        return PAGE_HOME;
    }

    /**
     * Only the account is stored.
     */
    protected void cacheLoginInfo(String account, String password) {
        SPConfig.putString("sp_login_account", account);
    }

    protected void cacheInterTelCode(String interTelCode) {
        SPConfig.putString("sp_login_inter_tel_code", interTelCode);
    }

    protected String getCacheInterTelCode() {
        // Returns "+86" when no code has been cached.
        return SPConfig.getString("sp_login_inter_tel_code", "+86");
    }

    protected String getCacheAccount() {
        return SPConfig.getString("sp_login_account", null);
    }

    protected String getCachePassword() {
        return SPConfig.getString("sp_login_password", null);
    }

    @Override
    public void onLoginError(int code, String errorKey, String errorMessage, int errorTimes) {
        if (errorTimes != -1) {
            this.errorTimes = errorTimes;
        }

        onLoginComplete(false);
        dismissLoading();
        if (!StringUtils.isEmpty(errorMessage)) {
            LogUtils.e(TAG, errorMessage);
            if (errorMessage.contains("HTTP 500 Internal Server Error")) {
                Toast(Utils.getString(com.zennomex.loginbaselibrary.R.string.catl_server_busy));
            } else if (errorMessage.contains("429")) {
                // 429 不提示

            } else {
                if (errorKey != null) {
                    if (errorKey.equals("hoth.warn.captchaNull")) {
                        // Setting the count to 3 and enabling captcha makes this startLogin call
                        // open the dialog instead of sending a plain request.
                        this.errorTimes = 3;
                        this.enableImageCaptcha = true;
                        startLogin(mAccount, mPassword);
                    } else if (errorKey.equals("hoth.warn.captchaWrong")) {
                        // Keeps the dialog open with a new image so the user can try again.
                        if (mImageCodeDialog != null) {
                            mImageCodeDialog.refreshCode();
                        }
                    } else if (errorKey.equals("hoth.warn.passwordComplexityCheckFail")) {
                        showLoginTip(Utils.getString(com.zennomex.loginbaselibrary.R.string.catl_weak_password), false);
                    } else if ("PASSWORD_NEED_UPDATE".equals(errorKey)) {
                        // This return skips the dialog dismissal at the end of the method.
                        onPasswordNeedUpdate();
                        return;
                    } else {
                        Toast(errorMessage);
                    }
                } else {
                    Toast(errorMessage);
                }
            }
        } else {
            if (errorKey != null) {
                if (errorKey.equals("hoth.warn.captchaNull")) {
                    this.errorTimes = 3;
                    this.enableImageCaptcha = true;
                    startLogin(mAccount, mPassword);
                } else if (errorKey.equals("hoth.warn.captchaWrong")) {
                    if (mImageCodeDialog != null) {
                        mImageCodeDialog.refreshCode();
                    }
                } else if (errorKey.equals("hoth.warn.passwordComplexityCheckFail")) {
                    showLoginTip(Utils.getString(com.zennomex.loginbaselibrary.R.string.catl_weak_password), false);
                } else if ("PASSWORD_NEED_UPDATE".equals(errorKey)) {
                    onPasswordNeedUpdate();
                    return;
                }
            }
        }

        // The dialog stays open only for the two captcha keys; every other outcome that reaches
        // here closes it.
        if (mImageCodeDialog != null && mImageCodeDialog.isShowing()
                && !"hoth.warn.captchaNull".equals(errorKey) && !"hoth.warn.captchaWrong".equals(errorKey)) {
            mImageCodeDialog.dismiss();
        }
    }

    /**
     * OK opens the modify-password web page and stays open if no URL can be resolved. Cancel
     * dismisses the dialog and restarts the app only when restart is set.
     */
    private void showLoginTip(String tip, final boolean restart) {
        TipDialog tipDialog = new TipDialog.Builder()
                .setContent(tip)
                .setOkText(Utils.getString(com.zennomex.loginbaselibrary.R.string.calt_modify_password))
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOkTextColor(com.zennomex.loginbaselibrary.R.color.login_page_color)
                .setOnOkClickListener((dialog, which) -> {
                    if (StringUtils.isEmpty(forgetPasswordUrl)) {
                        forgetPasswordUrl = getForgetPasswordUrl();
                    }
                    if (!StringUtils.isEmpty(forgetPasswordUrl)) {
                        WebActivity.startActivity(BaseLoginFragment.this.getActivity(), forgetPasswordUrl);
                        dialog.dismiss();
                    }
                })
                .setOnCancelClickListener((dialog, which) -> {
                    dialog.dismiss();
                    if (restart) reStart();
                })
                .build(getActivity());
        tipDialog.show();
    }

    /**
     * Reads a public static field from another module's BuildConfig; the argument to get is
     * ignored for static fields. A missing class or field, or an access error, yields null.
     */
    private String getForgetPasswordUrl() {
        String url = null;
        try {
            Class clazz = Class.forName("com.zennomex.catllogin.BuildConfig");
            Field field = clazz.getField("forgetPasswordUrl");
            url = field.get(clazz).toString();
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public void onThirdPartUnbind(ThirdPartInfo thirdPartInfo, String platform) {
        dismissLoading();
        start(FragmentProvider.getInstance().getThirdPartFragment(thirdPartInfo));
    }

    /**
     * Used to build the per-account consent key and to prefill the find-password page.
     */
    public abstract String getLoginAccount();

    /**
     * Called with false on each failure path, and with true on success before navigation.
     */
    protected abstract void onLoginComplete(boolean success);

    /**
     * Empty hook, reached when the error key is PASSWORD_NEED_UPDATE.
     */
    protected void onPasswordNeedUpdate() {
    }

    /**
     * Feature switches that are off by default; a subclass enables one by overriding it.
     */
    protected boolean isThirdPartLoginEnable() {
        return false;
    }

    protected boolean isWeChatLoginEnable() {
        return false;
    }

    protected boolean isQQLoginEnable() {
        return false;
    }

    protected boolean isWeiboLoginEnable() {
        return false;
    }

    protected boolean isMobileCodeLoginEnable() {
        return false;
    }

    protected boolean isPrivacyEnable() {
        return true;
    }

    protected void startPrivacy() {
        ProtocolActivity.startActivity(getContext(), ProtocolActivity.TYPE_PRIVACY_POLICY);
    }

    protected void startUserProtocol() {
        ProtocolActivity.startActivity(getContext(), ProtocolActivity.TYPE_USER_PROTOCOL);
    }

    @Override
    public boolean onBackPressedSupport() {
        getActivity().finishAffinity();
        return true;
    }

    /**
     * Empty hook called for device status 2, after the stored account is blanked.
     */
    protected void clearAccount() {

    }
}
