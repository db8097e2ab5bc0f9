/*
 * Shows the account whose password is reset and asks for a verification code and the new password
 * twice. Tapping get-code sends a code by mail at once, or for a phone first opens an image-code
 * dialog and sends the code with its answer. Either way, the button is then disabled for a
 * countdown of just under a minute. The captcha key returned in onCaptchaSent is required by
 * onReset, which checks the fields in order and asks the presenter to reset. The result callbacks
 * hide the loading indicator and report, and success goes back to the previous page.
 */
package com.zennomex.catllogin.password;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.catllogin.R;
import com.zennomex.catllogin.util.PasswordRule;

/**
 * Resets the password of an account by a code sent to its phone ("code-number", after an image
 * captcha) or, for type "email" or no phone, to its mailbox.
 */
public class PasswordResetAFragment extends BaseFragment<PasswordResetPresenter, IPasswordResetFragment>
        implements IPasswordResetFragment {

    private static final String ARG_EMAIL = "email";
    private static final String ARG_PHONE = "phone";
    private static final String ARG_TYPE = "type";
    private static final String TYPE_EMAIL = "email";

    private TextView tvGetCode;
    private EditText edtCode;
    private EditText edtPassword;
    private EditText edtPasswordConfirm;

    private boolean useEmail;
    private String account;
    private String countryCode;
    /**
     * Set only for phone accounts, split from the "code-number" form the phone arrives in.
     */
    private String number;
    /**
     * Null until onCaptchaSent runs; onReset refuses to submit before then.
     */
    private String captchaKey;
    private CountDownTimer countDownTimer;
    private ImageCodeDialog imageCodeDialog;

    public static PasswordResetAFragment newInstance(String email, String phone, String type) {
        PasswordResetAFragment fragment = new PasswordResetAFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        args.putString(ARG_PHONE, phone);
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.login_fragment_password_reset;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String phone = args.getString(ARG_PHONE);
        // Email is used when the type asks for it or when the phone is empty, so the split below
        // only ever sees a non-empty phone.
        useEmail = TYPE_EMAIL.equals(args.getString(ARG_TYPE)) || StringUtils.isEmpty(phone);
        if (useEmail) {
            account = args.getString(ARG_EMAIL);
        } else {
            account = phone;
            // The phone is split at the first dash, so "+1-5550100" gives code "+1" and number
            // "5550100". With no dash, or a dash in front, the whole string is the number and a
            // fixed default code is used.
            int dash = phone.indexOf('-');
            countryCode = dash > 0 ? phone.substring(0, dash) : "+86";
            number = dash > 0 ? phone.substring(dash + 1) : phone;
        }

        View root = getRootView();
        ((TextView) root.findViewById(R.id.tv_account)).setText(account);
        tvGetCode = root.findViewById(R.id.tv_get_code);
        edtCode = root.findViewById(R.id.edt_code);
        edtPassword = root.findViewById(R.id.et_password);
        edtPasswordConfirm = root.findViewById(R.id.et_password_confirm);
        Button btnReset = root.findViewById(R.id.btn_reset);
        root.findViewById(R.id.iv_back).setOnClickListener(v -> back());
        tvGetCode.setOnClickListener(v -> onGetCode());
        btnReset.setOnClickListener(v -> onReset());
    }

    private void onGetCode() {
        if (useEmail) {
            getPresenter().sendEmailCaptcha(account);
            startCountDown();
            return;
        }
        // The dialog is built once and reused. Its listener dismisses it, sends the phone code
        // with the image answer and starts the countdown.
        if (imageCodeDialog == null) {
            imageCodeDialog = ImageCodeDialog.newInstance(getContext(), ImageCodeDialog.TYPE_PHONE_CODE);
            imageCodeDialog.setOnClickListener((imageCode, imageKey) -> {
                imageCodeDialog.dismiss();
                getPresenter().sendPhoneCaptcha(number, countryCode, imageCode, imageKey);
                startCountDown();
            });
        }
        imageCodeDialog.show();
    }

    private void startCountDown() {
        tvGetCode.setEnabled(false);
        // 59999 ms with ticks of one second shows the first tick as 59s rather than 60s.
        countDownTimer = new CountDownTimer(59999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                resetGetCode();
            }
        }.start();
    }

    private void resetGetCode() {
        // Cancelling matters when a failed send ends the wait early; called from onFinish, it has
        // no further effect.
        if (countDownTimer != null) countDownTimer.cancel();
        tvGetCode.setText(R.string.base_get_verification_code);
        tvGetCode.setEnabled(true);
    }

    private void onReset() {
        String code = edtCode.getText().toString();
        String password = edtPassword.getText().toString();
        // The checks run in order and stop at the first failure; PasswordRule.isValid decides what
        // a valid password is.
        if (StringUtils.isEmpty(captchaKey)) {
            Toast(Utils.getString(R.string.login_get_code_first));
        } else if (StringUtils.isEmpty(code)) {
            Toast(Utils.getString(R.string.login_enter_code));
        } else if (!PasswordRule.isValid(password)) {
            Toast(Utils.getString(R.string.login_password_rule));
        } else if (!password.equals(edtPasswordConfirm.getText().toString())) {
            Toast(Utils.getString(R.string.login_password_not_same));
        } else {
            showLoading();
            getPresenter().resetPassword(account, password, captchaKey, code);
        }
    }

    @Override
    public void onCaptchaSent(Captcha captcha) {
        // Kept for onReset; sending again replaces it with the new key.
        captchaKey = captcha.getCaptchaKey();
        Toast(Utils.getString(R.string.login_code_sent));
    }

    @Override
    public void onCaptchaError(String message) {
        // A failed send re-enables the button at once instead of waiting for the countdown.
        resetGetCode();
        Toast(message);
    }

    @Override
    public void onPasswordReset() {
        dismissLoading();
        Toast(Utils.getString(R.string.login_password_reset_success));
        back();
    }

    @Override
    public void onResetError(String message) {
        dismissLoading();
        Toast(message);
    }

    private void back() {
        // Pops to the fragment below when there is one; otherwise the page is the activity's only
        // content, so the activity is closed.
        if (getPreFragment() != null) {
            pop();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so that its ticks do not update a view that is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    protected PasswordResetPresenter createPresenter() {
        return new PasswordResetPresenter();
    }

    @Override
    protected IPasswordResetFragment createView() {
        return this;
    }
}
