/*
 * Binds `OtherTenantMsgActivity` to its layout: the constructor looks up the header bar and list
 * views, by default under the window's decor view, and stores them in the activity. `unbind` nulls
 * those fields once and throws if it is called again.
 */
package com.lorreno.message.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.message.R;
import com.zennomex.baselibrary.widget.HeaderBar;

public class OtherTenantMsgActivity_ViewBinding implements Unbinder {
  private OtherTenantMsgActivity target;

  public OtherTenantMsgActivity_ViewBinding(OtherTenantMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtherTenantMsgActivity_ViewBinding(OtherTenantMsgActivity target, View source) {
    this.target = target;

    target.headerBar = Utils.findRequiredViewAsType(source, R.id.catl_header_bar, "field 'headerBar'", HeaderBar.class);
    target.rcvTenantsMsg = Utils.findRequiredViewAsType(source, R.id.catl_rcv_tenants_msg, "field 'rcvTenantsMsg'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OtherTenantMsgActivity target = this.target;
    // The nulled `target` field is what makes a second call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
    target.rcvTenantsMsg = null;
  }
}
