/*
 * Declares the Retrofit endpoint interface used by the contact presenters;
 * RetrofitClient.getService turns it into an implementation whose methods each return an RxJava
 * Observable that performs one HTTP call when subscribed. Presenters choose the threads, typically
 * subscribing on the io scheduler and observing on the Android main thread. With the standard
 * RxJava call adapter, methods typed Observable<retrofit2.Response<...>> hand every HTTP status to
 * onNext, so the caller reads code(), body() and errorBody() itself. Methods typed with a plain
 * body instead emit an HttpException to onError on a non-2xx status. Paths are relative and
 * resolve against the client's base URL.
 */
package com.lorreno.contact.net;

import com.lorreno.contact.bean.ContactInfo;
import com.lorreno.contact.bean.OldMobile;
import com.lorreno.contact.bean.UpdateMobileResult;
import com.lorreno.contact.bean.UserType;
import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.BindThirdPartInfo;
import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.ChoiceItem;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.CountryGroup;
import com.zennomex.baselibrary.bean.IMToken;
import com.zennomex.baselibrary.bean.QRCode;
import com.zennomex.baselibrary.bean.QRCodeInfo;
import com.zennomex.baselibrary.bean.Region;
import com.zennomex.baselibrary.bean.ShareRequest;
import com.zennomex.baselibrary.bean.ShareResponse;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.ThirdPartUnbind;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.dto.KeyValue;
import com.zennomex.baselibrary.dto.PropertyValue;
import com.zennomex.baselibrary.dto.TenantEmployeeId;
import com.zennomex.baselibrary.dto.UpdatePhoneValidateInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit builds each request from the method's HTTP verb, path template and parameter
 * annotations, so renaming a Java parameter is harmless but editing an annotation string changes
 * the request actually sent.
 */
public interface ApiService {
    /**
     * 获取通讯录
     */
    @GET("hipspfm/hippius/v1/contact/mailListV2")
    Observable<ArrayList<ContactMain>> getContactMainListV2();

  /**
   * Returns the same ContactMain list type as getContactMainListV2, but from the mailList path
   * under a fixed 0 segment; the Org variants of detail and search below likewise use a 0 segment.
   */
  @GET("hipspfm/hippius/v1/contact/0/mailList")
  Observable<ArrayList<ContactMain>> getContactMainListOrg();


  /**
   * Looks up list-of-values entries; the type argument is sent as the lovCode query parameter, so
   * the code string chosen by the caller selects which list comes back.
   */
  @GET("hpfm/v1/lovs/value")
    Observable<ArrayList<ChoiceItem>> getContactChoiceList(@Query("lovCode") String type);
    /**
     * 根据手机号获取联系人信息
     */
    @GET("hipspfm/hippius/v1/contact/phone/identification")
    Observable<ContactInfo> getContactInfo(@Query("phone") String phone, @Query("organizationId")int lastOrgId);

    /**
     * The TenantEmployeeId object becomes the request body; the Response wrapper delivers the
     * status code to onNext even when the server refuses the join.
     */
    @PUT("hipspfm/hippius/v1/tenant/joinTenant")
    Observable<retrofit2.Response<ResponseBody>> joinTenant(@Body TenantEmployeeId employeeId);

    /**
     * Every filter is a query parameter, and Retrofit omits a query parameter whose value is null,
     * so callers can pass null for the identifiers they lack.
     */
    @GET("hipspfm/hippius/v1/contact/detailV2")
    Observable<ArrayList<TenantUserInfo>> getTenantUserInfos(@Query("employeeId") String employeeId, @Query("employeeNum") String employeeNum, @Query("organizationId") String organizationId, @Query("userId") String userId, @Query("type") String type);

    /**
     * Takes the same five query parameters as getTenantUserInfos, sent to the detail path under
     * the 0 segment.
     */
    @GET("hipspfm/hippius/v1/contact/0/detail")
    Observable<ArrayList<TenantUserInfo>> getTenantUserInfosOrg(@Query("employeeId") String employeeId, @Query("employeeNum") String employeeNum, @Query("organizationId") String organizationId, @Query("userId") String userId, @Query("type") String type);

