/*
 * Declares, for Retrofit, the HTTP endpoints used by the login, registration, captcha, device and
 * update flows. Each method returns an RxJava Observable that sends its request only when
 * subscribed, which the presenters do on an io scheduler before observing on the main thread.
 * Paths are relative to the base URL of the Retrofit client that builds this interface. Form-style
 * token calls use @Multipart with @Part RequestBody fields, and Retrofit leaves out any part whose
 * value is null. JSON payloads use @Body and simple values use @Query. resetPassword alone wraps
 * its body in retrofit2.Response, so callers can read the HTTP status as well.
 */
package com.zennomex.loginbaselibrary.net;

import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.CaptchaLoginParams;
import com.zennomex.baselibrary.bean.IMToken;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.bean.UserDeviceStatus;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.CaptchaCheckResponse;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.dto.DeviceResponse;
import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.loginbaselibrary.bean.KeyBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Instances come from RetrofitClient.getService, as the presenters in this package obtain them.
 * The methods have no bodies because Retrofit generates each call from its annotations.
 */
public interface ApiService {

    //    初始化获取token
      @POST("oauth/oauth/token?client_id=client&client_secret=secret&grant_type=client_credentials")
    Observable<AccessToken> getInitToken();

    // 账号密码登录获取token
    @Multipart
    @POST("hippius-oauth/oauth/token?client_id=client&client_secret=secret&grant_type=password&source_type=app")
    Observable<AccessToken> getAccessToken( @Part("username") RequestBody username,
                                                 @Part("password") RequestBody password,
                                                 @Part("device_id") RequestBody deviceCode,
                                                 @Part("captcha") RequestBody captcha,
                                                 @Part("captchaKey") RequestBody captchakey
                                                );
    /**
     * Declares no query, header or body, so the request carries only what the shared client adds
     * to every call.
     */
    @GET("hipspfm/hippius/v1/users/userSelfInfo")
    Observable<UserInfo> userSelfInfo();

    //   获取手机验证码
    @GET("hipspfm/hippius/v1/users/register-phone/send-captcha")
    Observable<Captcha> getPhoneCaptcha(@Query("phone") String phone, @Query("internationalTelCode") String internationalTelCode, @Query("type") String type, @Query("captcha") String captcha, @Query("captchaKey") String captchaKey);
    //    获取手机验证码（带userNumber）
    @GET("hipspfm/hippius/v1/users/register-phone/send-captcha-user")
    Observable<Captcha> getPhoneCaptchaNew(@Query("phone") String phone, @Query("internationalTelCode") String internationalTelCode, @Query("type") String type, @Query("captcha") String captcha, @Query("captchaKey") String captchaKey, @Query("userNumber") String userNumber);

    //   获取密钥
    @GET("hpfm/v1/tool/pass/public-key")
    Observable<KeyBean> getPublicKey();



    // 获取登录短信验证码
    @GET("oauth/public/send-phone-captcha")
    Observable<LoginCaptcha> getLoginPhoneCaptcha(@Query("phone")String phone, @Query("internationalTelCode")String telCode);

    //   短信验证登录
    @Multipart
    @POST("oauth/token/mobile")
    Observable<AccessToken2> mobileCodeLogin(@Part("grant_type") RequestBody grant_type, @Part("client_id") RequestBody client_id, @Part("client_secret") RequestBody client_secret, @Part("device_id") RequestBody device_id, @Part("phone") RequestBody phone, @Part("source_type") RequestBody source_type, @Part("user_type") RequestBody user_type, @Part("captcha") RequestBody captcha, @Part("captchaKey") RequestBody captchaKey);

    /**
     * Unlike getAccessToken, the grant and client fields travel as multipart parts supplied by the
     * caller rather than in the URL query. The Java parameter named android fills the channel
     * part, because Retrofit uses the annotation name, not the parameter name.
     */
    @Multipart
    @POST("oauth/token/open")
    Observable<AccessToken2> thirdPartLogin(@Part("grant_type") RequestBody grant_type, @Part("client_id") RequestBody client_id, @Part("client_secret") RequestBody client_secret, @Part("device_id") RequestBody device_id, @Part("provider") RequestBody provider, @Part("open_access_token") RequestBody open_access_token, @Part("open_id") RequestBody open_id, @Part("channel") RequestBody android);


