/*
 * Butter Knife binding that finds the RecyclerView by id in the given root view and stores it in
 * the activity's rcvMsgGroup field, then clears it on unbind.
 */
package com.lorreno.message.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.message.R;

public class TenantMsgGroupActivity_ViewBinding implements Unbinder {
  private TenantMsgGroupActivity target;

  public TenantMsgGroupActivity_ViewBinding(TenantMsgGroupActivity target) {
    // When no root is given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public TenantMsgGroupActivity_ViewBinding(TenantMsgGroupActivity target, View source) {
    this.target = target;

    target.rcvMsgGroup = Utils.findRequiredViewAsType(source, R.id.catl_rcv_msg_groups, "field 'rcvMsgGroup'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TenantMsgGroupActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvMsgGroup = null;
  }
}
