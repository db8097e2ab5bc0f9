/*
 * Binds `ScanToLoginActivity` to its layout: the constructor stores the confirm text view and
 * connects the login and cancel buttons to `doLogin` and `cancel` through debouncing click
 * listeners. The button views are kept in fields so `unbind` can clear their listeners. A second
 * `unbind` call throws.
 */
package com.lorreno.message.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.message.R;

public class ScanToLoginActivity_ViewBinding implements Unbinder {
  private ScanToLoginActivity target;

  /**
   * Login button, kept so `unbind` can clear its listener.
   */
  private View view7f0b0061;

  /**
   * Cancel button, kept so `unbind` can clear its listener.
   */
  private View view7f0b0060;

  public ScanToLoginActivity_ViewBinding(ScanToLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanToLoginActivity_ViewBinding(final ScanToLoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvLoginConfirm = Utils.findRequiredViewAsType(source, R.id.catl_tv_login_confirm, "field 'tvLoginConfirm'", TextView.class);
    // The description string names the method, so a missing view reports which binding failed.
    view = Utils.findRequiredView(source, R.id.catl_btn_msg_scan_login, "method 'doLogin'");
    view7f0b0061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_btn_msg_scan_cancel, "method 'cancel'");
    view7f0b0060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    ScanToLoginActivity target = this.target;
    // Nulling `target` next makes any repeated call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoginConfirm = null;

    // Clearing the listeners drops the anonymous classes that still reference the activity.
    view7f0b0061.setOnClickListener(null);
    view7f0b0061 = null;
    view7f0b0060.setOnClickListener(null);
    view7f0b0060 = null;
  }
}
