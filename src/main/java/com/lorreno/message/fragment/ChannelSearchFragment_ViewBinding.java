/*
 * Connects ChannelSearchFragment to its layout. The constructor resolves the list, refresh layout
 * and empty view by id and assigns them to the fragment's fields; it fails if any of them is
 * missing or of the wrong type. unbind nulls the fields again so the fragment no longer references
 * the views.
 */
package com.lorreno.message.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.message.R;
import com.zennomex.baselibrary.widget.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChannelSearchFragment_ViewBinding implements Unbinder {
    private ChannelSearchFragment target;

    public ChannelSearchFragment_ViewBinding(ChannelSearchFragment target, View source) {
        this.target = target;
        target.rcvList = Utils.findRequiredViewAsType(source, R.id.catl_rcv_list, "field 'rcvList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.catl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.catl_empty_view, "field 'emptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        ChannelSearchFragment target = this.target;
        // The first unbind nulled target, so a repeated call throws here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rcvList = null;
        target.refreshLayout = null;
        // After this, every bound field is null, so fragment code that touches these views after
        // unbinding would throw.
        target.emptyView = null;
    }
}
