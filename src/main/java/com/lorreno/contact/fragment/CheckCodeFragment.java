/*
 * Runs a screen where the user enters a new phone number, passes an arithmetic check on two random
 * numbers drawn into an image, and then asks the presenter for an SMS code, optionally behind an
 * image-captcha dialog. The presenter reports back through the ICheckCodeFragment callbacks.
 * onGetCaptcha stores the returned Captcha, and onBindPhone later sends its key with the typed SMS
 * code. A successful onUpdatePhone sets updateFlag, and the next back press returns the number to
 * the host activity as a result. The fields countResult, captcha, enableImageCode and updateFlag
 * carry state between these steps.
 */
package com.lorreno.contact.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.lorreno.contact.presenter.CheckCodeFragPresenter;
import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.UpdatePhoneValidateInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.IdentifyCodeUtil;
import com.zennomex.baselibrary.utils.RandomUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;

public class CheckCodeFragment extends BaseFragment<CheckCodeFragPresenter,ICheckCodeFragment> implements ICheckCodeFragment {
    @BindView(R2.id.catl_edt_new_phone)
    EditText edtNewPhone;
    @BindView(R2.id.catl_edt_code)
    EditText edtCode;
    @BindView(R2.id.catl_tv_get_code)
    TextView tvGetCode;
    @BindView(R2.id.catl_tv_timer)
    TextView tvTimer;
    @BindView(R2.id.catl_tv_bind_now)
    TextView tvBind;
    @BindView(R2.id.catl_tv_country_code)
    TextView tvCountryCode;
    public static String EXTRA_LAST_CHECK_KEY = "lastCheckKey";
    @BindView(R2.id.rt_result)
    EditText etResult;
    @BindView(R2.id.iv_random_count)
    ImageView ivRandomCount;
    @BindView(R2.id.tv_change_code)
    TextView tvChangeCode;
    private int firstRandom;
    private int secondRandom;
    private int countResult;
    private String phone;
    private CountDownTimer countDownTimer;
    /**
     * Tags the country-picker launch so onActivityResult can tell its reply from other results.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 291;
    /**
     * Stays null until an SMS-code request succeeds, and onBindPhone refuses to submit while it is
     * null.
     */
    private Captcha captcha;
    /**
     * Defaults to true, so the image-captcha dialog is used when the global config is absent.
     */
    private boolean enableImageCode = true;
    private ImageCodeDialog mImageCodeDialog;
    /**
     * The dialog supplies the code first and the key second, and the lambda swaps them to match
     * the parameter order of doGetCode.
     */
    private ImageCodeDialog.OnClickListener mImageCodeClickListener = (captchaCode, captchaKey) -> doGetCode(captchaKey, captchaCode);

