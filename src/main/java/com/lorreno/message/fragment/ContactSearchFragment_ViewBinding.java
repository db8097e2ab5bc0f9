/*
 * Connects ContactSearchFragment to its inflated layout. The constructor looks up the list,
 * refresh layout and empty view by id in source and assigns them to the fragment's fields, failing
 * when one is missing or has the wrong type. unbind sets the fields back to null.
 */
package com.lorreno.message.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.message.R;
import com.zennomex.baselibrary.widget.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ContactSearchFragment_ViewBinding implements Unbinder {
  private ContactSearchFragment target;

  public ContactSearchFragment_ViewBinding(ContactSearchFragment target, View source) {
    this.target = target;

    target.rcvList = Utils.findRequiredViewAsType(source, R.id.catl_rcv_list, "field 'rcvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.catl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.catl_empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    ContactSearchFragment target = this.target;
    // The first unbind nulls target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
