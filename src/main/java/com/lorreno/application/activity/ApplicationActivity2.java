/*
 * Shows the application menu pages in a pager in one of two modes: simple mode shows a title and
 * hides the tabs, and full mode shows tabs. A caller launches it through startActivity, which
 * stores the anchor category id and the simple flag as extras. onBindView injects the provider,
 * reads those extras and builds the pager adapter, in that order. Presenter callbacks then pass
 * each data set to the adapter, so the adapter must exist before they arrive. The edit and finish
 * clicks switch the header buttons, the adapter's mode and pager swiping between editing and
 * browsing.
 */
package com.lorreno.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.application.AppCenter;
import com.lorreno.application.R;
import com.lorreno.application.R2;
import com.lorreno.application.adapter.ApplicationPagerAdapter;
import com.dynatrace.android.callback.Callback;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.NoScrollViewPager;

import java.util.ArrayList;

public class ApplicationActivity2 extends BaseApplicationActivity implements IBaseApplicationActivity {

    /**
     * Intent extra keys written by startActivity and read back by readIntent.
     */
    public static final String ANCHOR_CATEGORY_ID = "anchor_category_id";
    public static final String SIMPLE = "simple";
    private String anchorCategoryId;
    /**
     * Defaults to false when the extra is absent, which selects full mode with tabs.
     */
    private boolean simple;
    /**
     * Counts initData calls until the data is loaded
     */
    private int initDataCalls = 0;

    @BindView(R2.id.catl_iv_close)
    ImageView ivClose;
    @BindView(R2.id.catl_tv_close)
    TextView tvClose;
    @BindView(R2.id.catl_iv_edit)
    ImageView ivEdit;
    @BindView(R2.id.catl_tv_finish)
    TextView tvFinish;
    @BindView(R2.id.catl_tab_menu)
    TabLayout tabMenu;
    @BindView(R2.id.catl_vp_pager)
    NoScrollViewPager vpPager;
    @BindView(R2.id.catl_tv_title)
    TextView tvTitle;

    @Autowired
    IAppsProvider iAppsProvider;
    private ApplicationPagerAdapter mPagerAdapter;

    /**
     * The simple flag chooses the header layout in init and sets how many initData calls trigger a
     * load.
     */
    public static void startActivity(Activity activity, String anchorCategoryId, boolean simple) {
        Intent intent = new Intent(activity, ApplicationActivity2.class);
        intent.putExtra(ANCHOR_CATEGORY_ID, anchorCategoryId);
        intent.putExtra(SIMPLE, simple);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.app_activity_application2;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Must run before init, because init passes iAppsProvider to the adapter.
        ARouter.getInstance().inject(this);
        // Must run before init, which branches on simple and passes anchorCategoryId to the
        // adapter. This override does not call super, so the base class's immediate presenter load
        // is skipped and loading goes through initData's call counter.
        readIntent(getIntent());
        init();
    }

