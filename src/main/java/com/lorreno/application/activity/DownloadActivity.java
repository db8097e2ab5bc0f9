/*
 * Shows downloadable applications grouped into pages, with one ViewPager tab per page, and reloads
 * the cached application list when download events arrive. onBindView reads the launch extras,
 * starts the presenter and subscribes to AppDownloadEvent on the main thread. onPageApplications
 * then builds the adapter and tabs from the page list and selects the tab whose page code matches
 * the extra. The subscription is held in compositeDisposable and is cleared in onDestroy.
 */
package com.lorreno.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.application.R;
import com.lorreno.application.adapter.DownloadPagerAdapter;
import com.lorreno.application.presenter.DownloadActPresenter;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.PageApplications;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/catlapps/catldownloadactivity")
public class DownloadActivity extends BaseActivity<DownloadActPresenter, IDownloadActivity> implements IDownloadActivity {

    private static final String TAG = "DownloadActivity";

    @BindView(R.id.catl_tab_menu)
    TabLayout tabMenu;

    @BindView(R.id.catl_vp_pager)
    ViewPager vpPager;

    @BindView(R.id.catl_header_bar)
    HeaderBar headerBar;

    private String pageCode;
    private int pageColor;

    private DownloadPagerAdapter pagerAdapter;
    /**
     * Holds the RxBus subscription so onDestroy can drop it; it is created at construction so it
     * exists before onBindView adds to it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Launch helper; the extra keys here must match the ones readIntent reads back.
     */
    public static void startActivity(Activity activity, String pageCode, int color) {
        final Intent intent = new Intent(activity, DownloadActivity.class);
        intent.putExtra("PAGE_CODE", pageCode);
        intent.putExtra("PAGE_COLOR", color);
        activity.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.app_activity_download;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // ARouter injection runs before anything else so routed fields are set before the
        // presenter starts.
        ARouter.getInstance().inject(this);
        readIntent();
        getPresenter().init();
        headerBar.setIvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDownloadSetActivity.startActivity(DownloadActivity.this);
            }
        });

        // Events are observed on the main thread, so onDownloadUpdate runs on the UI thread.
        compositeDisposable.add(RxBus.get()
                .register(AppDownloadEvent.class, AndroidSchedulers.mainThread(), new Consumer<AppDownloadEvent>() {
                    @Override
                    public void accept(AppDownloadEvent event) throws Exception {
                        onDownloadUpdate(event);
                    }
                }));
    }

    private void readIntent() {
        pageCode = getIntent().getStringExtra("PAGE_CODE");
        // A missing color falls back to 0.
        pageColor = getIntent().getIntExtra("PAGE_COLOR", 0);
    }

    private void onDownloadUpdate(AppDownloadEvent event) {
        // Only statuses 2 and 4 trigger a reload of the cached application list; every other
        // status is ignored.
        if (event.getStatus() == 2 || event.getStatus() == 4) {
            getPresenter().initAppCacheList();
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    /**
     * 根据menuID去找对应的TApplication
     *
     * @param menuId 应用Id
     * @return TApplication
     */
    public TApplication getCacheApplicationByMenuId(String menuId) {
        return getPresenter().getCacheApplicationByMenuId(menuId);
    }

    @Override
    protected DownloadActPresenter createPresenter() {
        return new DownloadActPresenter();
    }

    @Override
    public void onPageApplications(ArrayList<PageApplications> pageApplications) {
        // A new adapter is built on each call and is given the page color used for tab styling.
        pagerAdapter = new DownloadPagerAdapter(this, getSupportFragmentManager(), pageApplications, pageColor);
        vpPager.setAdapter(pagerAdapter);
        tabMenu.setupWithViewPager(vpPager);
        // Keeps every page alive off screen, so switching tabs does not recreate fragments; for
        // example, 5 pages give a limit of 5.
        vpPager.setOffscreenPageLimit(pageApplications.size());
        tabMenu.setupWithViewPager(vpPager);
        // Replaces each tab with a custom view; only index 0 starts styled as selected, which
        // matches the ViewPager's initial page.
        for (int i = 0; i < tabMenu.getTabCount(); i++) {
            TabLayout.Tab tab = tabMenu.getTabAt(i);
            tab.setCustomView(pagerAdapter.getCustomView(i, i == 0, pageColor));
        }
        // The adapter's listener restyles tabs on later selection changes, including the jump made
        // by setCurrentItem below.
        tabMenu.addOnTabSelectedListener(pagerAdapter.onTabSelectedListener);
        // Without a page code the pager stays on the first page.
        if (pageCode != null) {
            int position = getPageCodePosition(pageApplications);
            vpPager.setCurrentItem(position);
        }
        // With four or fewer tabs they share the width evenly, and more tabs keep the mode set in
        // the layout; for example, 3 pages give fixed tabs.
        if (pagerAdapter.getCount() <= 4) {
            tabMenu.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    @Override
    public String getTabName(String pageCode) {
        return Utils.getString(pageCode, getApplicationContext());
    }

    /**
     * Linear search for the page whose code equals pageCode; with pages A, B, C and pageCode "C"
     * it returns 2, and an unknown code falls back to 0. It is called only when pageCode is
     * non-null.
     */
    private int getPageCodePosition(ArrayList<PageApplications> pageApplications) {
        for (int i = 0; i < pageApplications.size(); i++) {
            if (pageCode.equals(pageApplications.get(i).getPageCode())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy stops further bus events from reaching this activity
        // after it is torn down.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }
}
