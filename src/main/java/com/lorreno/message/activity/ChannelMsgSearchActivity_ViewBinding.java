/*
 * Looks up the search bar, channel list, refresh layout and empty view in a view tree and stores
 * them in the matching package-visible fields of a ChannelMsgSearchActivity. unbind nulls those
 * fields again. Construction fills the fields, and unbind may then be called at most once.
 */
package com.lorreno.message.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.message.R;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChannelMsgSearchActivity_ViewBinding implements Unbinder {
    private ChannelMsgSearchActivity target;

    /**
     * Binds against the window's decor view, so the activity's content layout must already be set,
     * or the required lookups throw.
     */
    public ChannelMsgSearchActivity_ViewBinding(ChannelMsgSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChannelMsgSearchActivity_ViewBinding(ChannelMsgSearchActivity target, View source) {
        this.target = target;

        target.searchBar = Utils.findRequiredViewAsType(source, R.id.catl_search_bar, "field 'searchBar'", SearchBar.class);
        target.rcvChannelList = Utils.findRequiredViewAsType(source, R.id.catl_rcv_channel_list, "field 'rcvChannelList'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.catl_refresh_view, "field 'refresh'", SmartRefreshLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.catl_empty_view, "field 'emptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        ChannelMsgSearchActivity target = this.target;
        // The first unbind nulls target, so a second call fails here instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchBar = null;
        target.rcvChannelList = null;
        target.refresh = null;
        target.emptyView = null;
    }
}
