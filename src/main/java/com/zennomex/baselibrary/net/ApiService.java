package com.zennomex.baselibrary.net;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.dto.Hotfix;
import com.zennomex.baselibrary.dto.HotfixResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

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
}
