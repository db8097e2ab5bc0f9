/*
 * Binds SafeSettingFragment's two switches and five rows to the layout. It routes clicks on the
 * change-pattern, bind-phone and third-party rows to the fragment through debouncing listeners.
 * The switches get no click wiring here, since the fragment attaches their state listeners itself
 * in init. unbind nulls every bound field and detaches the three listeners, and it throws if
 * called a second time.
 */
package com.lorreno.contact.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.widget.SwitchView;

public class SafeSettingFragment_ViewBinding implements Unbinder {
  private SafeSettingFragment target;

  /**
   * The raw row views are kept only so unbind can detach their listeners.
   */
  private View rltUpdatePatternView;

  private View rltBindPhoneView;

  private View rltBindThirdView;

  public SafeSettingFragment_ViewBinding(final SafeSettingFragment target, View source) {
    this.target = target;

    View view;
    target.switchPattern = Utils.findRequiredViewAsType(source, R.id.catl_switch_pattern, "field 'switchPattern'", SwitchView.class);
    target.switchFingerPrint = Utils.findRequiredViewAsType(source, R.id.catl_switch_fingerprint, "field 'switchFingerPrint'", SwitchView.class);
    target.rltPattern = Utils.findRequiredViewAsType(source, R.id.catl_rlt_pattern, "field 'rltPattern'", RelativeLayout.class);
    target.rltFingerprint = Utils.findRequiredViewAsType(source, R.id.catl_rlt_fingerprint, "field 'rltFingerprint'", RelativeLayout.class);
    // Clickable rows go through findRequiredView and then castView so the untyped view can keep a
    // listener.
    view = Utils.findRequiredView(source, R.id.catl_rlt_update_pattern, "field 'rltUpdatePattern' and method 'onUpdatePattern'");
    target.rltUpdatePattern = Utils.castView(view, R.id.catl_rlt_update_pattern, "field 'rltUpdatePattern'", RelativeLayout.class);
    rltUpdatePatternView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onUpdatePattern takes no argument, so the clicked view is dropped here, while
        // onBindThird below receives it.
        target.onUpdatePattern();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_rlt_bind_phone, "field 'rltBindPhone' and method 'onBindPhone'");
    target.rltBindPhone = Utils.castView(view, R.id.catl_rlt_bind_phone, "field 'rltBindPhone'", RelativeLayout.class);
    rltBindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_rlt_bind_third, "field 'rltBindThird' and method 'onBindThird'");
    target.rltBindThird = Utils.castView(view, R.id.catl_rlt_bind_third, "field 'rltBindThird'", RelativeLayout.class);
    rltBindThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindThird(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SafeSettingFragment target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchPattern = null;
    target.switchFingerPrint = null;
    target.rltPattern = null;
    target.rltFingerprint = null;
    target.rltUpdatePattern = null;
    target.rltBindPhone = null;
    target.rltBindThird = null;

    // Listeners are removed through the saved views after the fields are nulled, so the rows no
    // longer hold handlers that reach back to the fragment.
    rltUpdatePatternView.setOnClickListener(null);
    rltUpdatePatternView = null;
    rltBindPhoneView.setOnClickListener(null);
    rltBindPhoneView = null;
    rltBindThirdView.setOnClickListener(null);
    rltBindThirdView = null;
  }
}
