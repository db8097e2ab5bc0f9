/*
 * Checks the phone number already on record as a second check, passed in through newInstance and
 * shown on screen. An SMS code is requested as soon as the view is bound, through the image-code
 * dialog if the global config asks for it. Each request starts a 60-second countdown on the resend
 * button. Next step first checks the typed sum of two random numbers drawn as a picture. It then
 * sends the stored captcha key and the typed SMS code to the presenter, and onCheckSmsCaptcha
 * reports success to DoubleCheckActivity. Errors show in a red banner that hides itself after
 * three seconds.
 */
package com.zennomex.loginbaselibrary.fragment.doublecheck;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.IdentifyCodeUtil;
import com.zennomex.baselibrary.utils.RandomUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.loginbaselibrary.BuildConfig;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.R2;
import com.zennomex.loginbaselibrary.presenter.CheckPhoneFragPresenter;
import com.zennomex.webview.WebActivity;

public class CheckPhoneFragment extends BaseFragment<CheckPhoneFragPresenter, ICheckPhoneFragment>
        implements ICheckPhoneFragment {
    /**
     * Only the phone number is written to the arguments under this key; readArguments restores it
     * for display and for the SMS request.
     */
    private static final String EXTRA_PHONE_NUM = "extra_phone_num";
    @BindView(R2.id.edt_captcha)
    EditText edtCaptcha;
    @BindView(R2.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R2.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R2.id.rt_result)
    EditText etResult;
    @BindView(R2.id.iv_random_count)
    ImageView ivRandomCount;
    @BindView(R2.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R2.id.tv_change_code)
    TextView tvChangeCode;
    @BindView(R2.id.rlt_error)
    RelativeLayout rltError;
    @BindView(R2.id.tv_error_content)
    TextView tvErrorContent;
    private final int PAGE_HOME = 0;
    private final int PAGE_FINGERPRINT_SET = 1;
    private final int PAGE_PATTERN_LOCK_SET = 2;

    /**
     * Set by a successful onGetCaptcha and sent with the typed code in onNextStep; it is null if
     * no request has succeeded yet.
     */
    private String smsCaptchaKey;
    private CountDownTimer countDownTimer;
    private String phone;
    private int firstRandom, secondRandom, countResult;
    //图形验证码的 Dialog
    private ImageCodeDialog mImageCodeDialog;
    //是否启用图形验证码
    private boolean enableImgCaptcha = true;

    public static CheckPhoneFragment newInstance(String phone, String countryCode) {
        CheckPhoneFragment fragment = new CheckPhoneFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_PHONE_NUM, phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readArguments();
        init();
        // Runs after init so enableImgCaptcha already reflects the config when the first SMS
        // request is made.
        startValidate();
    }

    private void readArguments() {
        phone = getArguments().getString(EXTRA_PHONE_NUM);
    }

    private void init() {
        initRandom();
        tvPhoneNum.setText(phone);
        // With no config, enableImgCaptcha stays true and the image dialog is used.
        AppVersionResponse config = (AppVersionResponse) Hippius.getConfig("global_set_info");
        if (config != null) {
            enableImgCaptcha = config.isNeedSmsImageCaptcha();
        }
    }

    /**
     * For example, 30 and 12 give countResult 42; etResult is cleared so the old answer cannot
     * match the new picture.
     */
    private void initRandom() {
        firstRandom = RandomUtil.getNum(99);
        secondRandom = RandomUtil.getNum(99);
        countResult = firstRandom + secondRandom;
        Bitmap bitmap = IdentifyCodeUtil.getInstance().createBitmapCode(firstRandom, secondRandom, 200, 180);
        ivRandomCount.setImageBitmap(bitmap);
        etResult.setText(null);
    }


    @OnClick(R2.id.tv_get_captcha)
    void onGetCaptcha(View view) {
        startValidate();
    }

    @OnClick(R2.id.tv_change_code)
    void changeCode(View view) {
        initRandom();
    }

    @OnClick(R2.id.tv_change_phone_num)
    void changePhoneNum(View view) {
        String url = BuildConfig.changePhoneNumUrl;
        // The page opens only when the configured URL is non-empty; its result is handled in
        // onActivityResult.
        if (!StringUtils.isEmpty(url)) {
            WebActivity.startActivityForResult(getActivity(), url, WEBACT_REQUEST_CODE);
        }
    }

    @OnTextChanged(value = R2.id.edt_captcha, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSmsCodeChanged(Editable s) {
        if (!StringUtils.isEmpty(s.toString())) {
            tvNextStep.setEnabled(true);
        } else {
            tvNextStep.setEnabled(false);
        }
    }

    @OnClick(R2.id.tv_next_step)
    void onNextStep(View view) {
        String result = etResult.getText().toString();
        // An empty answer stops before Integer.valueOf, which cannot parse an empty string.
        if (StringUtils.isEmpty(result)) {
            Toast("请先完成双因子校验");
            return;
        }
        if (Integer.valueOf(result) == countResult) {
            String smsCode = edtCaptcha.getText().toString();
            showLoading();
            // The loading indicator shown here is dismissed in onCheckSmsCaptcha.
            getPresenter().checkCaptcha(smsCaptchaKey, smsCode);
        } else {
            Toast("双因子校验失败");
            // A wrong sum draws a new pair instead of sending the SMS code.
            initRandom();
        }
    }

    @Override
    public void onCheckSmsCaptcha(boolean isSuccess, String msg) {
        dismissLoading();
        if (isSuccess) {
            if (getActivity() instanceof DoubleCheckActivity)
                ((DoubleCheckActivity) getActivity()).onDoubleCheckSuccess();
        } else {
            ToastRed(msg);
        }
    }

    /**
     * 启动图形验证码Dialog 判断是否需要图形验证
     */
    private void startValidate() {
        // The dialog is built on first use and reused; without image captcha the SMS request goes
        // out directly with null image code and key.
        if (enableImgCaptcha) {
            if (mImageCodeDialog == null) {
                mImageCodeDialog = ImageCodeDialog.newInstance(getContext(), 1);
                mImageCodeDialog.setOnClickListener(onImageCodeListener);
            }
            mImageCodeDialog.show();
        } else {
            getSmsCode(null, null);
        }
    }

    /**
     * 图形验证码的监听
     */
    private ImageCodeDialog.OnClickListener onImageCodeListener = new ImageCodeDialog.OnClickListener() {
        @Override
        public void onData(String imageCode, String codeKey) {
            // The SMS request is sent before the dialog is dismissed; the null check guards the
            // dismiss.
            getSmsCode(imageCode, codeKey);
            if (mImageCodeDialog != null) {
                mImageCodeDialog.dismiss();
            }
        }

    };

    private void getSmsCode(String imageCode, String codeKey) {
        getPresenter().getSmsCaptcha(phone, imageCode, codeKey);
        startCountDownTimer();
    }

    private void startCountDownTimer() {
        tvGetCaptcha.setEnabled(false);
        // The first tick gives 59999 / 1000 = 59, so the label counts down from "59s" and then
        // returns to the get-code text.
        countDownTimer = new CountDownTimer(59999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                tvGetCaptcha.setText(second + "s");
            }

            @Override
            public void onFinish() {
                tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
                tvGetCaptcha.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onGetCaptcha(boolean isSuccess, String code, Captcha captcha, String msg) {
        if (!isSuccess) {
            ToastRed(msg);
            // This server code switches image captcha on for the next request, even if the config
            // turned it off.
            if ("captcha.validate.captcha.notnull".equals(code)) {
                enableImgCaptcha = true;
            }

            // Cancels the countdown started by getSmsCode and restores the button so the user can
            // retry at once.
            countDownTimer.cancel();
            tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
            tvGetCaptcha.setEnabled(true);

        } else {
            Toast(msg);
            smsCaptchaKey = captcha.getCaptchaKey();
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_login_check_phone;
    }

    @Override
    protected CheckPhoneFragPresenter createPresenter() {
        return new CheckPhoneFragPresenter();
    }

    @Override
    protected ICheckPhoneFragment createView() {
        return this;
    }

    /**
     * Hides the error banner; ToastRed posts it with a delay and onDestroyView removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            rltError.setVisibility(View.GONE);
        }
    };

    private void ToastRed(String content) {
        // Removing the pending hide first means each new error gets a full 3000 ms on screen,
        // instead of being hidden by an earlier post.
        rltError.removeCallbacks(runnable);
        rltError.setVisibility(View.VISIBLE);
        tvErrorContent.setText(content);
        rltError.postDelayed(runnable, 3000);
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Removes the pending hide so it does not run against a destroyed view.
        rltError.removeCallbacks(runnable);
        super.onDestroyView();
    }

    /**
     * Request code 256 identifies the change-phone web page opened in changePhoneNum.
     */
    private static final int WEBACT_REQUEST_CODE = 256;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the change-phone page pops this fragment, whatever the result code or
        // data.
        if (requestCode == WEBACT_REQUEST_CODE) {
            pop();
        }
    }

}
