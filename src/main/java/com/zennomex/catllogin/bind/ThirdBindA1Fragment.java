/*
 * Carries the provider, open id and open access token through the arguments and rebuilds a
 * ThirdPartInfo from them in onBindView. The bind button is enabled only while both fields hold
 * text; pressing it runs the base class's login with the typed account and password. The token
 * that login yields arrives in onGetAccessToken, and the presenter binds the third-party account
 * with it. On success, thirdPartLogin runs with the stored third-party details. Bind errors and a
 * still-unbound result hide the loading indicator and re-enable the button through
 * onLoginComplete(false).
 */
package com.zennomex.catllogin.bind;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.catllogin.BuildConfig;
import com.zennomex.catllogin.R;
import com.zennomex.loginbaselibrary.fragment.bind.IBaseThirdPartBindFragment;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginbaselibrary.presenter.BaseThirdPartPresenter;
import com.zennomex.webview.WebActivity;

/**
 * Shown when a WeChat, QQ or Weibo account is not bound to a user yet: the user logs in with
 * account and password, the third-party account is bound to that user, and the third-party
 * login is then run again and continues as any login does.
 */
public class ThirdBindA1Fragment extends BaseLoginFragment<BaseThirdPartPresenter, IBaseThirdPartBindFragment>
        implements IBaseThirdPartBindFragment {

    private static final String ARG_PROVIDER = "provider";
    private static final String ARG_OPEN_ID = "open_id";
    private static final String ARG_OPEN_ACCESS_TOKEN = "open_access_token";

    private EditText edtAccount;
    private EditText edtPassword;
    private Button btnBind;
    private ThirdPartInfo thirdPartInfo;

    /**
     * Only these three strings are carried, so other ThirdPartInfo fields do not reach the page.
     */
    public static ThirdBindA1Fragment newInstance(ThirdPartInfo thirdPartInfo) {
        ThirdBindA1Fragment fragment = new ThirdBindA1Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PROVIDER, thirdPartInfo.getProvider());
        args.putString(ARG_OPEN_ID, thirdPartInfo.getOpenId());
        args.putString(ARG_OPEN_ACCESS_TOKEN, thirdPartInfo.getOpenAccessToken());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.login_fragment_third_bind;
    }

    @Override
    protected BaseThirdPartPresenter createPresenter() {
        return new BaseThirdPartPresenter();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        super.onBindView(savedInstanceState);
        // Assumes the arguments exist, as newInstance sets them.
        Bundle args = getArguments();
        thirdPartInfo = new ThirdPartInfo();
        thirdPartInfo.setProvider(args.getString(ARG_PROVIDER));
        thirdPartInfo.setOpenId(args.getString(ARG_OPEN_ID));
        thirdPartInfo.setOpenAccessToken(args.getString(ARG_OPEN_ACCESS_TOKEN));

        View root = getRootView();
        edtAccount = root.findViewById(R.id.et_account);
        edtPassword = root.findViewById(R.id.et_password);
        btnBind = root.findViewById(R.id.btn_bind);
        ((TextView) root.findViewById(R.id.tv_bind_tip))
                .setText(getString(R.string.login_third_bind_tip, platformName(thirdPartInfo.getProvider())));
        // The back arrow and the back key both just pop this fragment.
        root.findViewById(R.id.iv_back).setOnClickListener(v -> pop());
        btnBind.setOnClickListener(v -> onBind());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A change in either field re-checks both.
                btnBind.setEnabled(edtAccount.length() > 0 && edtPassword.length() > 0);
            }
        };
        edtAccount.addTextChangedListener(watcher);
        edtPassword.addTextChangedListener(watcher);
        // Starts disabled until the watcher sees text in both fields.
        btnBind.setEnabled(false);
    }

    /**
     * Turns the three known provider keys into display names; any other key is shown as it is.
     */
    private String platformName(String provider) {
        if ("wechat".equals(provider)) return Utils.getString(R.string.login_platform_wechat);
        if ("qq".equals(provider)) return Utils.getString(R.string.login_platform_qq);
        if ("sina".equals(provider)) return Utils.getString(R.string.login_platform_weibo);
        return provider;
    }

    private void onBind() {
        // Disabled so a second tap cannot start another login while one runs; onLoginComplete
        // enables it again.
        btnBind.setEnabled(false);
        startLogin(edtAccount.getText().toString(), edtPassword.getText().toString());
    }

    @Override
    public String getLoginAccount() {
        return edtAccount.getText().toString();
    }

    @Override
    protected void onLoginComplete(boolean success) {
        // Enabled again whatever the outcome; account and password are cached only after a
        // successful login.
        btnBind.setEnabled(true);
        if (success) {
            cacheLoginInfo(edtAccount.getText().toString(), edtPassword.getText().toString());
        }
    }

    /**
     * The user's own token: the third-party account is bound with it.
     */
    @Override
    public void onGetAccessToken(AccessToken accessToken) {
        ((BaseThirdPartPresenter) getPresenter()).bindThirdPartInfo(thirdPartInfo, accessToken.getAccessToken());
    }

    @Override
    public void onGetTokenError(int code, String errorKey, String errorMessage, int errorTimes) {
        // Token errors go through the same handling as a failed login.
        onLoginError(code, errorKey, errorMessage, errorTimes);
    }

    @Override
    public void onBindThirdPartSuccess() {
        Toast(Utils.getString(R.string.login_third_bind_success));
        // The binding now exists, so the same third-party credentials log in as usual.
        thirdPartLogin(thirdPartInfo.getOpenId(), thirdPartInfo.getOpenAccessToken(), thirdPartInfo.getProvider());
    }

    @Override
    public void onBindThirdPartError(String message) {
        dismissLoading();
        // Re-enables the button so the user can try again.
        onLoginComplete(false);
        Toast(message);
    }

    /**
     * Still unbound after binding: the server kept no binding, so the page stays for another try.
     */
    @Override
    public void onThirdPartUnbind(ThirdPartInfo thirdPartInfo, String platform) {
        dismissLoading();
        onLoginComplete(false);
        Toast(Utils.getString(R.string.login_third_bind_failed));
    }

    /**
     * The initial password must be changed first, on the forget-password page.
     */
    @Override
    protected void onPasswordNeedUpdate() {
        // The target address comes from this module's build configuration.
        WebActivity.startActivity(getActivity(), BuildConfig.forgetPasswordUrl);
    }

    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }
}