    public static CheckCodeFragment newInstance(String lastCheckKey) {
        CheckCodeFragment fragment = new CheckCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_LAST_CHECK_KEY, lastCheckKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readArguments();
        edtNewPhone.requestFocus();
        showSoftInput(edtNewPhone);
        // Caps the number at 11 characters while the layout's initial country code is +86;
        // onActivityResult applies the cap again whenever a code is picked.
        if ("+86".equals(tvCountryCode.getText().toString())) {
            edtNewPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        init();
    }

    private void init() {
        // When no "global_set_info" config is present, enableImageCode keeps its earlier value.
        AppVersionResponse appVersionInfo = (AppVersionResponse) Hippius.getConfig("global_set_info");
        if (appVersionInfo != null) {
            enableImageCode = appVersionInfo.isNeedSmsImageCaptcha();
        }
        initRandom();
    }

    private void initRandom() {
        /**
         * 产生随机数
         */
        firstRandom = RandomUtil.getNum(99);
        /**
         * 产生随机数
         */
        secondRandom = RandomUtil.getNum(99);

        /**
         * 得到两位随机数之和
         */
        countResult = firstRandom + secondRandom;

        /**
         * 新建一个位图
         */
        Bitmap bitmap = IdentifyCodeUtil.getInstance().createBitmapCode(firstRandom, secondRandom, 200, 180);
        /**
         * 赋值图片
         */
        ivRandomCount.setImageBitmap(bitmap);
        // Clearing the answer stops an answer typed for the old pair from being checked against
        // the new sum.
        etResult.setText(null);
    }

    private void readArguments() {
        getArguments();
    }

    @OnTextChanged(value = R2.id.catl_edt_new_phone,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable editable) {
        // An empty number field disables the get-code button; it can only be enabled once text is
        // present.
        tvGetCode.setEnabled(editable.toString().length() > 0);
    }

    @OnTextChanged(value = R2.id.catl_edt_code,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCodeChanged(Editable editable) {
        tvBind.setEnabled(editable.toString().length() > 0);
    }

    @OnClick(R2.id.tv_change_code)
    void changeCode(View view) {
        // Draws a new pair and a new expected sum without touching the SMS or captcha state.
        initRandom();
    }

    @OnClick(R2.id.catl_tv_bind_now)
    void onBindPhone() {
        // a code typed before one was asked for has nothing to be checked against
        if (captcha == null) {
            Toast(getString(R.string.get_sms_code_again));
            return;
        }
        // The loading indicator is only dismissed in onUpdatePhone.
        showLoading();
        phone = edtNewPhone.getText().toString();
        String code = tvCountryCode.getText().toString();
        String code1 = edtCode.getText().toString();
        // The last argument is the saved login account, or an empty string if none is stored.
        getPresenter().checkCatlCaptcha(captcha.getCaptchaKey(),code1,code,phone,SPConfig.getString("sp_login_account",""));
    }

    @OnClick(R2.id.catl_tv_get_code)
    void onGetCode() {
        // The typed answer is compared with countResult. For example, with 12 and 30 drawn,
        // countResult is 42, and only "42" passes.
        String result = etResult.getText().toString();
        if (StringUtils.isEmpty(result)) {
            Toast("请先完成双因子校验");
            return;
        }
        int i = Integer.valueOf(result).intValue();
        if (i == countResult) {
            // The dialog path waits for the user to finish the image captcha, and its listener
            // then calls doGetCode; otherwise the code is requested at once with no captcha key or
            // code.
            if (enableImageCode) {
                // The dialog is built once and reused, so the listener is attached only once.
                if (mImageCodeDialog == null) {
                    mImageCodeDialog = ImageCodeDialog.newInstance(getContext(),1);
                    mImageCodeDialog.setOnClickListener(mImageCodeClickListener);
                }
                mImageCodeDialog.show();
            } else {
                doGetCode(null, null);
            }
        } else {
            //双因子校验失败
            Toast("双因子校验失败");
            // A wrong answer draws a fresh pair, so the same sum cannot be retried.
            initRandom();
        }
    }

    private void doGetCode(String captchaKey, String captchaCode) {
        phone = edtNewPhone.getText().toString();
        String countryCode = tvCountryCode.getText().toString();
        getPresenter().getCatlCaptchaCode(countryCode, phone, captchaKey, captchaCode);
        // The countdown starts as soon as the request is sent; onGetCaptcha cancels it and
        // restores the button if the request fails.
        tvGetCode.setVisibility(View.GONE);
        tvTimer.setVisibility(View.VISIBLE);
        // Integer division makes the first tick show 59s rather than 60s, because 59999 / 1000 =
        // 59. The get-code button stays hidden until onFinish, which blocks a second request.
        countDownTimer = new CountDownTimer(59999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int s = (int) (millisUntilFinished / 1000);
                tvTimer.setText(s + "s");
            }

            @Override
            public void onFinish() {
                tvGetCode.setVisibility(View.VISIBLE);
                tvTimer.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected ICheckCodeFragment createView() {
        return this;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_get_checkcode;
    }

    @Override
    protected CheckCodeFragPresenter createPresenter() {
        return new CheckCodeFragPresenter();
    }

    @Override
    public void onGetCaptcha(boolean success, Captcha data, String msg, String codeMsg) {
        if (success) {
            if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
                mImageCodeDialog.dismiss();
            }
            Toast(data.getMessage());
            captcha = data;
        } else {
            Toast(msg);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            tvGetCode.setVisibility(View.VISIBLE);
            tvTimer.setVisibility(View.GONE);

            // An incorrect image code leaves the dialog open with a new image, so the user can try
            // again without requesting anew.
            if ("captcha.validate.captcha.incorrect".equals(codeMsg)) {
                if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
                    mImageCodeDialog.refreshCode();
                    return;
                }
            }

            if (mImageCodeDialog != null && mImageCodeDialog.isShowing()) {
                mImageCodeDialog.dismiss();
            }
            // The server reports that an image captcha is required, so later requests go through
            // the dialog even if the config turned it off.
            if ("captcha.validate.captcha.notnull".equals(codeMsg)) {
                enableImageCode = true;
            }
        }
    }

    @Override
    public void onCheckUpdatePhone(boolean success, UpdatePhoneValidateInfo data, String msg) {

    }

    @Override
    public void onUpdatePhone(boolean success, String msg) {
        dismissLoading();
        if (success) {
            // Set before the delayed back press, so onBackPressedSupport hands the new number to
            // the host instead of using default handling. A back press by the user in the
            // meantime has done that already, and the screen may be gone.
            updateFlag = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isAdded guards against the fragment being detached during the 500 ms delay.
                    if (isAdded()) onBackPressedSupport();
                }
            }, 500);
        } else {
            Toast(msg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops later ticks from writing to timer views that unbinding has cleared.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private  boolean updateFlag = false;

    @Override
    public boolean onBackPressedSupport() {
        // Reads the number from the field at back-press time, so the result holds the text that
        // was shown when the update succeeded.
        if(updateFlag){
            Intent intent = new Intent();
            intent.putExtra("key", "phone");
            phone = edtNewPhone.getText().toString();
            intent.putExtra("newValue", phone);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            return true;
        }
        // Until an update succeeds, back presses get the base class's handling.
        return super.onBackPressedSupport();
    }

    @OnClick(R2.id.catl_tv_country_code)
    void selectCode() {
        Intent intent = new Intent(getActivity(), SelectInternationalCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, such as from a cancelled picker, leaves the country code and length cap
        // unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE) {
            String code = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
            tvCountryCode.setText(code);
            if ("+86".equals(code)) {
                edtNewPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                // Numbers for codes other than +86 may be up to 100 characters.
                edtNewPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            }
        }
    }
}
