/*
 * Builds a settings screen with buttons for logout and for setting up or turning off fingerprint
 * and pattern locks for the current user. onBindView injects iAppsProvider through ARouter and
 * reads the stored user id. The lock-clearing handlers append that id to their preference keys, so
 * each user has separate lock flags. Setting up a lock opens the login route, with a type extra
 * that chooses the fingerprint or pattern flow. Each time the fragment becomes visible, it copies
 * the provider's app list into mMineApplications.
 */
package com.lorreno.contact.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

public class MeFragment extends BaseFragment {
    private static final String TAG = MeFragment.class.getSimpleName();
    /**
     * Package-visible so the injector in this package can assign it. It stays null until injection
     * runs or if no provider is found, which onMineApplications checks.
     */
    IAppsProvider iAppsProvider;
    private ArrayList<Application> mMineApplications = new ArrayList<>();

    /**
     * Read once in onBindView. If no id is stored it is an empty string, and the lock keys get no
     * suffix.
     */
    private String mUserId;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Must run before iAppsProvider is used, or the field is still null.
        ARouter.getInstance().inject(this);

        mUserId = SPConfig.getString("sp_userid", "");
    }

    @OnClick(R2.id.catl_btn_logout)
    public void onLogoutClick(View view) {
        Utils.logout();
        getActivity().finish();

        // Clears the password by writing an empty string, not by removing the key.
        SPConfig.putString("sp_login_password", "");
    }

    @OnClick(R2.id.catl_btn_open_fingerprint)
    public void onOpenFingerprint() {
        // The login activity does the setup; TYPE_FINGERPRINT_SET tells it to show the fingerprint
        // flow.
        ARouter
                .getInstance()
                .build("/catllogin/catlloginctivity")
                .withInt(Constants.LoginPage.TYPE, Constants.LoginPage.TYPE_FINGERPRINT_SET)
                .navigation(getActivity());
    }

    @OnClick(R2.id.catl_btn_clear_fingerprint)
    public void onClearFingerprint() {
        // The key carries the user id, so for user "42" this writes "sp_fingerprint_lock_enable42"
        // and only that user's flag changes.
        SPConfig.putBoolean("sp_fingerprint_lock_enable" + mUserId, false);
    }

    @OnClick(R2.id.catl_btn_open_pattern)
    public void onOpenPattern() {
        ARouter
                .getInstance()
                .build("/catllogin/catlloginctivity")
                .withInt(Constants.LoginPage.TYPE, Constants.LoginPage.TYPE_PATTERN_SET)
                .navigation(getActivity());
    }

    @OnClick(R2.id.catl_btn_clear_pattern)
    public void onClearPattern() {
        SPConfig.putBoolean("sp_pattern_lock_enable" + mUserId, false);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every visibility change, not just the first display, so the list is refreshed
        // each time.
        onMineApplications();
    }

    private void onMineApplications() {
        // If the provider or its list is null, the refresh is skipped and the previous contents
        // are kept.
        if (iAppsProvider != null) {
            ArrayList<Application> myApplications = iAppsProvider.getMineApplications();
            if (myApplications != null) {
                Toast("我的应用数量" + myApplications.size());
                // Clearing and then adding copies the elements, so later changes to the provider's
                // list don't affect this one.
                mMineApplications.clear();
                mMineApplications.addAll(myApplications);
            }
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_me;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

}
