/*
 * Drives a login screen: it takes an account and password, keeps the login button enabled only
 * while both fields are non-empty, and hands them to the inherited startLogin, whose result comes
 * back through onLoginComplete. Views and handlers are wired by the generated binding class, so
 * the annotated fields can be used only between binding and unbinding. Focus is split between the
 * two inputs in onViewCreated, touch listeners hand it back on demand, and onSupportVisible plays
 * the entry animation. Extra links open web pages or a tip dialog chosen by the stored language.
 */
package com.zennomex.catllogin.login;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.catllogin.LoginTipDialog;
import com.zennomex.catllogin.R;
import com.zennomex.catllogin.R2;
import com.zennomex.catllogin.util.VibrateUtils;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;
import com.zennomex.webview.WebActivity;

import java.util.regex.Pattern;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginA1Fragment extends BaseLoginFragment implements IBaseLoginFragment {
    /**
     * ARGB hex string parsed by Color.parseColor in setDarkIcon for the login button text; it is a
     * public mutable static, so any code that reassigns it changes the colour used afterwards.
     */
    public static String COLOR_BLUE = "#FF1F8CEB";
    @BindView(R2.id.et_account)
    EditText edtAccount;
    @BindView(R2.id.et_password)
    EditText edtPassword;
    @BindView(R2.id.iv_password_tip)
    ImageView ivPasswordTip;
    @BindView(R2.id.btn_login)
    Button btnLogin;
    @BindView(R2.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R2.id.tv_account_unlock)
    TextView tvAccountUnlock;
    @BindView(R2.id.iv_image_logo)
    ImageView ivLogo;
    @BindView(R2.id.rl_container)
    RelativeLayout mRootView;
    @BindView(R2.id.iv_account_cancel)
    ImageView ivAccountCancel;
    @BindView(R2.id.iv_password_cancel)
    ImageView ivPasswordCancel;
    @BindView(R2.id.cb_pwd_hide_show)
    CheckBox checkBoxHideShow;

    /**
     * Plain factory with no arguments; nothing is put into a Bundle.
     */
    public static LoginA1Fragment newInstance() {
        return new LoginA1Fragment();
    }

    /**
     * Returns the account exactly as typed, untrimmed, read live from the field on each call.
     */
    @Override
    public String getLoginAccount() {
        return edtAccount.getText().toString();
    }

    /**
     * The button is disabled in onLogin for the whole attempt, so it is re-enabled on both
     * outcomes; only a successful login vibrates and passes the current account and password text
     * to cacheLoginInfo.
     */
    @Override
    protected void onLoginComplete(boolean success) {
        if (!success) {
            btnLogin.setEnabled(true);
        } else {
            VibrateUtils.getInstance().vibrate(getActivity());
            btnLogin.setEnabled(true);
            cacheLoginInfo(edtAccount.getText().toString(), edtPassword.getText().toString());
        }
    }

    /**
     * The account field is focused with its cursor at the end, then the optional links are shown
     * or removed from layout by their enable checks. A non-null cached account replaces the field
     * text and the cursor is moved again, since the earlier setSelection used the old length.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState) {
        super.onBindView(savedInstanceState);
        edtAccount.requestFocus();
        edtAccount.setSelection(edtAccount.getText().length());
        tvForgetPassword.setVisibility(isForgetPasswordEnable() ? View.VISIBLE : View.GONE);
        tvAccountUnlock.setVisibility(isAccountUnlockEnable() ? View.VISIBLE : View.GONE);
        String cacheAccount = getCacheAccount();
        if (cacheAccount != null) {
            edtAccount.setText(cacheAccount);
            edtAccount.setSelection(cacheAccount.length());
        }
        ivLogo.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object setLayout() {
        return R.layout.loginupdate_fragment_login_a1;
    }

    @OnClick(R2.id.tv_forget_password)
    void onForgetPassword(View v) {
        forgetPassword();
    }

    /**
     * Opens the forget-password page in WebActivity; onPasswordNeedUpdate also calls this, so a
     * required password change lands on the same page.
     */
    private void forgetPassword() {
        if (!StringUtils.isEmpty("https://portal.example:9443/sub-app/forgetPassword/index.html#/home/accountCheck")) {
            WebActivity.startActivity(getActivity(),
                    "https://portal.example:9443/sub-app/forgetPassword/index.html#/home/accountCheck");
        }
    }

    /**
     * Parses a fixed array text and returns true as soon as an element equals "unlock"; if parsing
     * throws, the exception is printed and the method returns false, which hides the unlock link.
     */
    protected boolean isAccountUnlockEnable() {
        try {
            JSONArray jsonArray = new JSONArray("[unlock, findPassword]");
            for (int i = 0; i < jsonArray.length(); i++)
                if ("unlock".equals(jsonArray.getString(i))) {
                    return true;
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handler for the unlock link, which is visible only when isAccountUnlockEnable returned true
     * at bind time.
     */
    @OnClick(R2.id.tv_account_unlock)
    void onAccountUnlock(View v) {
        if (!StringUtils.isEmpty("https://portal.example:9443/sub-app/accountUnlock/index.html")) {
            WebActivity.startActivity(getActivity(), "https://portal.example:9443/sub-app/accountUnlock/index.html");
        }
    }

    /**
     * Empties the account field; the text watcher then hides the clear icon and disables the login
     * button.
     */
    @Override
    protected void clearAccount() {
        edtAccount.setText("");
    }

    @OnClick(R2.id.iv_password_tip)
    void onShowPasswordTip(View v) {
        // The language stored under "sp_lang" takes precedence over the device language from
        // Utils.getLanguage(). Only "zh_CN" and "en" have tip text; any other value passes null to
        // showTip.
        String lang = SPConfig.getString("sp_lang", Utils.getLanguage());
        showTip("zh_CN".equals(lang) ? "COME登录小贴士：\n1.如果您有个人域账号，请使用域账号密码（即电脑开机密码）登录\n2.如果您无个人域账号，首次登录密码为您的生日（如20201231），登录后需要立即修改密码\n3.如忘记密码请通过左下方【忘记密码】功能修改\n4.更改密码后，笔记本电脑如无法使用新密码登录，请连接公司有线网络后再尝试登录"
                : "en".equals(lang) ? "Login tips: \n1.If you have a personal domain account, please use the domain account password (the windows login password) to log in.\nIf you don't have a personal domain account, your first login password is your birthday (format: yyyymmdd, such as 20201231), you need to change the password immediately after login.\n3.If you forget your password,please click the [Forget Password?] option at the bottom left to modify the password.\n4.If the laptop can't login with the new password after changing the password, please connect to the company's wired network and try to login again." : null);
    }

    /**
     * After the base handling, the stored account under "sp_login_account" is blanked and both
     * fields are emptied, which through the text watchers also disables the login button.
     */
    @Override
    public void onDeviceStatus(boolean status) {
        super.onDeviceStatus(status);
        SPConfig.putString("sp_login_account", "");
        edtAccount.setText("");
        edtPassword.setText("");
    }

    /**
     * Returns without a dialog when the text is empty; otherwise builds a LoginTipDialog whose
     * only button dismisses it.
     */
    private void showTip(String str) {
        if (StringUtils.isEmpty(str)) return;
        LoginTipDialog.Builder builder = new LoginTipDialog.Builder()
                .setContent(str)
                .setOkText(Utils.getString(R.string.base_confirm))
                .setOkTextColor(R.color.login_page_color)
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        LoginTipDialog dialog = builder.build(getActivity());
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The touch listeners return false so the EditText still handles the touch itself; they
        // only restore focusableInTouchMode, which setFocusable(false) below also clears.
        super.onViewCreated(view, savedInstanceState);
        edtAccount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtAccount.setFocusableInTouchMode(true);
                return false;
            }
        });
        edtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtPassword.setFocusableInTouchMode(true);
                return false;
            }
        });
        // An empty account puts focus there and keeps the password out of focus; a filled account,
        // such as a cached one, sends focus straight to the password instead. The field that was
        // made unfocusable becomes focusable again on its first touch.
        if (StringUtils.isEmpty(edtAccount.getText().toString())) {
            edtAccount.setFocusable(true);
            edtPassword.setFocusable(false);
            edtAccount.setFocusableInTouchMode(true);
            edtAccount.requestFocus();
        } else {
            edtAccount.setFocusable(false);
            edtPassword.setFocusable(true);
            edtPassword.setFocusableInTouchMode(true);
            edtPassword.requestFocus();
        }
    }

    /**
     * Replays the entry animation each time the fragment becomes visible to the user.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        startAnimate();

    }

    /**
     * Animates the root container to full opacity and zero vertical offset over 300 ms with
     * deceleration, starting from whatever alpha and offset it has when called.
     */
    private void startAnimate() {
        mRootView.animate().alpha(1).translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * The privacy-policy and user-protocol links delegate to inherited methods; these views have
     * no field, only a click binding.
     */
    @OnClick(R2.id.tv_privacy_policy)
    void onPrivacyPolicy(View v) {
        startPrivacy();
    }

    @OnClick(R2.id.tv_user_protocol)
    void onUserProtocol(View v) {
        startUserProtocol();
    }

    /**
     * The button is disabled before startLogin so repeated taps cannot start a second attempt;
     * onLoginComplete re-enables it. Both values are passed untrimmed.
     */
    @OnClick(R2.id.btn_login)
    void onLogin(View v) {
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        btnLogin.setEnabled(false);
        startLogin(account, password);
    }

    /**
     * A password that must be changed is sent to the same page as the forget-password link.
     */
    @Override
    protected void onPasswordNeedUpdate() {
        forgetPassword();
    }

    /**
     * True only for exactly eight ASCII digits: "20201231" matches, while "2020123" or
     * "2020-12-31" do not. Pattern.matches compiles the regex on every call.
     */
    private boolean checkPassword(String password) {
        String regex1 = "^[0-9]{8}$";
        return Pattern.matches(regex1, password);
    }

    /**
     * Runs after every edit of the account field, including programmatic setText; the clear icon
     * is shown only while there is text, then the button state is recomputed.
     */
    @OnTextChanged(value = R2.id.et_account, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAccountChanged(Editable s) {
        if (s.toString().length() > 0) {
            ivAccountCancel.setVisibility(View.VISIBLE);
        } else {
            ivAccountCancel.setVisibility(View.GONE);
        }
        changeLoginBtnStatus();
    }

    /**
     * Clearing the field fires onAccountChanged, which hides this icon again.
     */
    @OnClick(R2.id.iv_account_cancel)
    void onEditAccountCancel(View v) {
        edtAccount.setText("");
    }

    @OnClick(R2.id.iv_password_cancel)
    void onPasswordCancel(View v) {
        edtPassword.setText("");
    }

    /**
     * With any password text, the help icon gives way to the clear icon and the visibility toggle;
     * when the field is emptied the opposite set is shown, so the two groups never appear
     * together.
     */
    @OnTextChanged(value = R2.id.et_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable s) {
        if (s.toString().length() > 0) {
            ivPasswordTip.setVisibility(View.GONE);
            ivPasswordCancel.setVisibility(View.VISIBLE);
            checkBoxHideShow.setVisibility(View.VISIBLE);
        } else {
            ivPasswordCancel.setVisibility(View.GONE);
            checkBoxHideShow.setVisibility(View.GONE);
            ivPasswordTip.setVisibility(View.VISIBLE);
        }
        changeLoginBtnStatus();
    }

    @OnCheckedChanged(R2.id.cb_pwd_hide_show)
    void onPasswordHideShow(boolean isChecked) {
        // Checked shows the password as plain text, unchecked masks it; after each input-type
        // change the cursor is put at the end so typing continues there.
        if (isChecked) {
            edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            edtPassword.setSelection(edtPassword.length());
        } else {
            edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edtPassword.setSelection(edtPassword.length());
        }
    }

    /**
     * Enabled only when both fields are non-empty: account "a" with password "" disables it, while
     * "a" and "1" enable it. Both text watchers call this, so any edit during a login attempt also
     * sets the button state again.
     */
    private void changeLoginBtnStatus() {
        String phone = edtAccount.getText().toString();
        String pwd = edtPassword.getText().toString();
        if (phone.length() > 0 && pwd.length() > 0) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Sets the enter and exit animation resources to 0 and keeps the other inherited animator
        // values.
        FragmentAnimator animator = super.onCreateFragmentAnimator();
        animator.setEnter(0);
        animator.setExit(0);
        return animator;
    }

    /**
     * Switches the inputs and links to a white-on-dark look: 0xFFFFFFFF is opaque white,
     * 0x80FFFFFF is white at alpha 128 of 255 (about half) for hints, and the button gets a blue
     * selector background with COLOR_BLUE text.
     */
    private void setDarkIcon() {
        edtAccount.setTextColor(0xFFFFFFFF);
        edtPassword.setTextColor(0xFFFFFFFF);
        edtAccount.setHintTextColor(0x80FFFFFF);
        edtPassword.setHintTextColor(0x80FFFFFF);
        ivAccountCancel.setImageResource(R.drawable.login_eipa_cancel_white);
        ivPasswordCancel.setImageResource(R.drawable.login_eipa_cancel_white);
        checkBoxHideShow.setBackgroundResource(R.drawable.logineipa_checkbox_visible_invisible_white);
        btnLogin.setBackgroundResource(R.drawable.loginupdate_login_button_background_color_selecter_blue);
        btnLogin.setTextColor(Color.parseColor(COLOR_BLUE));
        tvForgetPassword.setTextColor(0xFFFFFFFF);
        tvAccountUnlock.setTextColor(0xFFFFFFFF);
    }
}