    /**
     * organizationId fills the path segment and must be non-null, because Retrofit rejects a null
     * path value with an IllegalArgumentException; unitId goes in the query string.
     */
    @GET("hipspfm/hippius/v1/contact/{organizationId}/permission/units")
    Observable<UnitInfo> getUnitsInfoOrg(@Path("organizationId") String organizationId, @Query("unitId") String unitId);

    /**
     * Parameterless GET whose reply is parsed as a list of CountryGroup entries.
     */
    @GET("hipspfm/hippius/v1/countries/all")
    Observable<ArrayList<CountryGroup>> getCountryList();
    /**
     * 检查用户名密码
     */
    @Multipart
    @POST("hippius-oauth/oauth/token?client_id=client&client_secret=secret&grant_type=password&source_type=app")
    Observable<AccessToken> checkPassword(@Part("username") RequestBody username, @Part("password") RequestBody password,
                                          @Part("device_id") RequestBody device_id, @Part("captcha") RequestBody captcha,
                                          @Part("captchaKey") RequestBody captchaKey);
    /**
     * 图片上传
     */
    @Multipart
    @POST("hfle/v1/files/multipart?bucketName=public")
    Observable<String> uploadImage(@Part MultipartBody.Part file);

    /**
     * 更新用户信息
     */
    @POST("hipspfm/hippius/v1/users/update")
    Observable<com.zennomex.baselibrary.dto.Response> updateUserInfo(@Body KeyValue keyValue);

    /**
     * 更新员工信息
     */
    @PUT("hipspfm/hippius/v1/contact/{tenantId}/detail/{staffId}")
    Observable<com.zennomex.baselibrary.dto.Response> updateStaffInfo(@Path("tenantId") String tenantId, @Path("staffId") String tenantNum, @Body PropertyValue propertyValue);

    /**
     * 获取userInfo
     */
    @GET("hipspfm/hippius/v1/users/{userId}/userInfo")
    Observable<UserInfo> getUserInfo(@Path("userId") String userId);
    /**
     * 获取userInfo -组织
     */
    @GET("hipspfm/hippius/v1/users/{userId}/userInfo")
    Observable<UserInfo> getUserInfoOrg(@Path("userId") String userId);
    /**
     * 获取二维码
     */
    @POST
    Observable<QRCode> getQRCode(@Url String url, @Body QRCode info);
    /**
     * 获取im token
     */
    @GET("hipsmsg/v1/im/token")
    Observable<IMToken> getIMToken(@Query("platform") String platform);

    /**
     * 获取个人二维码
     */
    @GET("hipspfm/hippius/v1/{tenantId}/qrCode/listForAPP")
    Observable<ArrayList<QRCodeInfo>> getMyQRCode(@Path("tenantId") String tenantId);

    /**
     * 设置主租户
     */
    @PUT("hipspfm/hippius/v1/tenant/setMasterTenant/{userId}/{organizationId}")
    Observable<retrofit2.Response<Void>> setMasterTenant(@Path("userId") String userId, @Path("organizationId") String organizationId);

    /**
     * Posts the ShareRequest as the body and emits the parsed ShareResponse.
     */
    @POST("hipspfm/hippius/v1/employee-users/shareCard")
    Observable<ShareResponse> shareCallingCard(@Body ShareRequest request);

    /**
     * Paged contact search: key is the search text, while page and size are primitive ints, so
     * they are always present in the query string.
     */
    @GET("hipspfm/hippius/v1/contact/search")
    Observable<ContactSearch<ContactSearch.Employee>> searchContact(@Query("key") String key, @Query("page") int page, @Query("size") int size);

    /**
     * Same paging contract as searchContact, against the search path under the 0 segment.
     */
    @GET("hipspfm/hippius/v1/contact/0/search")
    Observable<ContactSearch<ContactSearch.Employee>> searchContactOrg(@Query("key") String key, @Query("page") int page, @Query("size") int size);

