/*
 * Callback contract for an application-menu screen. It receives the personal common applications,
 * category menus together with the main applications, the main applications alone, unread-message
 * info per menu, failures and the result of a sort.
 */
package com.lorreno.application.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;

import java.util.ArrayList;

public interface IBaseApplicationActivity extends IBaseActivity {
    /**
     * 个人常用应用
     */
    void onCommonApplications(ArrayList<Application> commonApplications);

    /**
     * 获取目录菜单
     */
    void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus, ArrayList<Application> mainApplications);

    /**
     * 主应用菜单
     */
    void onMainApplications(ArrayList<Application> mainApplications);

    /**
     * 未读消息列表
     */
    void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos);

    /**
     * Reports a failure as an integer code with descriptive text.
     */
    void onError(int code, String errorText);

    /**
     * 排序
     */
    void onSortMenuSuccess(String commonApplications);

}
