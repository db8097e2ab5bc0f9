/*
 * Gives other modules the micro apps through IAppsProvider. Almost every method forwards straight
 * to the AppCenter singleton, so results and null cases are AppCenter's. getCommonApps is the
 * exception: it reads the user's stored menus JSON from ACache itself and filters it. init() is
 * for callers that need AppCenter loaded without the applications tab. init(Context) does nothing.
 */
package com.lorreno.application;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.cache.ACache;

import java.util.ArrayList;

/**
 * The micro apps for the other modules, served from AppCenter.
 */
@Route(path = "/catlapps/catlappprovider")
public class AppProvider implements IAppsProvider {

    /**
     * One Gson instance both parses the stored menus and writes the result of getCommonApps.
     */
    private final Gson gson = new Gson();

    @Override
    public void init(Context context) {
    }

    /**
     * Loads the apps when no applications tab does: the stored ones first, then the server's.
     */
    @Override
    public void init() {
        // AppCenter is set up before either load, so the stored apps and the server's go into a
        // ready AppCenter.
        AppCenter.getInstance().init();
        AppCenter.getInstance().loadCacheOnly();
        AppCenter.getInstance().refresh();
    }

    @Override
    public Application getApplicationById(String menuId) {
        return AppCenter.getInstance().getApplicationById(menuId);
    }

    @Override
    public Application getApplicationByCode(String menuCode) {
        return AppCenter.getInstance().getApplicationByCode(menuCode);
    }

    @Override
    public Application getApplicationFromCacheById(String menuId) {
        return AppCenter.getInstance().getApplicationFromCacheByMenuId(menuId);
    }

    @Override
    public Application getApplicationFromCacheByCode(String menuCode) {
        return AppCenter.getInstance().getApplicationFromCacheByMenuCode(menuCode);
    }

    @Override
    public ArrayList<Application> getApplicationsByUrl(String url) {
        return AppCenter.getInstance().getApplicationsByUrl(url);
    }

    @Override
    public ArrayList<Application> getMineApplications() {
        return AppCenter.getInstance().getMineApplications();
    }

    /**
     * The common apps of the organization tenantId as JSON, from the apps stored for this user;
     * "[]" when there are none.
     */
    @Override
    public String getCommonApps(String tenantId) {
        ArrayList<Application> applications = new ArrayList<>();
        Menus menus = null;
        try {
            // The cache key is "menus" followed by the stored user id, so each user's menus are
            // kept apart.
            String json = ACache.get(Hippius.getApplicationContext()).getAsString("menus" + SPConfig.getString("sp_userid", ""));
            // Gson gives null for a null string, which covers a missing cache entry. Malformed
            // JSON is caught below, so either way the result is an empty list rather than an
            // error.
            menus = gson.fromJson(json, Menus.class);
        } catch (Exception e) {
            menus = null;
        }
        if (menus != null && menus.getMenuInfo() != null) {
            for (Menus.OrgMenuInfo info : menus.getMenuInfo()) {
                // A null tenantId matches nothing, and an organization without categories is
                // skipped. Each matching organization adds its apps, so an id that appears twice
                // adds its apps twice.
                if (tenantId != null && tenantId.equals(info.getOrganizationId()) && info.getMenuCateories() != null) {
                    applications.addAll(info.getMenuCateories().getCommonsApplication());
                }
            }
        }
        // The order of the stored menus is kept. For example, two matching entries with 3 and 2
        // common apps give one JSON array of 5.
        return gson.toJson(applications);
    }

    @Override
    public AppMaintenanceList.MaintenanceInfo getMaintenanceInfoByMenuId(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    @Override
    public String getTenantIdByMenuId(String menuId) {
        return AppCenter.getInstance().getTenantIdByMenuId(menuId);
    }

    @Override
    public Organization getTenantInfoByMenuId(String menuId) {
        return AppCenter.getInstance().getTenantInfoByMenuId(menuId);
    }

    @Override
    public AppAdsInfo2 getAppAdsInfo2(String menuId) {
        return AppCenter.getInstance().getAppAdsInfo(menuId);
    }

    @Override
    public void refreshUnReadNum() {
        // The refresh is left to AppCenter's call. The caller gets nothing back here.
        AppCenter.getInstance().getMenuUnReadInfos();
    }
}
