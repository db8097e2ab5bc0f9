/*
 * Shows one page of common apps in a four-column grid and opens an app when its tile is tapped.
 * The host pushes data in through onApplicationUpdate, onMenuUnReadInfos and onDownloadUpdate, and
 * each of these may arrive before onBindView. The two lists are filled in place, so the adapter
 * built in onBindView sees later updates. Each update only refreshes the adapter once it exists.
 * Maintenance lookups and unread refreshes go to the AppCenter singleton.
 */
package com.lorreno.application.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.application.AppCenter;
import com.lorreno.application.R;
import com.lorreno.application.activity.ApplicationActivity;
import com.lorreno.application.adapter.ApplicationAdapter;
import com.lorreno.application.callback.IApp;
import com.lorreno.application.util.VibrateUtils;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;

import java.util.ArrayList;

/**
 * One page of the common apps on the applications tab, four to a row; the "more" tile opens all
 * apps.
 */
public class CommonAppFragment extends BaseAppFragment implements IApp {

    /**
     * The same instance is handed to the adapter, so updates clear and refill it rather than
     * replacing it.
     */
    private final ArrayList<Application> mApplications = new ArrayList<>();
    private final ArrayList<MenuUnReadInfo> mMenuUnReadInfos = new ArrayList<>();
    /**
     * Stays null until onBindView, which is why every update method checks it.
     */
    private ApplicationAdapter mAdapter;

    public static CommonAppFragment newInstance() {
        return new CommonAppFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.app_fragment_common_app;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        RecyclerView rcvApps = getRootView().findViewById(R.id.catl_rcv_apps);
        // With four spans, positions 0 to 3 form the first row, 4 to 7 the second, and so on.
        rcvApps.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new ApplicationAdapter(getContext(), mApplications, ARouter.getInstance().navigation(IAppsProvider.class));
        mAdapter.setAppManager(this);
        mAdapter.onMenuUnReadInfos(mMenuUnReadInfos);
        // Every tap vibrates first. The "more" tile opens the full app list; any other tile goes
        // to openApplication from the base class.
        mAdapter.setOnItemClickListener(position -> {
            Application application = mApplications.get(position);
            VibrateUtils.getInstance().vibrate(getActivity());
            if ("application_type_more".equals(application.getMenuType())) {
                ApplicationActivity.startActivity(getActivity(), false);
            } else {
                openApplication(application);
            }
        });
        rcvApps.setAdapter(mAdapter);
    }

    /**
     * The apps of this page; may come before the page's views exist.
     */
    public void onApplicationUpdate(ArrayList<Application> applications) {
        // Clearing before adding makes an empty list empty the grid.
        mApplications.clear();
        mApplications.addAll(applications);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        // A null list is ignored and the previous unread counts stay. An empty list clears them.
        if (menuUnReadInfos == null) {
            return;
        }
        mMenuUnReadInfos.clear();
        mMenuUnReadInfos.addAll(menuUnReadInfos);
        if (mAdapter != null) {
            mAdapter.onMenuUnReadInfos(mMenuUnReadInfos);
        }
    }

    @Override
    public void onDownloadUpdate(AppDownloadEvent event) {
        // The base class handles the event first; the adapter then updates the tile's status.
        super.onDownloadUpdate(event);
        if (mAdapter != null) {
            mAdapter.updateStatus(event);
        }
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    @Override
    protected void refreshUnReadNum() {
        // This only starts AppCenter's request for unread counts; no result is used here.
        AppCenter.getInstance().getMenuUnReadInfos();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The page runs without a presenter or view contract, so both factories return null.
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
