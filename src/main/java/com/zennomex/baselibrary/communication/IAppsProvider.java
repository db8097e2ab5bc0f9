package com.zennomex.baselibrary.communication;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Organization;

import java.util.ArrayList;

/**
 * The micro apps of the user's organisations, served by the applications module
 * (route "/catlapps/catlappprovider").
 */
public interface IAppsProvider extends IProvider {

    /**
     * Loads the app lists (cache first, then the server).
     */
    void init();

    Application getApplicationById(String menuId);

    Application getApplicationByCode(String menuCode);

    Application getApplicationFromCacheById(String menuId);

    Application getApplicationFromCacheByCode(String menuCode);

    ArrayList<Application> getApplicationsByUrl(String url);

    ArrayList<Application> getMineApplications();

    /**
     * The common apps of a tenant as JSON.
     */
    String getCommonApps(String tenantId);

    AppMaintenanceList.MaintenanceInfo getMaintenanceInfoByMenuId(String menuId);

    String getTenantIdByMenuId(String menuId);

    Organization getTenantInfoByMenuId(String menuId);

    AppAdsInfo2 getAppAdsInfo2(String menuId);

    void refreshUnReadNum();
}
