/*
 * Looks up the RecyclerView with id catl_rcv_tenants in the activity's decor view, or in a given
 * source view, and stores it in rcvTenants; unbind nulls that field.
 */
package com.lorreno.contact.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.contact.R;

public class MasterTenantSetActivity_ViewBinding implements Unbinder {
  private MasterTenantSetActivity target;

  public MasterTenantSetActivity_ViewBinding(MasterTenantSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MasterTenantSetActivity_ViewBinding(MasterTenantSetActivity target, View source) {
    this.target = target;

    target.rcvTenants = Utils.findRequiredViewAsType(source, R.id.catl_rcv_tenants, "field 'rcvTenants'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MasterTenantSetActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvTenants = null;
  }
}