    @OnClick(R2.id.catl_iv_edit)
    public void onEditClick() {
        // Enters edit mode: the finish text replaces the edit icon, the close text replaces the
        // close icon, and the adapter switches mode. Swiping is locked so the page being edited
        // stays in place.
        ivEdit.setVisibility(View.GONE);
        tvFinish.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.GONE);
        tvClose.setVisibility(View.VISIBLE);
        mPagerAdapter.onEditClick();
        vpPager.setScrollAble(false);
        tvTitle.setText(Utils.getString(R.string.base_edit_common_apps));
    }

    @OnClick({R2.id.catl_iv_close, R2.id.catl_tv_close})
    public void onCloseClick() {
        // Both the close icon and the close text lead here.
        onBackPressedSupport();
    }

    @OnClick(R2.id.catl_tv_finish)
    public void onFinishClick() {
        // Reverses onEditClick exactly, restoring the icons, the browse mode, swiping and the
        // default title.
        tvFinish.setVisibility(View.GONE);
        ivEdit.setVisibility(View.VISIBLE);
        tvClose.setVisibility(View.GONE);
        ivClose.setVisibility(View.VISIBLE);
        mPagerAdapter.onFinishClick();
        vpPager.setScrollAble(true);
        tvTitle.setText(Utils.getString(R.string.base_more_application));
    }


    /**
     * 获取全部数据
     */
    public void initData() {
        // Full mode loads on every second call and simple mode on every call. For example, in full
        // mode the first call makes the count 1 and does nothing, and the second makes it 2,
        // resets it and loads.
        initDataCalls = initDataCalls + 1;
        // Because && binds tighter than ||, this reads as (!simple && count == 2) || (simple &&
        // count == 1).
        if (!simple && initDataCalls == 2 || simple && initDataCalls == 1) {
            // The reset lets the next pair of calls, or the next single call in simple mode,
            // trigger another load.
            initDataCalls = 0;
            getPresenter().initData();
        }
    }


    @Override
    protected void refreshUnReadNum() {
        super.refreshUnReadNum();
        // After the base refresh, also asks the AppCenter singleton for the menu unread info.
        AppCenter.getInstance().getMenuUnReadInfos();
    }

    private void readIntent(Intent intent) {
        anchorCategoryId = intent.getStringExtra(ANCHOR_CATEGORY_ID);
        simple = intent.getBooleanExtra(SIMPLE, false);
    }

    private void init() {
        if (simple) {
            tvTitle.setVisibility(View.VISIBLE);
            tabMenu.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.GONE);
            tabMenu.setVisibility(View.VISIBLE);
        }
        // The adapter receives the mode, the anchor category and the provider, so the pages it
        // creates depend on readIntent and injection having run first.
        mPagerAdapter = new ApplicationPagerAdapter(this, getSupportFragmentManager(), anchorCategoryId, simple, iAppsProvider);
        vpPager.setAdapter(mPagerAdapter);
        // This creates the tabs from the adapter's pages, so custom tab views can only be set
        // after it.
        tabMenu.setupWithViewPager(vpPager);
        for (int i = 0; i < tabMenu.getTabCount(); i++) {
            TabLayout.Tab tab = tabMenu.getTabAt(i);
            // getTabAt can return null, so such tabs are skipped.
            if (tab != null) {
                // The first tab gets the selected look (i == 0), because the pager starts on page
                // 0.
                tab.setCustomView(mPagerAdapter.getCustomView(i, i == 0, Utils.getColor(R.color.app_page_color)));
            }
        }
        // The adapter's listener reacts to later tab changes, for example by restyling the custom
        // views.
        tabMenu.addOnTabSelectedListener(mPagerAdapter.onTabSelectedListener);
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        // The provider is null if the router found no implementation, and then no maintenance info
        // is reported.
        if (iAppsProvider != null) {
            return iAppsProvider.getMaintenanceInfoByMenuId(menuId);
        }
        return null;
    }


    @Override
    public void sortMenuList(ArrayList<Application> mainApplications) {
        // Delegates to the base class, which forwards the list to the presenter's sortMenuList.
        super.sortMenuList(mainApplications);
    }

    public void sortMainMenuList(ArrayList<Application> applications) {
        // Goes through the base sortMainMenu, which calls the presenter's sortAreaMenuList.
        super.sortMainMenu(applications);
    }

    @Override
    public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus, ArrayList<Application> mainApplications) {
        // Each data callback forwards to the adapter built in init, so a callback that arrives
        // before init would hit a null adapter.
        mPagerAdapter.onCategoryMenus(categoryMenus, mainApplications);
    }

    @Override
    public void onCommonApplications(ArrayList<Application> commonApplications) {
        mPagerAdapter.onCommonApplications(commonApplications);
    }

    @Override
    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        mPagerAdapter.onMenuUnReadInfos(menuUnReadInfos);
    }

    @Override
    public void onMainApplications(ArrayList<Application> applications) {
        mPagerAdapter.onMainApplications(applications);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the Dynatrace Callback before the
        // superclass handles it.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Same pattern as above: report to Callback first, then call super.
        Callback.onStop(this);
        super.onStop();
    }
}
