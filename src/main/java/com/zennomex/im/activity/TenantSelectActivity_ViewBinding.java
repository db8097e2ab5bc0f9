/*
 * Butterknife Unbinder for TenantSelectActivity. Binding puts the RecyclerView with id rcv_list
 * into rcvList, throwing if it is missing or of another type. unbind clears rcvList and the
 * target, and throws if called twice.
 */
package com.zennomex.im.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.im.R;

public class TenantSelectActivity_ViewBinding implements Unbinder {
  private TenantSelectActivity target;

  public TenantSelectActivity_ViewBinding(TenantSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TenantSelectActivity_ViewBinding(TenantSelectActivity target, View source) {
    this.target = target;

    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TenantSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
  }
}
