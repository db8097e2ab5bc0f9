/*
 * Binds a phone number to the account as a second check, reached with an access token passed in
 * through newInstance. Before any SMS code is requested, the user must type the sum of two random
 * numbers drawn as a picture. If the global config asks for it, an image-code dialog comes next.
 * doGetCode then asks the presenter for an SMS code and starts a 60-second countdown on the
 * get-code button. onGetCaptcha stores the returned captcha key, and the bind button sends that
 * key, the SMS code, the phone, the country code and the token, with onBindPhone reporting the
 * outcome to DoubleCheckActivity.
 */
package com.zennomex.loginbaselibrary.fragment.doublecheck;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.IdentifyCodeUtil;
import com.zennomex.baselibrary.utils.RandomUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.R2;
import com.zennomex.loginbaselibrary.presenter.BindPhoneFragPresenter;

public class BindPhoneFragment extends BaseFragment<BindPhoneFragPresenter, IBindPhoneFragment> implements IBindPhoneFragment {

    /**
     * Bundle key under which newInstance stores the token; readArguments reads it back and
     * onBindPhone sends it with the bind request.
     */
    public final static String EXTRA_ACCESS_TOKEN = "extra_access_token";

    @BindView(R2.id.edt_phone)
    EditText edtPhone;
    @BindView(R2.id.edt_code)
    EditText edtCode;
    @BindView(R2.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R2.id.tv_bind_now)
    TextView tvBind;
    @BindView(R2.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R2.id.rt_result)
    EditText etResult;
    @BindView(R2.id.iv_random_count)
    ImageView ivRandomCount;
    @BindView(R2.id.tv_change_code)
    TextView tvChangeCode;

    /**
     * Filled only by a successful onGetCaptcha; until then it is null and the bind request is sent
     * with a null key.
     */
    private String smsCaptchaKey;
    /**
     * Created in doGetCode and set back to null in onFinish, on a failed captcha request and in
     * onDestroyView; onTextChanged treats null as "no countdown running".
     */
    private CountDownTimer countDownTimer;
    private String phone;
    /**
     * 291 is matched in onActivityResult for the country picker; countResult holds the sum the
     * user must type into etResult.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 291, firstRandom, secondRandom, countResult;
    private String accessToken;
    //图形验证码的 Dialog
    private ImageCodeDialog mImageCodeDialog;
    //是否启用图形验证码
    private boolean enableImageCode = true;
    /**
     * The SMS request must carry the image code and its key, so the dialog's answer is handed
     * straight to doGetCode.
     */
    private ImageCodeDialog.OnClickListener mImageCodeClickListener = new ImageCodeDialog.OnClickListener() {
        @Override
        public void onData(String imageCode, String codeKey) {
            mImageCodeDialog.dismiss();
            doGetCode(imageCode,codeKey);
        }


    };

    public static BindPhoneFragment newInstance(String accessToken) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_ACCESS_TOKEN, accessToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Arguments are read first so accessToken is set; init must run after views are bound
        // because initRandom draws into ivRandomCount and clears etResult.
        readArguments();
        init();
        edtPhone.requestFocus();
        showSoftInput(edtPhone);
        //中国大陆手机号默认11位，其他国家默认100位
        if ("+86".equals(tvCountryCode.getText().toString())) {
            edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
    }

    private void init() {
        initRandom();
        // A missing config leaves enableImageCode at its default true, so the image dialog is
        // still shown.
        AppVersionResponse config = (AppVersionResponse) Hippius.getConfig("global_set_info");
        if (config != null) {
            enableImageCode = config.isNeedSmsImageCaptcha();
        }
    }

    /**
     * For example, 23 and 45 give countResult 68, which is the only answer onGetCodeClick accepts;
     * the old answer is cleared so each new picture needs a fresh entry.
     */
    private void initRandom() {
        firstRandom = RandomUtil.getNum(99);
        secondRandom = RandomUtil.getNum(99);
        countResult = firstRandom + secondRandom;
        Bitmap bitmap = IdentifyCodeUtil.getInstance().createBitmapCode(firstRandom, secondRandom, 200, 180);
        ivRandomCount.setImageBitmap(bitmap);
        etResult.setText(null);
    }

    private void readArguments() {
        accessToken = getArguments().getString(EXTRA_ACCESS_TOKEN);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_bind_phone;
    }

