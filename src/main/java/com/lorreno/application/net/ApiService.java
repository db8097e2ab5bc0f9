/*
 * Retrofit endpoint declarations for the application-center backend: each method maps to a GET or
 * POST path and returns an RxJava Observable of the parsed body. Query and path parameters are
 * filled per call, and the two sort calls send a SortMenuInfo body and receive a generic Response.
 */
package com.lorreno.application.net;

import com.zennomex.baselibrary.bean.AppAdsInfo;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Banner;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.dto.SortMenuInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * in this class api url list.
 */
public interface ApiService {

    /**
     * 获取banner
     */
    @GET("hipsam/hippius/v1/banner/getBannerOrSplash")
    Observable<ArrayList<Banner>> getBannerOrSplash(@Query("showType") String type,
                                                    @Query("organizationId") String organizationId);

    /**
     * The path begins with a slash, so Retrofit resolves it from the host root rather than
     * relative to the base URL's path; organizationId fills the path segment.
     */
    @GET("/hipsqn/v1/{organizationId}/user-questionnaire-body/get-electronicagreement-questionnaire-filled")
    Observable<ArrayList<Banner>> getElectronicAgreementQuestionnaireFilled(@Path("organizationId") String organizationId, @Query("tenantId") String tenantId);


    /**
     * 获取启动广告状态
     */
    @Deprecated
    @GET("hipsam/hippius/v1/ads/checkStatus")
    Observable<AppAdsInfo> getAppAdsInfo(@Query("organizationId") String organizationId);

    /**
     * 获取启动广告状态2
     */
    @GET("hipsam/hippius/v1/ads/checkStatusV2")
    Observable<ArrayList<AppAdsInfo2>> getAppAdsInfo2(@Query("organizationId") String organizationId);

    /**
     * 获取tab menu信息
     */
    @GET("hipssm/hippius/v1/submenu/appUpdateSceForOneToMany")
    Observable<Menus> getMenus();


    /**
     * Takes no parameters and emits the maintenance lists as one ArrayList.
     */
    @GET("hipssm/hippius/v1/menuMaintenance/getMenuMaintenance")
    Observable<ArrayList<AppMaintenanceList>> getMaintenanceList();

    /**
     * menuIds is sent as one query value; any joining of several ids is left to the caller.
     */
    @GET("hipssm/hippius/v1/subapp-messages/list")
    Observable<ArrayList<MenuUnReadInfo>> getMenuUnReadInfos(@Query("menuIds") String menuIds);

    /**
     * 常规应用排序接口
     */
    @POST("hipssm/hippius/v1/submenuAttach/sortCommonMenu")
    Observable<Response> sortCommonMenu(@Body SortMenuInfo dto);

    /**
     * 主菜单排序接口
     */
    @POST("hipssm/hippius/v1/submenuAttach/sortMainMenu")
    Observable<Response> sortAreaMenu(@Body SortMenuInfo sortMenuInfo);

}
