/*
 * Butterknife Unbinder for MsgFileSearchActivity. Binding fills the search bar, refresh layout,
 * list and empty view fields from the given root, and unbind nulls the same four and drops the
 * target. Binding must happen before the activity touches these fields, and unbind works for one
 * call only.
 */
package com.zennomex.im.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SearchBar;
import com.zennomex.im.R;

public class MsgFileSearchActivity_ViewBinding implements Unbinder {
  private MsgFileSearchActivity target;

  public MsgFileSearchActivity_ViewBinding(MsgFileSearchActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MsgFileSearchActivity_ViewBinding(MsgFileSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or its view has a different type, so a layout missing
    // any of these views fails here rather than later.
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", SearchBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcvList, "field 'rcvList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    MsgFileSearchActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBar = null;
    target.refreshLayout = null;
    target.rcvList = null;
    target.emptyView = null;
  }
}
