/*
 * Connects AllSearchFragment to its layout. The constructor looks up the list and the empty view
 * by id in the inflated view, casts them, and assigns them to the fragment's fields. unbind nulls
 * those fields again, so the fragment stops referencing the views.
 */
package com.lorreno.message.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.message.R;
import com.zennomex.baselibrary.widget.EmptyView;

public class AllSearchFragment_ViewBinding implements Unbinder {
    private AllSearchFragment target;

    public AllSearchFragment_ViewBinding(AllSearchFragment target, View source) {
        this.target = target;
        target.rcvList = Utils.findRequiredViewAsType(source, R.id.catl_rcv_list, "field 'rcvList'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.catl_empty_view, "field 'emptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        AllSearchFragment target = this.target;
        // target is nulled by the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rcvList = null;
        target.emptyView = null;
    }
}
