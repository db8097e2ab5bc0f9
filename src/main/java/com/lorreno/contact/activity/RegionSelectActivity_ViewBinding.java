/*
 * Connects RegionSelectActivity's four bound fields to the views with matching ids when
 * constructed and sets them back to null in unbind. findRequiredViewAsType fails at bind time if a
 * view is missing or of another class, naming the field in its message.
 */
package com.lorreno.contact.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.widget.SideBarView;

public class RegionSelectActivity_ViewBinding implements Unbinder {
  private RegionSelectActivity target;

  @UiThread
  public RegionSelectActivity_ViewBinding(RegionSelectActivity target) {
    // Looks the views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegionSelectActivity_ViewBinding(RegionSelectActivity target, View source) {
    this.target = target;

    target.tvSelectRegion = Utils.findRequiredViewAsType(source, R.id.catl_tv_select_region, "field 'tvSelectRegion'", TextView.class);
    target.sideBarView = Utils.findRequiredViewAsType(source, R.id.catl_slide_bar, "field 'sideBarView'", SideBarView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.catl_tv_tip, "field 'tvTip'", TextView.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.catl_rcv_list, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionSelectActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectRegion = null;
    target.sideBarView = null;
    target.tvTip = null;
    target.rcvList = null;
  }
}
