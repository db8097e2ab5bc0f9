/*
 * Connects a CheckPhoneFragment to its layout. The constructor looks up each view under the given
 * root and stores it in the fragment's fields. It also routes clicks on four views, and every edit
 * of the captcha box, to fragment methods. The views that carry listeners are kept here as well,
 * so unbind can detach exactly what was attached. Call the constructor once the layout exists and
 * unbind once when the views are torn down. Unbind nulls the fragment's fields and listeners, and
 * a second call throws.
 */
package com.zennomex.loginbaselibrary.fragment.doublecheck;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginbaselibrary.R;

public class CheckPhoneFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the views and events. It is null once unbind has run, which is
     * how a repeated unbind is detected.
     */
    private CheckPhoneFragment target;

    /**
     * These views are kept only so unbind can remove the listeners set on them.
     * edtCaptchaTextWatcher must be the same instance that was added, because removal matches by
     * instance.
     */
    private View tvGetCaptchaView;
    private View tvNextStepView;
    private View edtCaptchaView;
    private TextWatcher edtCaptchaTextWatcher;
    private View tvChangeCodeView;
    private View tvChangePhoneView;

    public CheckPhoneFragment_ViewBinding(final CheckPhoneFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view is not of the
        // requested type, with the quoted description in the message, so a layout change fails
        // fast here rather than later.
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'onGetCaptcha'");
        target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
        tvGetCaptchaView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // calls onGetCaptcha only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetCaptcha(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onNextStep'");
        target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
        tvNextStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextStep(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_captcha, "field 'edtCaptcha' and method 'onSmsCodeChanged'");
        target.edtCaptcha = Utils.castView(view, R.id.edt_captcha, "field 'edtCaptcha'", EditText.class);
        edtCaptchaView = view;
        // Only afterTextChanged forwards to the fragment, passing the whole editable after each
        // change; for example, typing a fourth digit delivers the full four-character text.
        edtCaptchaTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onSmsCodeChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(edtCaptchaTextWatcher);
        target.etResult = Utils.findRequiredViewAsType(source, R.id.rt_result, "field 'etResult'", EditText.class);
        target.ivRandomCount = Utils.findRequiredViewAsType(source, R.id.iv_random_count, "field 'ivRandomCount'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_code, "field 'tvChangeCode' and method 'changeCode'");
        target.tvChangeCode = Utils.castView(view, R.id.tv_change_code, "field 'tvChangeCode'", TextView.class);
        tvChangeCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeCode(p0);
            }
        });
        target.rltError = Utils.findRequiredViewAsType(source, R.id.rlt_error, "field 'rltError'", RelativeLayout.class);
        target.tvErrorContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvErrorContent'", TextView.class);
        // The change-phone view has a click handler but no fragment field, so only its listener is
        // tracked for unbind.
        view = Utils.findRequiredView(source, R.id.tv_change_phone, "method 'changePhoneNum'");
        tvChangePhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePhoneNum(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CheckPhoneFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes any later unbind throw.
        this.target = null;

        target.tvPhoneNum = null;
        target.tvGetCaptcha = null;
        target.tvNextStep = null;
        target.edtCaptcha = null;
        target.etResult = null;
        target.ivRandomCount = null;
        target.tvChangeCode = null;
        target.rltError = null;
        target.tvErrorContent = null;

        // Each listener captures the fragment, so clearing them stops these views from keeping the
        // fragment reachable after unbind.
        tvGetCaptchaView.setOnClickListener(null);
        tvGetCaptchaView = null;
        tvNextStepView.setOnClickListener(null);
        tvNextStepView = null;
        ((TextView) edtCaptchaView).removeTextChangedListener(edtCaptchaTextWatcher);
        edtCaptchaTextWatcher = null;
        edtCaptchaView = null;
        tvChangeCodeView.setOnClickListener(null);
        tvChangeCodeView = null;
        tvChangePhoneView.setOnClickListener(null);
        tvChangePhoneView = null;
    }
}
