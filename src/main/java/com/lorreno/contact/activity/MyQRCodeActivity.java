/*
 * Shows a tenant's QR codes as pages of a ViewPager, with a TabLayout on top. startActivity passes
 * the tenant id as an extra. onBindView reads the id, builds the adapter over an initially empty
 * list, and asks the presenter for the codes. Results come back through onQRCodeInfos. On success
 * it fills the shared list, refreshes the adapter and styles each tab; on failure it shows the
 * error as a toast.
 */
package com.lorreno.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.lorreno.contact.adapter.QRCodePagerAdapter;
import com.lorreno.contact.presenter.QRCodeActPresenter;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.QRCodeInfo;

import java.util.ArrayList;

public class MyQRCodeActivity extends BaseActivity<QRCodeActPresenter, IMyQRCodeActivity> implements IMyQRCodeActivity {

    public static final String TENANT_ID = "TENANT_ID";
    @BindView(R2.id.catl_tab_menu)
    TabLayout tabMenu;
    @BindView(R2.id.catl_v_pager)
    ViewPager viewPager;
    private String mTenantId;
    /**
     * The adapter reads this same list, so pages appear by adding to it and then notifying the
     * adapter.
     */
    private ArrayList<QRCodeInfo> mQRCodes = new ArrayList<>();
    private QRCodePagerAdapter mCodePageAdapter;

    public static void startActivity(Activity comeActivity, String tenantId) {
        Intent intent = new Intent(comeActivity, MyQRCodeActivity.class);
        intent.putExtra(TENANT_ID, tenantId);
        comeActivity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_qrcode;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Order matters here: the tenant id must be read before init() passes it to the adapter
        // and before the request uses it.
        readIntent(getIntent());
        init();
        getPresenter().getQRCodes(mTenantId);
    }

    private void init() {
        mCodePageAdapter = new QRCodePagerAdapter(MyQRCodeActivity.this, getSupportFragmentManager(),
                mQRCodes, mTenantId);
        viewPager.setAdapter(mCodePageAdapter);
        // setupWithViewPager builds one tab per adapter page, so the tab count follows the page
        // count after each notifyDataSetChanged.
        tabMenu.setupWithViewPager(viewPager);
    }

    private void readIntent(Intent intent) {
        mTenantId = intent.getStringExtra(TENANT_ID);
    }

    @Override
    public void onQRCodeInfos(boolean isSuccess, ArrayList<QRCodeInfo> qrCodeInfos, String errorMsg) {
        if (isSuccess) {
            // With three or fewer codes the tabs switch to fixed mode. With more, whatever mode
            // the layout set is kept.
            if (qrCodeInfos.size() <= 3) {
                tabMenu.setTabMode(TabLayout.MODE_FIXED);
            }
            mQRCodes.addAll(qrCodeInfos);
            mCodePageAdapter.notifyDataSetChanged();
            // Custom tab views are set only after notifyDataSetChanged, because the tabs exist
            // only once the adapter reports its pages. Only tab 0 gets true as its second
            // argument, so with three codes the calls pass true, false, false.
            for (int i = 0; i < tabMenu.getTabCount(); i++) {
                tabMenu.getTabAt(i).setCustomView(mCodePageAdapter.getCustomView(i, i == 0, R.color.me_page_color));
            }
            // With exactly one code, the nav_bar view inside the first tab's custom view is
            // hidden.
            if (qrCodeInfos.size() == 1) {
                tabMenu.getTabAt(0).getCustomView().findViewById(com.zennomex.baselibrary.R.id.nav_bar).setVisibility(View.GONE);
            }
            tabMenu.addOnTabSelectedListener(mCodePageAdapter.onTabSelectedListener);
        } else {
            Toast(errorMsg);
        }
    }

    @Override
    protected QRCodeActPresenter createPresenter() {
        return new QRCodeActPresenter();
    }

    @Override
    protected IMyQRCodeActivity createView() {
        return this;
    }

}
