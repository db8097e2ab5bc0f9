/*
 * Edits a single value in one of two modes, chosen by the TYPE extra. One mode is free text for
 * the user's own entry, the other is a tenant staff phone property that must be confirmed with an
 * SMS code. The static startActivity overloads pack the extras, onBindView reads them and shapes
 * the layout, and the header bar's right button runs onUpdateClick. Requests go through
 * UpdateValueActPresenter, which answers through onGetCaptcha, onCheckCode and onUpdateResponse;
 * tenant mode needs code request, code check, then property update, in that order. A successful
 * update sets updateFlag, which onBackPressedSupport turns into a RESULT_OK intent for the caller.
 */
package com.lorreno.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.lorreno.contact.presenter.UpdateValueActPresenter;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;

import java.util.ArrayList;
import java.util.HashMap;

public class ValueUpdateActivity
        extends BaseActivity<UpdateValueActPresenter, IValueUpdateActivity>
        implements IValueUpdateActivity {
    /**
     * The public keys are shared with callers: EXTRA_KEY and EXTRA_NEW_VALUE come back in the
     * own-value result, while EXTRA_PROPERTY carries the tenant property in and the updated copy
     * back.
     */
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_PROPERTY = "property";
    public static final String EXTRA_TENANT_ID = "tenant_id";
    public static final String EXTRA_STAFF_ID = "staff_id";
    public static final String EXTRA_NEW_VALUE = "newValue";
    private static final String EXTRA_OLD_VALUE = "oldValue";
    /**
     * Mode selector extra; readIntent falls back to TYPE_MINE when it is absent.
     */
    private static final String TYPE = "type";
    private static final int TYPE_MINE = 0;
    private static final int TYPE_TENANT = 1;
    /**
     * Maps an incoming key to the label appended to the modify title; only "nickName" has an
     * entry.
     */
    private static HashMap<String, String> keyName = new HashMap<>();

    static {
        keyName.put("nickName", Utils.getString(R.string.base_nick_name));
    }

    @BindView(R2.id.rl_input)
    RelativeLayout rlInput;
    @BindView(R2.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R2.id.catl_tv_key)
    TextView tvKey;
    @BindView(R2.id.catl_iv_clear)
    ImageView ivClear;
    @BindView(R2.id.catl_edt_update_value)
    EditText edtValue;
    @BindView(R2.id.catl_header_bar)
    HeaderBar headerBar;


    @BindView(R2.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R2.id.edt_phone)
    EditText edtPhone;
    @BindView(R2.id.iv_phone_cancel)
    ImageView ivPhoneCancel;
    @BindView(R2.id.edt_code)
    EditText edtCode;
    @BindView(R2.id.tv_get_code)
    TextView tvGetCode;
    /**
     * Matched in onActivityResult to recognise the country picker's reply.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 291;
    private String newValue;
    private String key;
    private String oldValue;
    private int type;
    /**
     * Set by onUpdateResponse and read in onBackPressedSupport to decide whether a result intent
     * is returned.
     */
    private boolean updateFlag = false;
    /**
     * Non-null only while the resend cooldown runs; onTextChanged reads it to keep the get-code
     * button disabled, and onFinish or a failed request sets it back to null.
     */
    private CountDownTimer countDownTimer;
    private TenantUserInfo.Property property;
    private String tenantId;
    private String staffId;
    /**
     * captcha is the reply to the last successful code request, and captchaPhone is the country
     * code plus number that request was made for; doGetCode clears the first and sets the second
     * before asking.
     */
    private Captcha captcha;
    private String captchaPhone;

    /**
     * Own-value mode; both overloads use request code 2, so the caller tells results apart by
     * their extras.
     */
    public static void startActivity(Activity activity, String key, String oldValue) {
        Intent intent = new Intent(activity, ValueUpdateActivity.class);
        intent.putExtra(TYPE, TYPE_MINE);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_OLD_VALUE, oldValue);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Tenant mode; the property must be parcelable because it travels as an extra and comes back
     * the same way.
     */
    public static void startActivity(Activity activity, String tenantId, String staffId, TenantUserInfo.Property property) {
        Intent intent = new Intent(activity, ValueUpdateActivity.class);
        intent.putExtra(TYPE, TYPE_TENANT);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        intent.putExtra(EXTRA_STAFF_ID, staffId);
        intent.putExtra(EXTRA_PROPERTY, property);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_value_update;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run first, because init branches on type and reads key, oldValue or
        // property.
        readIntent(getIntent());
        init();
    }

    /**
     * Only the fields of the chosen mode are filled; those of the other mode stay null.
     */
    private void readIntent(Intent intent) {
        type = intent.getIntExtra(TYPE, TYPE_MINE);
        if (type == TYPE_MINE) {
            key = intent.getStringExtra(EXTRA_KEY);
            oldValue = intent.getStringExtra(EXTRA_OLD_VALUE);
        } else if (type == TYPE_TENANT) {
            property = intent.getParcelableExtra(EXTRA_PROPERTY);
            tenantId = intent.getStringExtra(EXTRA_TENANT_ID);
            staffId = intent.getStringExtra(EXTRA_STAFF_ID);
        }
    }

    /**
     * Shows exactly one of the two input areas, prefills it and wires the header button.
     */
    private void init() {
        if (type == TYPE_MINE) {
            tvKey.setText(Utils.getString(R.string.base_modify) + keyName.get(key));
            llPhone.setVisibility(View.GONE);
            rlInput.setVisibility(View.VISIBLE);
            edtValue.setText(oldValue);
            // Puts the cursor after the prefilled text; skipped for null or empty so setSelection
            // gets a valid index.
            if (!StringUtils.isEmpty(oldValue)) {
                edtValue.setSelection(oldValue.length());
            }
        } else {
            tvKey.setText(Utils.getString(R.string.base_modify) + property.getPropertyKey());
            llPhone.setVisibility(View.VISIBLE);
            rlInput.setVisibility(View.GONE);
            edtPhone.setText(property.getPropertyValue());
            if (!StringUtils.isEmpty(property.getPropertyValue())) {
                edtPhone.setSelection(property.getPropertyValue().length());
            }
            // Here the country code is whatever the layout shows, so the 11-character limit only
            // applies if that starts as "+86"; later picks reset the filter in onActivityResult.
            if ("+86".equals(tvCountryCode.getText().toString())) {
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            }
        }

        tvKey.animate().translationY(0).alpha(1.0f).setDuration(500).start();
        // Saving stays disabled until a text watcher enables it.
        headerBar.setTvRightTextUsefull(false);
        headerBar.setTvRightClickListener((v) -> onUpdateClick());
    }

    private void onUpdateClick() {
        if (type == TYPE_MINE) {
            newValue = edtValue.getText().toString();
            // The own "nickName" key is sent to the presenter as "realName", e.g. key "nickName"
            // becomes realKey "realName", while any other key passes through unchanged.
            String realKey = key.equals("nickName") ? "realName" : key;
            showLoading();
            this.getPresenter().updateKeyValue(realKey, newValue);
        } else if (type == TYPE_TENANT) {
            newValue = edtPhone.getText().toString();
            String code = edtCode.getText().toString();
            // captcha is set only by a successful onGetCaptcha and belongs to the number it was
            // requested for. Without a matching one the code cannot be checked, so the user is
            // asked to request one.
            if (captcha != null && (tvCountryCode.getText().toString() + newValue).equals(captchaPhone)) {
                showLoading();
                this.getPresenter().checkCatlSMScode(captcha.getCaptchaKey(), code);
            } else {
                Toast(Utils.getString(R.string.get_sms_code_again));
            }

        }
    }

    /**
     * Save is enabled only for non-empty text that differs from oldValue, e.g. oldValue "Ann":
     * typing "Ann" keeps it disabled, "Anna" enables it.
     */
    @OnTextChanged(value = R2.id.catl_edt_update_value, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onValueChanged(Editable editable) {
        ivClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
        newValue = edtValue.getText().toString();
        if (!StringUtils.isEmpty(newValue)) {
            if (!newValue.equals(oldValue)) {
                headerBar.setTvRightTextUsefull(true);
            } else {
                headerBar.setTvRightTextUsefull(false);
            }
        } else {
            headerBar.setTvRightTextUsefull(false);
        }
    }

    @OnClick(R2.id.catl_iv_clear)
    void onClear() {
        // Clearing fires onValueChanged, which hides the clear icon and disables saving.
        edtValue.setText("");
    }

    @OnClick(R2.id.tv_country_code)
    void onCountryCodeClick(View view) {
        startActivityForResult(new Intent(this, SelectInternationalCodeActivity.class), REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    /**
     * Get-code is enabled only when a number is present and no cooldown is running, so editing the
     * number cannot restart a running countdown early.
     */
    @OnTextChanged(value = R2.id.edt_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable editable) {

        if (editable.toString().length() > 0) {
            ivPhoneCancel.setVisibility(View.VISIBLE);
        } else {
            ivPhoneCancel.setVisibility(View.GONE);
        }
        tvGetCode.setEnabled(editable.toString().length() > 0 && countDownTimer == null);

    }

    @OnTextChanged(value = R2.id.edt_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCodeChanged(Editable editable) {
        // Only checks that both fields have text; whether a matching captcha exists is checked
        // later in onUpdateClick.
        if (editable.toString().length() > 0 && edtPhone.getText().toString().length() > 0) {
            headerBar.setTvRightTextUsefull(true);
        } else {
            headerBar.setTvRightTextUsefull(false);
        }

    }

    @OnClick(R2.id.iv_phone_cancel)
    void onEditPhoneCancel(View view) {
        edtPhone.setText("");
    }


    @OnClick(R2.id.tv_get_code)
    void onGetCodeClick(View view) {
        doGetCode();
    }

    /**
     * Clearing captcha and recording captchaPhone before the request means only a reply for this
     * exact number can satisfy onUpdateClick; editing the number afterwards makes them mismatch.
     */
    private void doGetCode() {
        String phone = edtPhone.getText().toString();
        String countryCode = tvCountryCode.getText().toString();
        captcha = null;
        captchaPhone = countryCode + phone;
        this.getPresenter().getSmsCaptcha(countryCode, phone);
        tvGetCode.setEnabled(false);
        // A 59999 ms timer ticking every second shows roughly 59s down to 1s; integer division
        // floors, e.g. 42500 ms shows "42s".
        countDownTimer = new CountDownTimer(59999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int left = (int) (millisUntilFinished / 1000);
                tvGetCode.setText(left + "s");
            }

            @Override
            public void onFinish() {
                // Nulling the timer lets onTextChanged enable the button again.
                countDownTimer = null;
                tvGetCode.setText(R.string.base_get_verification_code);
                tvGetCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data there is no country code to read, so the current one is kept.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE) {
            String countryCode = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
            tvCountryCode.setText(countryCode);
            // Each call replaces the filter array: 11 characters for "+86", 100 for any other
            // code.
            if ("+86".equals(countryCode)) {
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            }

        }
    }

    @Override
    public void onGetCaptcha(boolean isSuccess, Captcha captcha, String msg, String code) {
        // On success the countdown keeps running and the captcha is stored; on failure the
        // countdown is stopped and the button restored so the user can retry at once.
        if (isSuccess) {
            Toast(captcha.getMessage());
            this.captcha = captcha;
        } else {
            Toast(msg);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            tvGetCode.setText(Utils.getString(R.string.base_get_verification_code));
            tvGetCode.setEnabled(true);
        }
    }

    @Override
    public void onCheckCode(boolean isSuccess, String msg) {
        // Loading from onUpdateClick stays on through this branch and is dismissed by
        // onUpdateResponse.
        if (isSuccess) {
            // The property's values are replaced by a single entry holding newValue, so the result
            // sent back has exactly one value.
            property.setPropertyValue(new ArrayList<>());
            TenantUserInfo.PropertyValue propertyValue = new TenantUserInfo.PropertyValue(newValue);
            ArrayList<TenantUserInfo.PropertyValue> propertyValues = new ArrayList<>();
            propertyValues.add(propertyValue);
            property.setPropertyValue(propertyValues);
            String loginAccount = SPConfig.getString("sp_login_account", "");
            // A "mobile" property goes through the mobile-specific update with the stored login
            // account; with no stored account it falls back to the plain property update.
            if ("mobile".equals(property.getKey()) && !StringUtils.isEmpty(loginAccount)) {
                this.getPresenter().updateCatlMobile(tenantId, staffId, property, loginAccount);
            } else {
                this.getPresenter().updateProperty(tenantId, staffId, property);
            }
        } else {
            dismissLoading();
            Toast(msg);
        }
    }

    @Override
    public void onUpdateResponse(boolean isSuccess, String errMsg) {
        updateFlag = isSuccess;
        dismissLoading();
        // The 500 ms delay keeps the success toast visible before the screen closes through
        // onBackPressedSupport, which then sets the result.
        if (isSuccess) {
            Toast(Utils.getString(R.string.base_modify_successed));
            final Handler handler = new Handler(getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressedSupport();
                }
            }, 500);
        } else {
            // A failure with an empty message shows nothing; updateFlag is already false, so
            // leaving returns no result.
            if (!StringUtils.isEmpty(errMsg))
                Toast(errMsg);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Without a successful update no result is set, so the caller receives the platform
        // default of RESULT_CANCELED.
        if (updateFlag && type == TYPE_MINE) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_KEY, key);
            intent.putExtra(EXTRA_NEW_VALUE, newValue);
            setResult(RESULT_OK, intent);
        } else if (updateFlag && type == TYPE_TENANT) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_PROPERTY, property);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressedSupport();
    }

    @Override
    protected UpdateValueActPresenter createPresenter() {
        return new UpdateValueActPresenter();
    }

    @Override
    protected IValueUpdateActivity createView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override notifies Callback before delegating to the superclass.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        // Cancelling stops ticks from touching views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
