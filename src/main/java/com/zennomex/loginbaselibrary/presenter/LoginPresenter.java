/*
 * Runs the login sequence for an ILoginPresenter, starting each network call on the RxJava io
 * scheduler and handling its result on the main thread, where that handler starts the next call.
 * Password login fetches an init token, then an RSA public key, then the real access token;
 * startMicrosoftLogin and thirdPartLogin request a token directly. Every successful token path
 * meets in onLoginSuccess(AccessToken), which checks the app version and, unless device policy is
 * "N", the device status before calling mCallback.onGetAccessToken. doOtherRequest is a separate
 * public step that loads the user, reports the device, optionally fetches an IM token, connects IM
 * and ends in mCallback.onLoginSuccess. Hippius holds the access token shared by all steps, and
 * failures reach mCallback.onLoginError as a numeric kind plus a message.
 */
package com.zennomex.loginbaselibrary.presenter;

import android.accounts.NetworkErrorException;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.IMToken;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.dto.DeviceResponse;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.EncryptionUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.bean.KeyBean;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.RequestBody;

import retrofit2.HttpException;

public class LoginPresenter {

    private static final String TAG = "LoginPresenter";

    /**
     * Receives every outcome; the presenter never checks it for null, so it must be set through
     * the constructor.
     */
    private ILoginPresenter mCallback;

    private ApiService apiService;

    /**
     * account, password, captcha and captchaKey are kept between the chained callbacks because
     * onGetkeySuccess runs two requests later and reads them from here rather than from arguments.
     */
    private String account;

    private String password;

    private String captcha;
    private String captchaKey;

    /**
     * Filled by ARouter.inject in the constructor and may stay null, which is why each use checks
     * it first.
     */
    @Autowired
    IMessageProvider messageProvider;
    /**
     * mUserId and mImToken are both needed by connectIM; if either is null, the IM connection is
     * skipped.
     */
    private String mUserId;
    private String mImToken;

    private boolean requestGetUserDeviceStatusApi = true;

    public LoginPresenter(ILoginPresenter callback) {
        mCallback = callback;
        // Injection must happen before any request so messageProvider is ready by the time
        // onAccept or connectIM run.
        ARouter.getInstance().inject(this);
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /**
     * 无验证码
     *
     * @param account
     * @param password
     */
    public void startLogin(String account, String password) {
        // Passing null for both captcha values makes onGetkeySuccess send null for the image code
        // and code key parts.
        startLogin(account, password, null, null);
    }

    public void startLogin(String account, String password, String captcha, String key) {
        this.account = account;
        this.password = password;
        this.captcha = captcha;
        this.captchaKey = key;
        // Only stores the inputs and starts the first request; the login continues in
        // onInitTokenSuccess once the init token arrives.
        apiService.getInitToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        accessToken -> onInitTokenSuccess(accessToken),
                        e -> onLoginError(e)
                );
    }