    @OnClick(R2.id.tv_country_code)
    void onCountryCodeClick(View v) {
        Intent intent = new Intent(getActivity(), SelectInternationalCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    @OnClick(R2.id.tv_change_code)
    void changeCode(View v) {
        initRandom();
    }

    @OnClick(R2.id.tv_bind_now)
    public void onBindPhone(View v) {
        showLoading();
        // The button is enabled by onCodeChanged, but the key may still be null if no SMS request
        // has succeeded.
        getPresenter().bindPhone(smsCaptchaKey, edtCode.getText().toString(), edtPhone.getText().toString(), tvCountryCode.getText().toString(), accessToken);
    }

    @OnTextChanged(value = R2.id.edt_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable s) {
        boolean enable = s.toString().length() > 0;
        // While a countdown runs, editing the phone cannot re-enable the button; only onFinish or
        // a failed request does that.
        tvGetCode.setEnabled(enable && countDownTimer == null);
    }

    @OnTextChanged(value = R2.id.edt_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCodeChanged(Editable s) {
        // Both fields are checked, but only edits to the code field call this, so clearing the
        // phone afterwards does not disable binding.
        boolean enable = s.toString().length() > 0 && edtPhone.getText().toString().length() > 0;
        tvBind.setEnabled(enable);
    }

    @OnClick(R2.id.tv_get_code)
    void onGetCodeClick(View v) {
        String result = etResult.getText().toString();
        // The empty check must come before Integer.valueOf, which cannot parse an empty string.
        if (StringUtils.isEmpty(result)) {
            Toast("请先完成双因子校验");
            return;
        }
        if (Integer.valueOf(result) == countResult) {
            if (enableImageCode){
                // The dialog is built once, on first use, and reused for later requests.
                if (mImageCodeDialog == null){
                    mImageCodeDialog = ImageCodeDialog.newInstance(getContext(),1);
                    mImageCodeDialog.setOnClickListener(mImageCodeClickListener);
                }
                mImageCodeDialog.show();
            }else {
                doGetCode(null,null);
            }
        } else {
            Toast("双因子校验失败");
            // A wrong answer draws a new pair, so the next try has a different sum.
            initRandom();
        }
    }

    private void doGetCode(String imageCode,String codeKey){
        phone = edtPhone.getText().toString();
        String countryCode = tvCountryCode.getText().toString();
        getPresenter().getSmsCaptcha(countryCode, phone,imageCode,codeKey);
        tvGetCode.setEnabled(false);
        // With 59999 ms and 1000 ms ticks, the first tick gives 59999 / 1000 = 59, so the label
        // counts down from "59s".
        countDownTimer = new CountDownTimer(59999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                tvGetCode.setText(second + "s");
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                tvGetCode.setText(R.string.base_get_verification_code);
                tvGetCode.setEnabled(true);
            }
        }.start();
    }
    @Override
    public void onGetCaptcha(boolean isSuccess, String code,Captcha captcha, String msg) {
        if (!isSuccess) {
            Toast(msg);

            // This server code switches the image dialog on for the next try, even if the config
            // had turned it off.
            if ("captcha.validate.captcha.notnull".equals(code)){
                enableImageCode = true ;
            }

            // Stops the countdown that doGetCode started and restores the label, so the user can
            // ask again at once.
            countDownTimer.cancel();
            countDownTimer = null;
            tvGetCode.setText(Utils.getString(R.string.base_get_verification_code));
            tvGetCode.setEnabled(true);

        } else {
            Toast(msg);
            smsCaptchaKey = captcha.getCaptchaKey();
        }
    }

    @Override
    public void onBindPhone(boolean isSuccess, String msg) {
        dismissLoading();
        if (isSuccess) {
            // Success is acted on only when the host activity is DoubleCheckActivity; otherwise
            // nothing happens.
            if (getActivity() instanceof DoubleCheckActivity)
                ((DoubleCheckActivity) getActivity()).onDoubleCheckSuccess();
        } else {
            Toast(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker returns no data, the country code and phone limit stay as they were.
        if (data == null) return;
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE) {
            String countryCode = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
            tvCountryCode.setText(countryCode);
            if ("+86".equals(countryCode))
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            else
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling the countdown stops its ticks from writing to views after the view is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    protected BindPhoneFragPresenter createPresenter() {
        return new BindPhoneFragPresenter();
    }

    @Override
    protected IBindPhoneFragment createView() {
        return this;
    }
}
