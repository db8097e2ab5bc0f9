/*
 * Connects CheckCodeFragment to its layout in the manner of ButterKnife. The constructor finds
 * each view by ID, stores it in the fragment's field, and attaches text watchers and click
 * listeners that forward to the fragment's annotated methods. unbind reverses this, clearing the
 * fragment's fields and detaching every listener through view references kept here. Build it once
 * the fragment's view exists, and call unbind only once.
 */
package com.lorreno.contact.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;

public class CheckCodeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private CheckCodeFragment target;

  /**
   * Keeps the views that carry listeners, so unbind can detach them after the fragment's own
   * fields are nulled.
   */
  private View edtNewPhoneView;
  private TextWatcher edtNewPhoneTextWatcher;
  private View edtCodeView;
  private TextWatcher edtCodeTextWatcher;
  private View tvGetCodeView;
  private View tvBindView;
  private View tvCountryCodeView;
  private View tvChangeCodeView;

  public CheckCodeFragment_ViewBinding(final CheckCodeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the layout lacks the ID, so a renamed or
    // missing view shows up on binding rather than later.
    view = Utils.findRequiredView(source, R.id.catl_edt_new_phone, "field 'edtNewPhone' and method 'onTextChanged'");
    target.edtNewPhone = Utils.castView(view, R.id.catl_edt_new_phone, "field 'edtNewPhone'", EditText.class);
    edtNewPhoneView = view;
    // Only afterTextChanged forwards to the fragment, matching the AFTER_TEXT_CHANGED callback
    // named on onTextChanged.
    edtNewPhoneTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(edtNewPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.catl_edt_code, "field 'edtCode' and method 'onCodeChanged'");
    target.edtCode = Utils.castView(view, R.id.catl_edt_code, "field 'edtCode'", EditText.class);
    edtCodeView = view;
    // The same pattern as the phone watcher, forwarding to onCodeChanged so the bind button
    // follows whether the SMS-code field is empty.
    edtCodeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onCodeChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(edtCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.catl_tv_get_code, "field 'tvGetCode' and method 'onGetCode'");
    target.tvGetCode = Utils.castView(view, R.id.catl_tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // DebouncingOnClickListener drops taps that follow too closely, so a fast double tap does not
    // send two SMS requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCode();
      }
    });
    // The timer, result field and image have no listeners, so they are only cast and assigned,
    // with no view reference kept.
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.catl_tv_timer, "field 'tvTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.catl_tv_bind_now, "field 'tvBind' and method 'onBindPhone'");
    target.tvBind = Utils.castView(view, R.id.catl_tv_bind_now, "field 'tvBind'", TextView.class);
    tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_tv_country_code, "field 'tvCountryCode' and method 'selectCode'");
    target.tvCountryCode = Utils.castView(view, R.id.catl_tv_country_code, "field 'tvCountryCode'", TextView.class);
    tvCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCode();
      }
    });
    target.etResult = Utils.findRequiredViewAsType(source, R.id.rt_result, "field 'etResult'", EditText.class);
    target.ivRandomCount = Utils.findRequiredViewAsType(source, R.id.iv_random_count, "field 'ivRandomCount'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_code, "field 'tvChangeCode' and method 'changeCode'");
    target.tvChangeCode = Utils.castView(view, R.id.tv_change_code, "field 'tvChangeCode'", TextView.class);
    tvChangeCodeView = view;
    // changeCode is the only handler given the clicked view, because its signature takes one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCode(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckCodeFragment target = this.target;
    // A second unbind call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtNewPhone = null;
    target.edtCode = null;
    target.tvGetCode = null;
    target.tvTimer = null;
    target.tvBind = null;
    target.tvCountryCode = null;
    target.etResult = null;
    target.ivRandomCount = null;
    target.tvChangeCode = null;

    ((TextView) edtNewPhoneView).removeTextChangedListener(edtNewPhoneTextWatcher);
    edtNewPhoneTextWatcher = null;
    edtNewPhoneView = null;
    ((TextView) edtCodeView).removeTextChangedListener(edtCodeTextWatcher);
    edtCodeTextWatcher = null;
    edtCodeView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;
    tvCountryCodeView.setOnClickListener(null);
    tvCountryCodeView = null;
    tvChangeCodeView.setOnClickListener(null);
    tvChangeCodeView = null;
  }
}
