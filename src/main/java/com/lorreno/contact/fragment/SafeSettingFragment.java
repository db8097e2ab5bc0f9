/*
 * Security settings screen with per-user switches for a pattern lock and a fingerprint lock. It
 * also has rows to change the pattern, bind a phone and bind third-party accounts. Switch states
 * come from SPConfig keys suffixed with the current user id. init reloads them both on bind and
 * each time the fragment becomes visible, so a value written while another fragment was on top
 * shows on return. Turning a switch on only opens the lock setup fragment found through ARouter,
 * while turning it off writes false at once. The screen has no presenter or view contract.
 */
package com.lorreno.contact.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.lorreno.contact.activity.BindPhoneActivity;
import com.lorreno.contact.activity.SettingActivity;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.ErrorFragment;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.SwitchView;

public class SafeSettingFragment extends BaseFragment {

    @BindView(R2.id.catl_switch_pattern)
    SwitchView switchPattern;
    @BindView(R2.id.catl_switch_fingerprint)
    SwitchView switchFingerPrint;
    @BindView(R2.id.catl_rlt_pattern)
    RelativeLayout rltPattern;
    @BindView(R2.id.catl_rlt_fingerprint)
    RelativeLayout rltFingerprint;
    @BindView(R2.id.catl_rlt_update_pattern)
    RelativeLayout rltUpdatePattern;
    @BindView(R2.id.catl_rlt_bind_phone)
    RelativeLayout rltBindPhone;
    @BindView(R2.id.catl_rlt_bind_third)
    RelativeLayout rltBindThird;
    /**
     * Cached from SPConfig by init; only the toggleToOff handlers write them back.
     */
    private boolean patternOpen;
    private boolean fingerprintOpen;
    /**
     * User id appended to each lock preference key, so each account keeps its own switch states.
     */
    private String mOwnerId;

    public static SafeSettingFragment newInstance() {
        return new SafeSettingFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        setView();
        // setView runs before init here, while onBindView calls init alone, so row visibility is
        // first set when the fragment becomes visible.
        init();
    }

    private void init() {
        mOwnerId = SPConfig.getString("sp_userid", "");
        // Example: for user 42 this reads the key sp_pattern_lock_enable42.
        patternOpen = SPConfig.getBoolean("sp_pattern_lock_enable" + mOwnerId, false);
        fingerprintOpen = SPConfig.getBoolean("sp_fingerprint_lock_enable" + mOwnerId, false);
        // The change-pattern row shows only while the pattern lock is on.
        rltUpdatePattern.setVisibility(patternOpen ? View.VISIBLE : View.GONE);
        switchPattern.setOpened(patternOpen);
        switchFingerPrint.setOpened(fingerprintOpen);
        switchPattern.setOnStateChangedListener(onPatternStateChangedListener);
        switchFingerPrint.setOnStateChangedListener(onFingerprintStateChangedListener);
    }

    private void setView() {
        rltPattern.setVisibility(View.VISIBLE);
        rltFingerprint.setVisibility(Utils.isFingerprintEnable() ? View.VISIBLE : View.GONE);
        rltBindPhone.setVisibility(View.VISIBLE);
        // isThirdPartLoginEnable returns false here, so this row stays hidden unless a subclass
        // overrides it.
        rltBindThird.setVisibility(isThirdPartLoginEnable() ? View.VISIBLE : View.GONE);
    }

    private SwitchView.OnStateChangedListener onPatternStateChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            // This handler sets neither the switch nor the stored flag; init reloads both from
            // SPConfig when this fragment is visible again.
            start(getPatternFragment());
        }

        @Override
        public void toggleToOff(SwitchView view) {
            // Clears the cache, the switch, the change-pattern row and the stored flag together so
            // they stay in step.
            patternOpen = false;
            view.setOpened(false);
            rltUpdatePattern.setVisibility(SafeSettingFragment.this.patternOpen ? View.VISIBLE : View.GONE);
            SPConfig.putBoolean("sp_pattern_lock_enable" + mOwnerId, false);
        }
    };

    private SwitchView.OnStateChangedListener onFingerprintStateChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            start(getFingerprintFragment());
        }

        @Override
        public void toggleToOff(SwitchView view) {
            fingerprintOpen = false;
            view.setOpened(false);
            SPConfig.putBoolean("sp_fingerprint_lock_enable" + mOwnerId, false);
        }
    };

    /**
     * Protected so that a subclass can show the third-party binding row.
     */
    protected boolean isThirdPartLoginEnable() {
        return false;
    }

    @OnClick(R2.id.catl_rlt_update_pattern)
    void onUpdatePattern() {
        //如果当前手势开关是打开状态，就是修改手势密码
        start(CheckAccountFragment.newInstance(CheckAccountFragment.TYPE_UPDATE_PATTERN));
    }

    @OnClick(R2.id.catl_rlt_bind_phone)
    void onBindPhone() {
        // The host must be SettingActivity; any other host throws ClassCastException here.
        BindPhoneActivity.startActivity(getActivity(), ((SettingActivity) getActivity()).getPhone());
    }

    @OnClick(R2.id.catl_rlt_bind_third)
    void onBindThird(View view) {
        start(BindThirdPartFragment.newInstance());
    }

    /**
     * Resolves the pattern fragment by route. If the route yields nothing, an ErrorFragment is
     * returned; otherwise the fragment gets a type argument of TYPE_SET_LOCK_FROM_SETTING.
     */
    private BaseFragment getPatternFragment() {
        BaseFragment fragment = (BaseFragment) ARouter.getInstance().build("/catllock/catlpatternfragment")
                .navigation();
        if (fragment == null) {
            return ErrorFragment.newInstance();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", Constants.PatternFrgPage.TYPE_SET_LOCK_FROM_SETTING);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same lookup as getPatternFragment, with the fingerprint route and the FingerFrgPage
     * constant.
     */
    private BaseFragment getFingerprintFragment() {
        BaseFragment fragment = (BaseFragment) ARouter.getInstance().build("/catllock/catlfingerprintfragment")
                .navigation();
        if (fragment == null) {
            return ErrorFragment.newInstance();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", Constants.FingerFrgPage.TYPE_SET_LOCK_FROM_SETTING);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_safe_setting;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this screen reads and writes SPConfig directly, without a
        // presenter.
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