    /**
     * Unit search with the same key, page and size paging, emitting a ContactSearch parameterized
     * on Unit rather than Employee.
     */
    @GET("hipspfm/hippius/v1/contact/searchUnits")
  Observable<ContactSearch<ContactSearch.Unit>> searchUnit(@Query("key") String key, @Query("page") int page, @Query("size") int size);

    /**
     * Org variant of searchUnit, under the 0 segment.
     */
    @GET("hipspfm/hippius/v1/contact/0/searchUnits")
  Observable<ContactSearch<ContactSearch.Unit>> searchUnitOrg(@Query("key") String key, @Query("page") int page, @Query("size") int size);

    /**
     * Lists the user's linked open accounts; BindThirdPartFragmentPresenter filters this list
     * before showing it.
     */
    @GET("iam/hzero/v1/user-open-account")
    Observable<ArrayList<BindThirdPartInfo>> getUserThirdPartInfo();


    /**
     * Mixes a query parameter with multipart form parts: the current access token rides in the
     * query string, while the grant and open-platform credentials are separate parts, each a
     * RequestBody built by the caller.
     */
    @Multipart
    @POST("oauth/open-bind")
    Observable<AccessToken2> bindThirdPart(@Query("access_token") String access_token, @Part("grant_type") RequestBody grant_type,
                                           @Part("client_id") RequestBody client_id,
                                           @Part("client_secret") RequestBody client_secret,
                                           @Part("device_id") RequestBody device_id,
                                           @Part("provider") RequestBody provider,
                                           @Part("open_access_token") RequestBody open_access_token,
                                           @Part("open_id") RequestBody open_id);

    /**
     * Returns the raw Response so the presenter can treat 204 as success and read error text from
     * the body otherwise.
     */
    @POST("iam/hzero/v1/user-open-account/unbind")
    Observable<retrofit2.Response<ResponseBody>> unBindThirdAccount(@Body ThirdPartUnbind user);


    /**
     * All five values are query parameters, so null ones are left out of the URL; the reply is
     * parsed as a Captcha.
     */
    @GET("hipspfm/hippius/v1/users/phone-new/send-captcha")
    Observable<Captcha> getSMSCodeForUpdatePhone(@Query("lastCheckKey") String lastCheckKey, @Query("phone") String phone,
                                                 @Query("internationalTelCode") String internationalTelCode,
                                                 @Query("captcha") String captcha,
                                                 @Query("captchaKey") String captchaKey);

    @Deprecated
    @GET("iam/hzero/v1/users/phone-new/send-captcha")
    Observable<Captcha> getCaptchaForUpdatePhone(@Query("lastCheckKey") String lastCheckKey, @Query("phone") String phone);

    /**
     * Emits a parsed UpdatePhoneValidateInfo rather than a raw Response, so a non-2xx status
     * reaches the subscriber's onError.
     */
    @GET("hipspfm/hippius/v1/users/phone-new/validate-captcha")
    Observable<UpdatePhoneValidateInfo> validateSMSCaptchaForUpdatePhone(@Query("lastCheckKey") String lastCheckKey,
                                                                         @Query("captchaKey") String captchaKey,
                                                                         @Query("captcha") String captcha,
                                                                         @Query("phone") String phone);

    /**
     * Deprecated validation variant that takes internationalTelCode, phone and employeeNum and
     * returns the raw Response.
     */
    @Deprecated
    @GET("hipspfm/hzero/v1/users/phone-new/validate-captcha")
    Observable<retrofit2.Response<ResponseBody>> validateCaptchaForUpdatePhone(@Query("internationalTelCode") String internationalTelCode,
                                                                               @Query("phone") String phone,
                                                                               @Query("employeeNum") String employeeNum);

