/*
 * Shows collected items in a ViewPager whose pages come from CollectionPagerAdapter; the screen is
 * opened through its router path or the static startActivity helper. onBindView attaches the
 * adapter, links the tab bar to the pager and gives each tab a custom view from the adapter, then
 * lets the adapter's listener react to tab selection. The tab bar is set up but kept hidden. No
 * presenter or view interface is created, and each lifecycle override reports to Callback before
 * calling super.
 */
package com.lorreno.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lorreno.message.R;
import com.lorreno.message.R2;
import com.lorreno.message.adapter.CollectionPagerAdapter;
import com.dynatrace.android.callback.Callback;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.adpter.BaseFragmentPagerAdapter;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/catlmsg/catlcollection")
public class CollectionListActivity extends BaseActivity {
    @BindView(R2.id.catl_tab_menu)
    TabLayout tabMenu;
    @BindView(R2.id.catl_vp_pager)
    ViewPager viewPager;
    /**
     * The tab loop and the selection listener must use this same instance that is set on the
     * pager.
     */
    private BaseFragmentPagerAdapter pagerAdapter;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CollectionListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_collection;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        pagerAdapter = new CollectionPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching among a few
        // pages does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        tabMenu.setVisibility(View.GONE);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views below must be
        // set after this call or they would be replaced.
        tabMenu.setupWithViewPager(viewPager);
        for (int j = 0; j < tabMenu.getTabCount(); j++) {
            TabLayout.Tab tabAt = tabMenu.getTabAt(j);
            if (tabAt != null) {
                // Only the first tab (j == 0) is drawn as selected, matching the pager's starting
                // page.
                tabAt.setCustomView(pagerAdapter.getCustomView(j, j == 0, R.color.me_page_color));
            }
        }
        tabMenu.addOnTabSelectedListener(pagerAdapter.onTabSelectedListener);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Callback.onCreate(this);
        super.onCreate(bundle);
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
    protected void onPostCreate(Bundle bundle) {
        Callback.onPostCreate(this);
        super.onPostCreate(bundle);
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
        Callback.onStop(this);
        super.onStop();
    }
}
