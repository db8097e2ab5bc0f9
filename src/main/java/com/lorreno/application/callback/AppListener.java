/*
 * Receiver for app data results, with one callback per kind of list plus error, completion and
 * maintenance events. Each method has an empty body, so a subclass overrides only the events it
 * needs.
 */
package com.lorreno.application.callback;

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.bean.Organization;

import java.util.ArrayList;

public abstract class AppListener {

    /**
     * Ignored by default; an error is reported only to subclasses that override this.
     */
    public void onError(int code, String msg) {
    }

    public void onComplete() {

    }

    /**
     * 主要应用
     */
    public void onMainApplications(ArrayList<Application> list) {

    }

    /**
     * 常用应用
     */
    public void onCommonApplications(ArrayList<Application> list) {

    }

    /**
     * 热门应用
     */
    public void onHotApplications(ArrayList<Application> list) {

    }

    /**
     * 联系人
     */
    public void onContactApplication(ArrayList<Application> list) {

    }

    /**
     * 分类数据
     */
    public void onCategoryMenus(ArrayList<Menus.CategoryMenus> list) {

    }

    /**
     * 部门
     */
    public void onOrganization(ArrayList<Organization> list) {

    }

    /**
     * 菜单未读数
     */
    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> list) {

    }

    /**
     * 我的应用
     */
    public void onMineApplications(ArrayList<Application> list) {

    }

    /**
     * 接收到维护信息
     */
    public void onMaintenanceInfoAccept() {
    }
}
