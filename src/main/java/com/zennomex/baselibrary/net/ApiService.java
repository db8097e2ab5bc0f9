package com.zennomex.baselibrary.net;

import com.zennomex.baselibrary.activity.ThirdAuthCode;
import com.zennomex.baselibrary.activity.ThirdAuthInfo;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.Option;
import com.zennomex.baselibrary.dto.Hotfix;
import com.zennomex.baselibrary.dto.HotfixResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Requests the base library makes itself.
 */
public interface ApiService {

    // key of the image captcha asked at login
    @GET("oauth/public/captcha/key")
    Observable<Captcha> getImgCaptchaKey();

    // key of the image captcha asked before an SMS code is sent
    @GET("oauth/public/captcha/reset-key")
    Observable<Captcha> getResetCaptchaKey();

    // hotfix survey of an offline app download: the start report, then its result by id
    @POST("hipsam/hippius/v1/hotfix/collectHotfixSurvey")
    Observable<HotfixResponse> collectHotfixSurvey(@Body Hotfix hotfix);

    // watermark options of the tenant
    @GET("hipsam/hippius/v1/options")
    Observable<ArrayList<Option>> getOptions();

    // a third-party app that asks to log in with this app's account
    @GET("oauth/v1/third-party/apps/{clientId}")
    Observable<ThirdAuthInfo> getThirdAuthInfo(@Path("clientId") String clientId);

    // a code for that app, for the signed-in user
    @GET("oauth/v1/third-party/code")
    Observable<ThirdAuthCode> getThirdAuthCode(@Query("clientId") String clientId, @Query("redirectUri") String redirectUri);

    // colleagues whose name or number contains key, page from 0; tenantId null for all tenants
    @GET("hipspfm/hippius/v1/contact/search")
    Observable<com.zennomex.baselibrary.bean.ContactSearch<com.zennomex.baselibrary.bean.ContactSearch.Employee>> searchContact(
            @Query("key") String key, @Query("page") int page, @Query("size") int size, @Query("tenantId") String tenantId);
}