    public void onInitTokenSuccess(AccessToken accessToken) {
        // The init token is stored globally so the following getPublicKey request is made with it.
        Hippius.setAccessToken(accessToken.getAccessToken());
        apiService.getPublicKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        keyBean -> onGetkeySuccess(keyBean),
                        e -> onLoginError(e)
                );
    }

    public void onGetkeySuccess(KeyBean keyBean) {
        // The init token is dropped before the real token request, so the temporary token is not
        // used for it.
        Hippius.clearAccessToken();
        // The plain password is RSA-encrypted with the server key, and only the encrypted form is
        // sent and stored through setLoginPassword.
        String encode = EncryptionUtils.RSA.encrypt(password, keyBean.getPublicKey());
        RequestBody account = Utils.getRequestBody(this.account);
        RequestBody password = Utils.getRequestBody(encode);
        Hippius.setLoginAccount(this.account);
        Hippius.setLoginPassword(encode);

        RequestBody deviceId = Utils.getRequestBody(DeviceUtil.getDeviceID());
        // An empty or null captcha or key becomes a null body instead of an empty string part.
        RequestBody imageCode = StringUtils.isEmpty(captcha) ? null : Utils.getRequestBody(captcha);
        RequestBody codeKey = StringUtils.isEmpty(captchaKey) ? null : Utils.getRequestBody(captchaKey);
        apiService.getAccessToken(account, password, deviceId, imageCode, codeKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        accessToken -> onLoginSuccess(accessToken),
                        e -> onLoginError(e)
                );
    }

    /**
     * Sends the account and password unencrypted, skips the init-token and public-key steps, and
     * joins the common path at onLoginSuccess.
     */
    public void startMicrosoftLogin(String account, String password) {
        RequestBody emailRequest = Utils.getRequestBody(account);
        RequestBody passwordRequest = Utils.getRequestBody(password);
        RequestBody deviceId = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody appName = Utils.getRequestBody("aptar");
        apiService.getAccessTokenByMicro(emailRequest, passwordRequest, deviceId, appName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        accessToken -> onLoginSuccess(accessToken),
                        e -> onLoginError(e)
                );
    }

    /**
     * The response is an AccessToken2 with its own success flag, so a well-formed reply can still
     * be a failure that onThirdPartyLoginSuccess sorts out.
     */
    void thirdPartLogin(String openId, String openAccessToken, String provider) {
        // ThirdPartInfo is built before the call so the same provider data can be passed back if
        // the account is not yet bound.
        ThirdPartInfo thirdPartInfo = new ThirdPartInfo();
        thirdPartInfo.setOpenAccessToken(openAccessToken);
        thirdPartInfo.setOpenId(openId);
        thirdPartInfo.setProvider(provider);
        RequestBody grantType = Utils.getRequestBody("implicit");
        RequestBody clientId = Utils.getRequestBody("client");
        RequestBody clientSecret = Utils.getRequestBody("secret");
        RequestBody deviceId = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody providerBody = Utils.getRequestBody(provider);
        RequestBody openAccessTokenBody = Utils.getRequestBody(openAccessToken);
        RequestBody openIdBody = Utils.getRequestBody(openId);
        RequestBody from = Utils.getRequestBody("android");
        apiService.thirdPartLogin(grantType, clientId, clientSecret, deviceId, providerBody, openAccessTokenBody, openIdBody, from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        accessToken -> onThirdPartyLoginSuccess(thirdPartInfo, accessToken),
                        e -> onThirdPartyLoginError(e)
                );
    }

    private void onThirdPartyLoginSuccess(ThirdPartInfo thirdPartInfo, AccessToken2 accessToken) {
        if (accessToken.getSuccess()) {
            onLoginSuccess(accessToken.convert());
        } else {
            // Only this exact server code becomes onUnBindThirdPart; any other failure is reported
            // as kind 0 with no code and an error count of -1.
            if ("hoth.social.providerNotBindUser".equals(accessToken.getCode())) {
                mCallback.onUnBindThirdPart(thirdPartInfo, accessToken.getMessage());
            } else {
                mCallback.onLoginError(0, null, accessToken.getMessage(), -1);
            }
        }
    }

    private void onThirdPartyLoginError(Throwable e) {
        onLoginError(e);
    }


    /**
     * Stores the new token, then checks the app version through one of two endpoints chosen by
     * Constants.MULTI_TENANT; both lead to onAppVersionResponse or onAppVersionError.
     */
    public void onLoginSuccess(AccessToken token) {
        Hippius.setAccessToken(token.getAccessToken());
        String packageName = Hippius.getApplicationContext().getPackageName();
        if (Constants.MULTI_TENANT) {
            apiService.checkAppUpdate(packageName, DeviceUtil.getAppVersion(), "android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            responseBody -> onAppVersionResponse(responseBody),
                            e -> onAppVersionError(e)
                    );
        } else {
            apiService.checkAppUpdateOrg(packageName, DeviceUtil.getAppVersion(), "android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            appVersionResponse -> onAppVersionResponse(appVersionResponse),
                            e -> onAppVersionError(e)
                    );
        }
    }

    /**
     * The token is cleared so a failed version or device check does not leave a partly logged-in
     * session, and the failure is reported as kind 3.
     */
    private void onAppVersionError(Throwable e) {
        Hippius.clearAccessToken();
        mCallback.onLoginError(3, null, Utils.getString(R.string.base_error_service), -1);
    }

    private void onAppVersionResponse(AppVersionResponse appVersionResponse) {
        // Only an exact "Y" turns encryption on; null or any other value stores false.
        if ("Y".equals(appVersionResponse.getKeyEncrypt())) {
            //需要进行加密
            Hippius.putConfig("encrypt_primary_key", true);
        } else {
            //不需要进行加密
            Hippius.putConfig("encrypt_primary_key", false);
        }
        // The version response is cached before the device branch, so it is available even when
        // the device check later fails.
        HttpCache.fromLogin = true;
        HttpCache.getInstance().putAppVersionResponse(appVersionResponse);
        //判断是否支持设备管理
        if ("N".equals(appVersionResponse.getDevicePolicySetting())) {
            //不支持设备管理
            mCallback.onGetAccessToken(appVersionResponse);
        } else {
            // Any value other than exactly "N", including null, leads to this device status check
            // before login can proceed.
            apiService.getUserDeviceStatus(DeviceUtil.getDeviceID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            userDeviceStatus -> {
                                // A null or failed status is treated like a service error: the
                                // token is cleared and kind 3 is reported.
                                if (userDeviceStatus == null || userDeviceStatus.isFailed()) {
                                    Hippius.clearAccessToken();
                                    mCallback.onLoginError(3, null, Utils.getString(R.string.base_error_service), -1);
                                    return;
                                }
                                // A forbidden device also clears the token, but reports
                                // onDeviceForbidden instead of an error.
                                if (userDeviceStatus.isForbidden()) {
                                    Hippius.clearAccessToken();
                                    mCallback.onDeviceForbidden();
                                } else {
                                    mCallback.onGetAccessToken(appVersionResponse);
                                }
                            },
                            e -> onAppVersionError(e)
                    );
        }
    }

    /**
     * Maps any failure to an error kind: 0 for an HTTP error with a parsed body, 1 when that body
     * cannot be read or parsed, 2 for connection problems, 3 for everything else.
     */
    private void onLoginError(Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            try {
                // A null errorBody, or a body Gson turns into null (such as an empty string),
                // throws inside this try and falls through to kind 1.
                String errorBody = ((HttpException) e).response().errorBody().string();
                com.zennomex.baselibrary.bean.Error error = new Gson().fromJson(errorBody, com.zennomex.baselibrary.bean.Error.class);
                mCallback.onLoginError(0, error.getCode(), error.message, error.getErrorTimes());
            } catch (Exception ex) {
                ex.printStackTrace();
                // Concatenating with an empty string turns a null message into the text "null"
                // instead of passing null.
                mCallback.onLoginError(1, null, e.getMessage() + "", -1);
            }
        } else if (e instanceof ConnectException//服务器断开连接
                || e instanceof UnknownHostException//网络连接异常
                || e instanceof NetworkErrorException//网络故障
                || e instanceof SocketTimeoutException//网络超时
        ) {
            mCallback.onLoginError(2, null, Utils.getString(R.string.base_connect_error), -1);
        } else {
            mCallback.onLoginError(3, null, Utils.getString(R.string.base_error_service), -1);
        }
    }


    /**
     * 获取用户信息，上报设备信息，获取IM token
     */
    public void doOtherRequest() {
        // Must run after a token is stored; a failure here goes to onError, which can still finish
        // login with a previously saved user id.
        apiService.userSelfInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> onGetUserInfoResponse(userInfo), e -> onError(e));
    }

    private void onGetUserInfoResponse(UserInfo userInfo) {
        if (!userInfo.isFailed()) {
            // The user id is replaced in place before it is stored, so the field, preference and
            // cache all hold the value returned by Utils.de.
            decryptUserInfo(userInfo);
            mUserId = userInfo.getUserId();
            SPConfig.putString("sp_userid", userInfo.getUserId());
            HttpCache.getInstance().put("USER_SELF_INFO", userInfo);
            // Both observables already switch to the main thread, so onAccept runs there.
            Observable<DeviceResponse> collectDeviceObservable = apiService.collectDevice(DeviceInfo.getDeviceInfo())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            Observable<IMToken> getIMTokenObservable = apiService.getIMToken("Jpush")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            Observable[] observables = null;
            //IM开启时同时获取IM token
            if (Constants.IM_ENABLE) {
                if (collectDeviceObservable != null) {
                    observables = new Observable[2];
                    observables[0] = collectDeviceObservable;
                    observables[1] = getIMTokenObservable;
                } else {
                    observables = new Observable[1];
                    observables[0] = getIMTokenObservable;
                }
            } else {
                // With IM disabled, any stored IM token is overwritten with an empty string so a
                // value from an earlier session is not reused.
                SPConfig.putString("sp_im_tokenJpush", "");
                if (collectDeviceObservable != null) {
                    observables = new Observable[1];
                    observables[0] = collectDeviceObservable;
                }
            }
            if (observables != null) {
                // mergeArrayDelayError lets each request finish even if another fails;
                // onOtherRequestComplete runs only if none fails, otherwise the held error goes to
                // onError once, after all have finished.
                Observable.mergeArrayDelayError(observables)
                        .subscribe(o -> onAccept(o), o -> onError(o), () -> onOtherRequestComplete());
            } else {
                onOtherRequestComplete();
            }
        } else {
            // A failed user-info reply only shows a toast; nothing is reported to mCallback, so
            // the login flow stops here.
            Toast.makeText(Hippius.getApplicationContext(), userInfo.getMessage() + "", Toast.LENGTH_SHORT).show();
        }
    }

    private void decryptUserInfo(UserInfo userInfo) {
        userInfo.setUserId(Utils.de(userInfo.getUserId(), "iam"));
    }

    /**
     * Sorts the merged results by type: a device reply saves the server device id and registers it
     * with messageProvider, and an IM token reply saves the token for connectIM.
     */
    private void onAccept(Object obj) {
        if (obj instanceof Response) {
            if (obj instanceof DeviceResponse) {
                DeviceResponse deviceResponse = (DeviceResponse) obj;
                if (!deviceResponse.isFailed()) {
                    SPConfig.putString("sp_device_id_from_server", deviceResponse.getDeviceId());
                    SPConfig.putString("app_version", DeviceUtil.getAppVersion());
                    DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo();
                    deviceInfo.setDeviceId(deviceResponse.getDeviceId());
                    HttpCache.getInstance().put("COLLECT_DEVICE", deviceInfo);
                    // Registration is skipped when no message provider was injected, but the
                    // device id is still saved for later.
                    if (messageProvider != null) {
                        messageProvider.registerDevice(deviceResponse.getDeviceId());
                    }
                } else {
                    Toast.makeText(Hippius.getApplicationContext(), "Failed to get device id: " + deviceResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (obj instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) obj;
                if (!userInfo.isFailed()) {
                    decryptUserInfo(userInfo);
                    mUserId = userInfo.getUserId();
                    SPConfig.putString("sp_userid", userInfo.getUserId());
                } else {
                    Toast.makeText(Hippius.getApplicationContext(), userInfo.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (obj instanceof IMToken) {
                IMToken imToken = (IMToken) obj;
                if (!imToken.isFailed()) {
                    mImToken = imToken.getToken();
                    SPConfig.putString("sp_im_tokenJpush", imToken.getToken());
                }
            }
        }
    }

    /**
     * Both IM outcomes are posted to the main looper and both finish login, so an IM failure does
     * not block it.
     */
    private void connectIM() {
        if (mUserId != null && mImToken != null && messageProvider != null) {
            messageProvider.connectIM(mUserId, mImToken, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onLoginSuccess();
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onLoginSuccess();
                        }
                    });
                }
            });
        } else if (mUserId != null) {
            // Without an IM token or provider, login completes directly; with a null mUserId
            // nothing is reported at all.
            onLoginSuccess();
        }
    }

    /**
     * Ignores anything that is not a Throwable.
     */
    private void onError(Object obj) {
        if (obj instanceof Throwable) {
            Throwable e = (Throwable) obj;
            onError(e);
        }
    }

    /**
     * With a saved user id, whether just stored by onGetUserInfoResponse or left from an earlier
     * login, login still completes through connectIM even if device reporting or the IM token
     * request failed.
     */
    private void onError(Throwable e) {
        //请求用户信息失败
        String userId = SPConfig.getString("sp_userid", null);
        if (userId != null) {
            mUserId = userId;
            connectIM();
        } else {
            // Without a saved user id the token is set to an empty string and only a toast is
            // shown; mCallback receives no result.
            Hippius.setAccessToken("");
            Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_query_user_msg_error), Toast.LENGTH_SHORT).show();
        }
        // Registers the last saved server device id again, so a failed collectDevice call still
        // registers the device id from an earlier run.
        if (messageProvider != null) {
            String mObjectId = SPConfig.getString("sp_device_id_from_server", null);
            if (mObjectId != null) {
                messageProvider.registerDevice(mObjectId);
            }
        }
    }

    /**
     * Called only when every merged request succeeded, or directly when there was nothing to
     * merge.
     */
    private void onOtherRequestComplete() {
        connectIM();
    }

    /**
     * 登陆成功
     */
    private void onLoginSuccess() {
        // The login time is saved before the callback, so code run from onLoginSuccess can already
        // read it.
        SPConfig.putLong("sp_last_login_time", System.currentTimeMillis());
        mCallback.onLoginSuccess();
    }

    /**
     * Applies the same handling as the UserInfo branch of onAccept: replace the user id through
     * decryptUserInfo and store it, or show the failure message.
     */
    private void accept(UserInfo userInfo) {
        if (!userInfo.isFailed()) {
            decryptUserInfo(userInfo);
            mUserId = userInfo.getUserId();
            SPConfig.putString("sp_userid", userInfo.getUserId());
        } else {
            Toast.makeText(Hippius.getApplicationContext(), userInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
