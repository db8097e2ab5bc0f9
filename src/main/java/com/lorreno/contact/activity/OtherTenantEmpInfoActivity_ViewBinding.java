/*
 * Connects the RecyclerView with id catl_rcv_list to OtherTenantEmpInfoActivity.rcvList when
 * constructed and clears it again in unbind.
 */
package com.lorreno.contact.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.contact.R;

public class OtherTenantEmpInfoActivity_ViewBinding implements Unbinder {
  private OtherTenantEmpInfoActivity target;

  @UiThread
  public OtherTenantEmpInfoActivity_ViewBinding(OtherTenantEmpInfoActivity target) {
    // Looks the view up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherTenantEmpInfoActivity_ViewBinding(OtherTenantEmpInfoActivity target, View source) {
    this.target = target;

    target.rcvList = Utils.findRequiredViewAsType(source, R.id.catl_rcv_list, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherTenantEmpInfoActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
  }
}
