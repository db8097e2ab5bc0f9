/*
 * Runs a settings screen that shows the saved language, opens sub-screens and the system
 * app-details page, and drives an on/off switch for a phone-state listener through CallHelper.
 * Turning the switch on starts a chain: the READ_PHONE_STATE and READ_CALL_LOG runtime permissions
 * first, then the overlay ("float") permission, and only then starting the listener. Turning it
 * off stops the listener. The switch state is set in three places: onBindView, the permission
 * chain, and onResume. onResume re-checks all conditions, so coming back from a system settings
 * page can turn the switch on and start the listener.
 */
package com.lorreno.contact.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorreno.contact.R;
import com.lorreno.contact.service.CallHelper;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.webview.WebActivity;

import java.util.Objects;

public class SettingFragment extends BaseFragment {

    private static final String TAG = "SettingFragment";
    @BindView(R.id.catl_tv_current_language)
    TextView tvCurrentLanguage;
    @BindView(R.id.catl_rlt_safe)
    RelativeLayout rltSafe;
    @BindView(R.id.catl_rlt_information)
    RelativeLayout rltInformation;
    @BindView(R.id.catl_rlt_language)
    RelativeLayout rltLanguage;
    @BindView(R.id.catl_rlt_clear_cache)
    RelativeLayout rltClearCache;
    @BindView(R.id.catl_view_border_1)
    View vBorder1;
    @BindView(R.id.catl_view_border_2)
    View vBorder2;
    @BindView(R.id.switch_call_service)
    SwitchView svCallService;
    @BindView(R.id.rlt_call_permission_notice)
    RelativeLayout rltCallPermissionNotice;
    @BindView(R.id.catl_rlt_call_permission_setting_help)
    RelativeLayout rltCallPermissionSettingHelp;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results with any
     * other request code are ignored here.
     */
    private static final int REQUEST_CODE_PHONE_PERMISSION = 0x1005;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        setView();
        // A saved "sp_lang" value wins over the device language. For any value other than zh_CN,
        // ja or en, the label keeps whatever text the layout gives it.
        String lang = SPConfig.getString("sp_lang", Utils.getLanguage());
        if ("zh_CN".equals(lang)) {//中文
            tvCurrentLanguage.setText(Utils.getString(R.string.base_lang_zh));
        } else if ("ja".equals(lang)) {//日文
            tvCurrentLanguage.setText(Utils.getString(R.string.base_lang_jp));
        } else if ("en".equals(lang)) {
            tvCurrentLanguage.setText(Utils.getString(R.string.base_lang_en));
        }
    }


    private void setView() {
        rltSafe.setVisibility(View.VISIBLE);

        rltInformation.setVisibility(View.VISIBLE);
        rltLanguage.setVisibility(View.VISIBLE);
        rltClearCache.setVisibility(View.GONE);
        // A border is shown only when both rows it separates are visible. With the settings above,
        // border 1 shows (safe and information are visible) and border 2 is hidden (clear cache is
        // GONE).
        vBorder1.setVisibility(rltSafe.getVisibility() == View.GONE || rltInformation.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
        vBorder2.setVisibility(rltLanguage.getVisibility() == View.GONE || rltClearCache.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
        isPhoneStateListener();
        svCallService.setOnStateChangedListener(onStateChangedListener);
    }

    /**
     * The switch shows on only when CallHelper's stored switch flag is on and overlay permission
     * is held; the runtime phone permissions are not checked here, unlike in onResume.
     */
    void isPhoneStateListener(){
        //如果权限开启
        if(CallHelper.isPhoneListenerSwitchON() && CallHelper.checkFloatPermission(getActivity())){
            svCallService.setOpened(true);
        }else{
            svCallService.setOpened(false);
        }
    }

    private void doCheckPermission() {
        // Both permissions must already be held; if either one is missing, both are requested
        // together.
        if (hasPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG")) {
            checkFloatPermission();
        } else {
            requestPermissions(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG"}, REQUEST_CODE_PHONE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is judged by re-checking the permissions rather than by reading grantResults.
        // On denial no branch runs and the switch is not reset here.
        if (requestCode == REQUEST_CODE_PHONE_PERMISSION) {
            if (hasPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG")) {
                checkFloatPermission();
            }
        }
    }

    private void checkFloatPermission() {
        // This is the last step of the chain: with overlay permission the listener starts and the
        // switch shows on. Without it the switch is forced off and the user is sent to grant it;
        // onResume picks up the grant on return.
        if (CallHelper.checkFloatPermission(Objects.requireNonNull(getActivity()).getApplicationContext())) {
            CallHelper.startPhoneStateListener(Objects.requireNonNull(getActivity()).getApplicationContext());
            svCallService.setOpened(true);
        } else {
            svCallService.setOpened(false);
            requestFloatPermission();
        }
    }

    private void requestFloatPermission() {
        Toast(Utils.getString(R.string.contact_get_alert_window_permission));
        CallHelper.requestFloatPermission(Objects.requireNonNull(getActivity()).getApplicationContext());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three conditions must hold. Unlike isPhoneStateListener, this path only ever turns
        // the switch on and never off.
        if(CallHelper.isPhoneListenerSwitchON() && CallHelper.checkFloatPermission(Objects.requireNonNull(getActivity()).getApplicationContext())
                    && hasPermissions("android.permission.READ_PHONE_STATE","android.permission.READ_CALL_LOG")){
            CallHelper.startPhoneStateListener(Objects.requireNonNull(getActivity()).getApplicationContext());
            svCallService.setOpened(true);
        }
    }

    @OnClick(R.id.catl_rlt_safe)
    void onSafeClick() {
        start(SafeSettingFragment.newInstance());
    }

    @OnClick(R.id.catl_rlt_information)
    void onInformationClick() {
        goApplicationDetailsSettings();
    }

    private void goApplicationDetailsSettings() {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // This builds a "package:" URI for this app, so the system opens its details page, where
        // permissions can be granted by hand.
        Uri localUri = Uri.fromParts("package", getActivity().getPackageName(), null);
        localIntent.setData(localUri);
        startActivity(localIntent);
    }

    @OnClick(R.id.catl_rlt_language)
    void onLanguageChange() {
        start(LangSettingFragment.newInstance());
    }

    @OnClick(R.id.catl_ll_logout)
    void onLogout() {
        Utils.logout();
    }

    @OnClick(R.id.catl_rlt_clear_cache)
    void onClearCache(View v) {
        // Removes every WebView cookie. setView hides this row, so the handler is reachable only
        // if that visibility changes.
        CookieSyncManager.createInstance(Hippius.getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_setting;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The screen uses no presenter or view contract, so both factories return null.
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    /**
     * Back handling is passed to the host activity, and the cast assumes the host is a
     * BaseActivity. Returning true marks the event as consumed.
     */
    @Override
    public boolean onBackPressedSupport() {
        ((BaseActivity) getActivity()).onBackPressedSupport();
        return true;
    }

    @OnClick(R.id.rlt_call_permission_notice)
    void goOpenPermissionPage(){
        goApplicationDetailsSettings();
    }

    @OnClick(R.id.catl_rlt_call_permission_setting_help)
    void goCallPermissionSettingHelp(){
        callInGuide();
    }

    /**
     * Switching on does not set the state directly; the permission chain decides the final state.
     * Switching off stops the listener and forces the switch off.
     */
    private SwitchView.OnStateChangedListener onStateChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            doCheckPermission();
        }

        @Override
        public void toggleToOff(SwitchView view) {
            CallHelper.stopPhoneStateListenerBySwitch(Objects.requireNonNull(getActivity().getApplicationContext()));
            svCallService.setOpened(false);
        }
    };

    private void callInGuide() {
        // WebActivity opens with this fixed address; the isEmpty check skips the launch only when
        // the string is empty.
        String url = "#1F8CEB";
        if (!TextUtils.isEmpty(url)) {
            WebActivity.startActivity(getActivity(), url);
        }
    }
}