    /**
     * Mixes a query parameter carrying the current access token with the same multipart fields as
     * thirdPartLogin. BaseThirdPartPresenter fills it with the implicit grant, the device ID, the
     * provider name, the provider's open token and open ID, and channel android.
     */
    @Multipart
    @POST("oauth/open-bind")
    Observable<AccessToken2> bindThirdPart(@Query("access_token") String accessToken, @Part("grant_type") RequestBody grant_type, @Part("client_id") RequestBody client_id, @Part("client_secret") RequestBody client_secret, @Part("device_id") RequestBody device_id, @Part("provider") RequestBody provider, @Part("open_access_token") RequestBody open_access_token, @Part("open_id") RequestBody open_id, @Part("channel") RequestBody android);

    @Deprecated
    @GET("iam/hippius/v1/users/public/mobile/phone-email/check-captcha")
    Observable<CaptchaCheckResponse> checkCaptcha(@Query("account") String account, @Query("captchaKey") String captchaKey, @Query("captcha") String captcha);

    // 根据CaptchaKey和Captcha验证验证码是否正确
    @GET("hipspfm/hippius/v1/users/captcha/pre-validate")
    Observable<CaptchaCheckResponse> checkCaptcha(@Query("captchaKey") String captchaKey, @Query("captcha") String captcha);

    // 注册
    @POST("hipspfm/hippius/v1/users/register")
    Observable<RegisterResponse> registerUser(@Query("lastCheckKey")String lastCheckKey,@Body RegisterInfo info);

    // 发送邮箱验证码
    @GET("hipspfm/hippius/v1/users/register-email/send-captcha")
    Observable<Captcha> getEmailCaptcha(@Query("email")String email, @Query("type") String type);

    // 忘记密码
    @PUT("iam/hzero/v1/users/reset-password/by-account")
    Observable<retrofit2.Response<Response>> resetPassword(@Query("account") String account, @Query("password") String password, @Query("captchaKey") String captchaKey, @Query("captcha") String captcha);

    // 绑定手机号
    @GET("hipspfm/hippius/v1/users/secondCheck/update")
    Observable<Response> bindPhone(@Query("captchaKey") String captchaKey, @Query("captcha") String captcha, @Query("phone") String phone, @Query("internationalTelCode") String internationalTelCode, @Header("Authorization") String access_token);

    // 验证码处理后获取accessToken
    @POST("hipspfm/hippius/v1/users/oauth/token/new")
    Observable<AccessToken> checkCaptchaAndOath(@Body CaptchaLoginParams loginCaptchaDto);

    // 获取IM token
    @GET("hipsmsg/v1/im/token")
    Observable<IMToken> getIMToken(@Query("platform") String platform);

    // 检测app版本
    @GET("hipsam/hippius/v1/apps/checkUpdate")
    Observable<AppVersionResponse> checkAppUpdate(@Query("bundleId") String bundleId, @Query("edition") String version, @Query("platform") String platform);

    /**
     * 获取设备状态
     *
     * @return 设备状态
     */
    @GET("hipsdv/hippius/v1/deviceOperation/getFlagByUserAndDevice")
    Observable<UserDeviceStatus> getUserDeviceStatus(@Query("ime") String ime);


    // 上报设备信息
    @POST("hipsdv/hippius/v1/device/collectDevice")
    Observable<DeviceResponse> collectDevice(@Body DeviceInfo deviceInfo);

    /**
     * Uses the same query names as checkAppUpdate but a different path with an extra 0 segment.
     * The bundle ID, edition and platform are passed through unchanged.
     */
    @GET("hipsam/hippius/v1/0/apps/checkUpdate")
    Observable<AppVersionResponse> checkAppUpdateOrg(@Query("bundleId") String id, @Query("edition") String edition,
                                                   @Query("platform") String platform);


    /**
     * Returns the same UserInfo type as userSelfInfo but from a different service path, so both
     * responses are parsed into that one type.
     */
    @GET("iam/hzero/v1/users/self")
    Observable<UserInfo> getUserInfo();




    // Microsoft account login
    @Multipart
    @POST("oauth/token/micro?client_id=client&client_secret=secret&grant_type=implicit&source_type=app")
    Observable<AccessToken> getAccessTokenByMicro(@Part("email") RequestBody email,
                                                  @Part("password") RequestBody password,
                                                  @Part("device_id") RequestBody deviceId,
                                                  @Part("app_name") RequestBody appName);
}
