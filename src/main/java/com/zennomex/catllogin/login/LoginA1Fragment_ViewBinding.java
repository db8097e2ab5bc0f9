/*
 * Connects LoginA1Fragment to its inflated layout: the constructor looks up each required view,
 * casts it into the fragment's field, and attaches a listener that forwards text changes,
 * debounced clicks or check changes to the matching handler. Every view that receives a listener
 * is also kept in a private field so unbind can detach exactly those listeners. unbind is meant to
 * run once; afterwards the fragment's view fields are null, and a second call throws.
 */
package com.zennomex.catllogin.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.catllogin.R;

public class LoginA1Fragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null value marks the binding as already released.
   */
  private LoginA1Fragment target;

  /**
   * Each *Bound field holds a view that got a listener here. Each TextWatcher field holds the
   * exact instance that was added, because removeTextChangedListener needs that same object.
   */
  private View accountBound;

  private TextWatcher accountTextWatcher;

  private View passwordBound;

  private TextWatcher passwordTextWatcher;

  private View tipBound;

  private View loginBound;

  private View forgetBound;

  private View unlockBound;

  private View accountCancelBound;

  private View passwordCancelBound;

  private View hideShowBound;

  private View privacyBound;

  private View protocolBound;

  /**
   * Views are resolved from source in a fixed order; a missing id or a wrong view type makes the
   * ButterKnife lookup throw, with the description string naming the field and method.
   */
  public LoginA1Fragment_ViewBinding(final LoginA1Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_account, "field 'edtAccount' and method 'onAccountChanged'");
    target.edtAccount = Utils.castView(view, R.id.et_account, "field 'edtAccount'", EditText.class);
    accountBound = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback declared on
    // onAccountChanged; the other two callbacks do nothing.
    accountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onAccountChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(accountTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'edtPassword' and method 'onPasswordChanged'");
    target.edtPassword = Utils.castView(view, R.id.et_password, "field 'edtPassword'", EditText.class);
    passwordBound = view;
    // Same pattern for the password field, forwarding each finished edit to onPasswordChanged.
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onPasswordChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_password_tip, "field 'ivPasswordTip' and method 'onShowPasswordTip'");
    target.ivPasswordTip = Utils.castView(view, R.id.iv_password_tip, "field 'ivPasswordTip'", ImageView.class);
    tipBound = view;
    // DebouncingOnClickListener is shared by all click bindings here, so after one accepted click
    // it drops further clicks on any debounced view until its posted re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPasswordTip(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onForgetPassword'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    forgetBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_unlock, "field 'tvAccountUnlock' and method 'onAccountUnlock'");
    target.tvAccountUnlock = Utils.castView(view, R.id.tv_account_unlock, "field 'tvAccountUnlock'", TextView.class);
    unlockBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountUnlock(p0);
      }
    });
    // The logo and root container get no listener, so they are only assigned and have no *Bound
    // field.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_image_logo, "field 'ivLogo'", ImageView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_account_cancel, "field 'ivAccountCancel' and method 'onEditAccountCancel'");
    target.ivAccountCancel = Utils.castView(view, R.id.iv_account_cancel, "field 'ivAccountCancel'", ImageView.class);
    accountCancelBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAccountCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_cancel, "field 'ivPasswordCancel' and method 'onPasswordCancel'");
    target.ivPasswordCancel = Utils.castView(view, R.id.iv_password_cancel, "field 'ivPasswordCancel'", ImageView.class);
    passwordCancelBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_pwd_hide_show, "field 'checkBoxHideShow' and method 'onPasswordHideShow'");
    target.checkBoxHideShow = Utils.castView(view, R.id.cb_pwd_hide_show, "field 'checkBoxHideShow'", CheckBox.class);
    hideShowBound = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPasswordHideShow(p1);
      }
    });
    // The privacy and protocol links bind only a method, so the fragment gets no field for them;
    // only the view is kept here so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onPrivacyPolicy'");
    privacyBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "method 'onUserProtocol'");
    protocolBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserProtocol(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and the field nulled before anything else, so a second call sees null
    // and throws instead of clearing twice.
    LoginA1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields leaves it holding no views after unbinding.
    target.edtAccount = null;
    target.edtPassword = null;
    target.ivPasswordTip = null;
    target.btnLogin = null;
    target.tvForgetPassword = null;
    target.tvAccountUnlock = null;
    target.ivLogo = null;
    target.mRootView = null;
    target.ivAccountCancel = null;
    target.ivPasswordCancel = null;
    target.checkBoxHideShow = null;
    ((TextView) accountBound).removeTextChangedListener(accountTextWatcher);
    accountTextWatcher = null;
    accountBound = null;
    ((TextView) passwordBound).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordBound = null;
    // Click and check listeners are reset to null on the stored views before those references are
    // dropped, so the views no longer call into the fragment.
    tipBound.setOnClickListener(null);
    tipBound = null;
    loginBound.setOnClickListener(null);
    loginBound = null;
    forgetBound.setOnClickListener(null);
    forgetBound = null;
    unlockBound.setOnClickListener(null);
    unlockBound = null;
    accountCancelBound.setOnClickListener(null);
    accountCancelBound = null;
    passwordCancelBound.setOnClickListener(null);
    passwordCancelBound = null;
    ((CompoundButton) hideShowBound).setOnCheckedChangeListener(null);
    hideShowBound = null;
    privacyBound.setOnClickListener(null);
    privacyBound = null;
    protocolBound.setOnClickListener(null);
    protocolBound = null;
  }
}
