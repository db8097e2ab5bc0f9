/*
 * Declares HTTP endpoints that Retrofit turns into request methods, each path relative to the base
 * URL set when the Retrofit instance is built. Every method returns an RxJava Observable, and with
 * Retrofit's RxJava adapter the request is only sent once that Observable is subscribed. Methods
 * typed Observable<Response<...>> expose the status code and headers as well as the body, while
 * the others deliver only the parsed body. The calendar pair reads schedule entries as
 * CalendarListBean and writes local results back as a list of CalendarUploadBean with PUT.
 */
package com.zennomex.mainlibrary.net;

import com.zennomex.baselibrary.bean.AdsInfo;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.dto.DeviceResponse;
import com.zennomex.mainlibrary.bean.YnjtMessageInfo;
import com.zennomex.mainlibrary.calendar.bean.CalendarListBean;
import com.zennomex.mainlibrary.calendar.bean.CalendarUploadBean;
import com.zennomex.mainlibrary.calendar.bean.CalendarUploadResponseBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths with a fixed "0" segment, such as checkAppUpdateOrg and getTenantUserInfosOrg, are the
 * organization-0 variants of their plain counterparts. getUserInfo and getUserInfoOrg declare the
 * same path and so send identical requests. setMessagesRead places its messageIds argument into a
 * single path segment, while the other parameterized calls pass their arguments as query
 * parameters, and Retrofit omits any query parameter whose value is null.
 */
public interface ApiService {

    /**
     * 获取用户信息V2
     */
    @GET("hipspfm/hippius/v1/users/userSelfInfo")
    Observable<UserInfo> userSelfInfo();

    /**
     * 检查app 版本
     */
    @GET("hipsam/hippius/v1/apps/checkUpdate")
    Observable<AppVersionResponse> checkAppUpdate(@Query("bundleId") String bundleId, @Query("edition") String edition, @Query("platform") String platform);

    /**
     * 检查app 版本（组织0）
     *
     * @param bundleId
     */
    @GET("hipsam/hippius/v1/0/apps/checkUpdate")
    Observable<AppVersionResponse> checkAppUpdateOrg(@Query("bundleId") String bundleId, @Query("edition") String edition, @Query("platform") String platform);

    /**
     * 根据租户和应用获取用户版本和租户版本
     *
     * @param bundleId
     * @param edition
     * @param platform
     */
    @GET("hipsam/hippius/v1/apps/public/checkUpdate")
    Observable<AppVersionResponse> checkAppUpdatePublic(@Query("bundleId") String bundleId, @Query("edition") String edition, @Query("platform") String platform, @Query("deviceBrand") String deviceBrand);

    /**
     * 获取用户信息
     *
     * @param userId
     */
    @GET("hipspfm/hippius/v1/users/{userId}/userInfo")
    Observable<UserInfo> getUserInfo(@Path("userId") String userId);

    /**
     * 获取用户信息
     *
     * @param userId
     */
    @GET("hipspfm/hippius/v1/users/{userId}/userInfo")
    Observable<UserInfo> getUserInfoOrg(@Path("userId") String userId);

    /**
     * 获取本机设备未上传的消息和投票
     *
     * @param device
     */
    @POST("hipsdv/hippius/v1/device/collectDevice")
    Observable<DeviceResponse> collectDevice(@Body DeviceInfo device);

    /**
     * 获取问卷
     */
    @GET("hipsst/hippius/v1/userSurvey/collectUserSurvey")
    Observable<Response<Void>> collectUserSurvey();

    /**
     * 检查是否需要动态绑定主题控件
     */
    @GET("hipsam/hippius/v1/themes/checkStatus")
    Observable<Response<AppTheme>> getAppTheme(@Query("organizationId") String organizationId);

    /**
     * 获取H5广告信息/开屏广告
     */
    @GET("hipsam/hippius/v1/banner/getBannerOrSplash")
    Observable<ArrayList<AdsInfo>> getBannerOrSplash(@Query("showType") String showType, @Query("splashType") String splashType,
                                                     @Query("organizationId") String organizationId);

    /**
     * app内的消息推送
     * messageType 消息类型，app内传 app。MessageService中定义的字段
     * messageId 消息id
     */
    @GET("hipsmsg/v1/custom")
    Observable<YnjtMessageInfo> getMessageInfo(@Query("messageType") String messageType,
                                               @Query("messageId") String messageId);

    /**
     * 获取个人信息通讯录V2
     *
     * @param employeeId
     */
    @GET("hipspfm/hippius/v1/contact/detailV2")
    Observable<ArrayList<TenantUserInfo>> getTenantUserInfos(@Query("employeeId") String employeeId,
                                                             @Query("organizationId") String organizationId);

    /**
     * Differs from getTenantUserInfos only in its path, which has a "0" segment and ends in detail
     * rather than detailV2. It takes the same employeeId and organizationId query parameters and
     * returns the same list type.
     */
    @GET("hipspfm/hippius/v1/contact/0/detail")
    Observable<ArrayList<TenantUserInfo>> getTenantUserInfosOrg(@Query("employeeId") String employeeId,
                                                                @Query("organizationId") String organizationId);

    /**
     * 标为已读
     *
     * @param messageIds
     */
    @PATCH("hipsmsg/v1/appMessages/user/read-flag/{messageId}")
    Observable<Response<Void>> setMessagesRead(@Path("messageId") String messageIds);

    /**
     * 获取服务器日历列表
     */
    @GET("hptl/v1/1/scheduleNew/getScheduleForSynMobile")
    Observable<ArrayList<CalendarListBean>> getCalendarList();

    /**
     * 上传同步本地日历的id回服务器
     *
     * @param data
     */
    @PUT("hptl/v1/1/scheduleNew/updateScheduleForSynMobile")
    Observable<CalendarUploadResponseBean> uploadCalendarResult(@Body ArrayList<CalendarUploadBean> data);
}
