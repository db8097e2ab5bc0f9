/*
 * Binds the six view fields of ChannelListActivity to views looked up by id and later releases
 * them. The one-argument constructor searches the activity's window decor view, the two-argument
 * one searches any given root, and each lookup requires a view with that id and the expected type.
 * unbind nulls every field and may be called only once per binding.
 */
package com.lorreno.message.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.message.R;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.SideBarView;

public class ChannelListActivity_ViewBinding implements Unbinder {
  private ChannelListActivity target;

  @UiThread
  public ChannelListActivity_ViewBinding(ChannelListActivity target) {
    // Searching the decor view means the activity's layout must already be set when binding
    // happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelListActivity_ViewBinding(ChannelListActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has a
    // different type.
    target.sideBarView = Utils.findRequiredViewAsType(source, R.id.catl_slide_bar, "field 'sideBarView'", SideBarView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.catl_tv_tip, "field 'tvTip'", TextView.class);
    target.rcvChannelList = Utils.findRequiredViewAsType(source, R.id.catl_rcv_channel_list, "field 'rcvChannelList'", RecyclerView.class);
    target.tvLetter = Utils.findRequiredViewAsType(source, R.id.catl_tv_letter, "field 'tvLetter'", TextView.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.catl_header_bar, "field 'headerBar'", HeaderBar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.catl_empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelListActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sideBarView = null;
    target.tvTip = null;
    target.rcvChannelList = null;
    target.tvLetter = null;
    target.headerBar = null;
    target.emptyView = null;
  }
}
