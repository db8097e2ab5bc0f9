/*
 * Connects ValueUpdateActivity's views and handlers. Each required view is found by id under the
 * source view, cast and stored in the activity's fields. Clickable views get debouncing click
 * listeners that call the activity's handlers, and the three edit texts get watchers that forward
 * afterTextChanged. The view and watcher references are kept so that unbind can detach exactly
 * what was attached, and unbind may run only once per binding.
 */
package com.lorreno.contact.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.widget.HeaderBar;

public class ValueUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private ValueUpdateActivity target;

  /**
   * Each view field keeps a bound view so unbind can remove its listener; each watcher field pairs
   * with the view of the same number.
   */
  private View view2131427476;

  private View view2131427441;

  private TextWatcher view2131427441Watcher;

  private View view2131428009;

  private View view2131427722;

  private TextWatcher view2131427722Watcher;

  private View view2131427813;

  private View view2131427717;

  private TextWatcher view2131427717Watcher;

  private View view2131428016;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  public ValueUpdateActivity_ViewBinding(ValueUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ValueUpdateActivity_ViewBinding(final ValueUpdateActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or wrong type throws, with the quoted field description in the message.
    target.rlInput = Utils.findRequiredViewAsType(source, R.id.rl_input, "field 'rlInput'", RelativeLayout.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.tvKey = Utils.findRequiredViewAsType(source, R.id.catl_tv_key, "field 'tvKey'", TextView.class);
    // Found and cast in two steps because the same view also receives a listener and is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.catl_iv_clear, "field 'ivClear' and method 'onClear'");
    target.ivClear = Utils.castView(view, R.id.catl_iv_clear, "field 'ivClear'", ImageView.class);
    view2131427476 = view;
    // The debouncing listener suppresses rapid repeat clicks before calling onClear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_edt_update_value, "field 'edtValue' and method 'onValueChanged'");
    target.edtValue = Utils.castView(view, R.id.catl_edt_update_value, "field 'edtValue'", EditText.class);
    view2131427441 = view;
    // Only afterTextChanged forwards to the activity; the other two callbacks are empty, so
    // handlers see the finished Editable.
    view2131427441Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onValueChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131427441Watcher);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.catl_header_bar, "field 'headerBar'", HeaderBar.class);
    // The country code label opens the picker through onCountryCodeClick, passing the clicked
    // view.
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onCountryCodeClick'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    view2131428009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountryCodeClick(p0);
      }
    });
    // This watcher calls the activity's own onTextChanged handler, not the TextWatcher method of
    // the same name.
    view = Utils.findRequiredView(source, R.id.edt_phone, "field 'edtPhone' and method 'onTextChanged'");
    target.edtPhone = Utils.castView(view, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    view2131427722 = view;
    view2131427722Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131427722Watcher);
    view = Utils.findRequiredView(source, R.id.iv_phone_cancel, "field 'ivPhoneCancel' and method 'onEditPhoneCancel'");
    target.ivPhoneCancel = Utils.castView(view, R.id.iv_phone_cancel, "field 'ivPhoneCancel'", ImageView.class);
    view2131427813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditPhoneCancel(p0);
      }
    });
    // Changes in the code field go to onCodeChanged, which enables saving.
    view = Utils.findRequiredView(source, R.id.edt_code, "field 'edtCode' and method 'onCodeChanged'");
    target.edtCode = Utils.castView(view, R.id.edt_code, "field 'edtCode'", EditText.class);
    view2131427717 = view;
    view2131427717Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onCodeChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131427717Watcher);
    // The get-code label starts the SMS request and the countdown through onGetCodeClick.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onGetCodeClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    view2131428016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCodeClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing it, so the view fields can still be nulled below.
    ValueUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.rlInput = null;
    target.llPhone = null;
    target.tvKey = null;
    target.ivClear = null;
    target.edtValue = null;
    target.headerBar = null;
    target.tvCountryCode = null;
    target.edtPhone = null;
    target.ivPhoneCancel = null;
    target.edtCode = null;
    target.tvGetCode = null;

    // Listeners and watchers are removed from the kept views before each reference is dropped; the
    // watcher must be the same instance that was added for removal to work.
    view2131427476.setOnClickListener(null);
    view2131427476 = null;
    ((TextView) view2131427441).removeTextChangedListener(view2131427441Watcher);
    view2131427441Watcher = null;
    view2131427441 = null;
    view2131428009.setOnClickListener(null);
    view2131428009 = null;
    ((TextView) view2131427722).removeTextChangedListener(view2131427722Watcher);
    view2131427722Watcher = null;
    view2131427722 = null;
    view2131427813.setOnClickListener(null);
    view2131427813 = null;
    ((TextView) view2131427717).removeTextChangedListener(view2131427717Watcher);
    view2131427717Watcher = null;
    view2131427717 = null;
    view2131428016.setOnClickListener(null);
    view2131428016 = null;
  }
}
