/*
 * Shared base for the application activities. It creates a BaseAppActivityPresenter, registers
 * itself as that presenter's view, and starts the presenter load when views are bound. Sort
 * requests go to the presenter, and a sort success or an error shows its message as a toast. The
 * three data callbacks do nothing here, so subclasses that display data override them.
 */
package com.lorreno.application.activity;

import android.os.Bundle;

import com.lorreno.application.R;
import com.lorreno.application.presenter.BaseAppActivityPresenter;
import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;

import java.util.ArrayList;

public abstract class BaseApplicationActivity extends BaseAppActivity<BaseAppActivityPresenter, IBaseApplicationActivity> implements IBaseApplicationActivity{
    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // A subclass that overrides onBindView without calling super skips this load.
        getPresenter().initData();
    }

    @Override
    protected int getPageColor() {
        return R.color.app_page_color;
    }

    @Override
    protected BaseAppActivityPresenter createPresenter() {
        return new BaseAppActivityPresenter();
    }
    /**
     * The cast reaches the sort methods on the concrete presenter type.
     */
    protected void sortMenuList(ArrayList<Application> mainApplications){
        ((BaseAppActivityPresenter)getPresenter()).sortMenuList(mainApplications);
    };
    /**
     * Uses the presenter's sortAreaMenuList, not sortMenuList.
     */
    protected void sortMainMenu(ArrayList<Application> mainApplications){
        ((BaseAppActivityPresenter)getPresenter()).sortAreaMenuList(mainApplications);
    };

    @Override
    public void onSortMenuSuccess(String msg) {
        Toast(msg);
    }

    @Override
    public void onError(int code, String msg) {
        // Only the message is shown and the error code is ignored.
        Toast(msg);
    }

    @Override
    protected IBaseApplicationActivity createView() {
        // The activity acts as its own view for the presenter.
        return this;
    }

    @Override
    public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus, ArrayList<Application> mainApplications) {

    }

    @Override
    public void onCommonApplications(ArrayList<Application> commonApplications) {

    }

    @Override
    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {

    }

}
