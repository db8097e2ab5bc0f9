/*
 * Connects CollectionFragment to its inflated layout. The constructor finds the list, refresh
 * layout and empty view by id in source and stores them in the fragment's fields, failing if any
 * is missing or of another type. unbind clears those fields again.
 */
package com.lorreno.message.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.message.R;
import com.zennomex.baselibrary.widget.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectionFragment_ViewBinding implements Unbinder {
  private CollectionFragment target;

  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    this.target = target;

    target.rcvCollection = Utils.findRequiredViewAsType(source, R.id.catl_rcv_collection_list, "field 'rcvCollection'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.catl_refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.catl_empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    CollectionFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvCollection = null;
    target.refresh = null;
    target.emptyView = null;
  }
}
