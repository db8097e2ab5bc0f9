/*
 * Callback contract through which a fragment receives application-home data: banners,
 * organizations, launch-ad settings, unread counts, maintenance info and common apps, each through
 * its own method, plus error callbacks and onComplete when loading ends.
 */
package com.lorreno.application.fragment;

import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Banner;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IBaseApplicationFragment extends IBaseFragment {
    void onBannerList(ArrayList<Banner> list);

    void onOrganizations(ArrayList<Organization> list);

    void onAppAdsInfo(boolean isEnabled, ArrayList<AppAdsInfo2> appAdsInfo2s, String logoUrl);

    void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos);

    void onMaintenanceInfo();

    void onCommonApplications(ArrayList<Application> list);

    //接口获取信息结束
    void onComplete();

    void onError(int errorCode, String errorMessage);

    void onElectronicAgreementQuestionnaireFilledAccept(ArrayList<Banner> list);

    void onElectronicAgreementQuestionnaireFilledError();

    void onBannerError();

    /**
     * Both default methods have empty bodies, so implementers override them only when they show
     * category menus or shortcut apps.
     */
    default void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus){

    }

    default void onShortcutApplications(ArrayList<Application> shortcutApplications){

    }
}
