package com.lorreno.application.fragment;

import android.os.Bundle;

import com.lorreno.application.AppCenter;
import com.lorreno.application.presenter.BaseApplicationPresenter;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.BaseAppFragment;

/**
 * Base of the applications tab: its presenter follows AppCenter from the moment the views are
 * bound; a refresh reloads the apps, and choosing an organization shows its apps.
 */
public abstract class BaseApplicationFragment extends BaseAppFragment<BaseApplicationPresenter, IBaseApplicationFragment>
        implements IBaseApplicationFragment {

    @Override
    protected BaseApplicationPresenter createPresenter() {
        return new BaseApplicationPresenter();
    }

    @Override
    protected IBaseApplicationFragment createView() {
        return this;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        getPresenter().initData();
    }

    protected void refresh() {
        getPresenter().refreshData();
    }

    /**
     * Makes orgId the organization whose apps the tab shows, also for the other modules that read
     * the current organization.
     */
    protected void setMasterOrganization(String orgId) {
        Hippius.putConfig("sp_organization_id", orgId);
        getPresenter().setOrgId(orgId);
    }

    @Override
    protected void refreshUnReadNum() {
        AppCenter.getInstance().getMenuUnReadInfos();
    }
}