    /**
     * Uses GET to apply the phone change, so all four values, the captcha included, travel in the
     * URL query string.
     */
    @GET("hipspfm/hippius/v1/users/phone-new/update")
    Observable<retrofit2.Response<ResponseBody>> updatePhone(@Query("lastCheckKey") String lastCheckKey,
                                                             @Query("phone") String phone,
                                                             @Query("internationalTelCode") String internationalTelCode,
                                                             @Query("captcha") String captcha);

    /**
     * Lists all business cards; BackGroundImageSetPresenter.getAllCards forwards this list to its
     * view.
     */
    @GET("hipsam/hippius/v1/business_cards")
    Observable<ArrayList<BusinessCards>> getBussinessCard();

    /**
     * The business_cards/self path serves GET to read the saved card, DELETE to remove it and POST
     * to save one by cardId.
     */
    @GET("hipsam/hippius/v1/business_cards/self")
    Observable<BusinessCards> getSaveCard();

    /**
     * DELETE sends no body and returns the raw Response, so the caller checks the status.
     */
    @DELETE("hipsam/hippius/v1/business_cards/self")
    Observable<retrofit2.Response<ResponseBody>> deleteBussinessCard();
    /**
     * cardId goes in the query string, not in the body.
     */
    @POST("hipsam/hippius/v1/business_cards/self")
    Observable<retrofit2.Response<ResponseBody>> saveBussinessCard(@Query("cardId") String cardId);

    /**
     * POST with userName in the query string and no request body.
     */
    @POST("hipsintg/v1/oauth/queryUserType")
    Observable<UserType> getUserType(@Query("userName") String userName);

    /**
     * Sends an SMS code through the customize path; unlike getSMSCodeForUpdatePhone, it takes
     * userType and no lastCheckKey.
     */
    @GET("hipspfm/customize/v1/phone/send-captcha")
    Observable<Captcha> getCatlSMSCodeForUpdatePhone(@Query("internationalTelCode") String internationalTelCode,
                                                     @Query("phone") String phone, @Query("userType") String userType,
                                                     @Query("captchaKey") String captchaKey, @Query("captcha") String captcha);

    /**
     * checkCatlSMScode and checkCatlCaptcha call the same PUT endpoint; checkCatlCaptcha only
     * leaves userType out of the query.
     */
    @PUT("hipspfm/customize/v1/phone/authenticate")
    Observable<retrofit2.Response<ResponseBody>> checkCatlSMScode(@Query("captchaKey") String captchaKey,
                                                             @Query("captcha") String captcha,
                                                             @Query("userType") String userType);
    @PUT("hipspfm/customize/v1/phone/authenticate")
    Observable<retrofit2.Response<ResponseBody>> checkCatlCaptcha(@Query("captchaKey") String captchaKey,
                                                                  @Query("captcha") String captcha);
    /**
     * A GET that carries internationalTelCode, phone and employeeNum in the query string.
     */
    @GET("hipspfm/customize/v1/phone/phone-new/update")
    Observable<retrofit2.Response<ResponseBody>> updateCatlPhone(@Query("internationalTelCode") String internationalTelCode,
                                                                 @Query("phone") String phone,
                                                                 @Query("employeeNum") String employeeNum);

    /**
     * organizationId fills the path, the OldMobile object is the request body, and the reply is
     * parsed into UpdateMobileResult.
     */
    @POST("iiam/v1/{organizationId}/sys/user/changePhoneNumber")
    Observable<UpdateMobileResult> updateCatlMobile(@Path("organizationId") String organizationId, @Body OldMobile oldMobile);


    /**
     * Single region lookup by country and region ids, both sent as query parameters.
     */
    @GET("hipspfm/hippius/v1/countries/region")
    Observable<Region> getRegion(@Query("countryId") String countryId, @Query("regionId") String regionId);


    /**
     * Takes the same two query parameters as getRegion but returns a list of Region.
     */
    @GET("hipspfm/hippius/v1/countries/listRegions")
    Observable<ArrayList<Region>> getRegionList(@Query("countryId") String countryId, @Query("regionId") String regionId);

}
