/*
 * Wires a MessageFragment to its layout. Five view fields are looked up by id, and five clickable
 * views get listeners that forward to the fragment's handlers. The icon and the text for clearing
 * unread messages both call cleanUnreadMessage. Each clickable view is kept in a field so unbind
 * can take its listener off before every field is cleared. unbind may run only once.
 */
package com.lorreno.message.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.message.R;
import com.zennomex.baselibrary.widget.EmptyView;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * Each of these view fields keeps a clickable view only so unbind can remove its listener later.
   */
  private View view2427;

  private View view2426;

  private View view2422;

  private View view2421;

  private View view2425;

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    target.rcvMsgList = Utils.findRequiredViewAsType(source, R.id.catl_rcv_msg_list, "field 'rcvMsgList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.catl_empty_view, "field 'emptyView'", EmptyView.class);
    target.rltCleanUnread = Utils.findRequiredViewAsType(source, R.id.catl_rlt_clean_unread, "field 'rltCleanUnread'", RelativeLayout.class);
    target.tvUnreadNum = Utils.findRequiredViewAsType(source, R.id.catl_tv_unread_message_num, "field 'tvUnreadNum'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.catl_srl_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // findRequiredView throws if the id is absent; the string names the handler in that error.
    view2427 = Utils.findRequiredView(source, R.id.catl_rlt_search, "method 'onMsgSearch'");
    // A DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls the handler only once.
    view2427.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMsgSearch(p0);
      }
    });
    view2426 = Utils.findRequiredView(source, R.id.catl_iv_channel, "method 'onChannelClick'");
    view2426.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChannelClick(p0);
      }
    });
    view2422 = Utils.findRequiredView(source, R.id.catl_iv_more, "method 'onMoreClick'");
    view2422.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
    // The icon and the text share cleanUnreadMessage, which takes no view argument, so the clicked
    // view is not passed on.
    view2421 = Utils.findRequiredView(source, R.id.catl_iv_clean_unread_icon, "method 'cleanUnreadMessage'");
    view2421.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanUnreadMessage();
      }
    });
    view2425 = Utils.findRequiredView(source, R.id.catl_tv_clean_unread, "method 'cleanUnreadMessage'");
    view2425.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanUnreadMessage();
      }
    });
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // The first unbind nulls target, so a repeat call fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvMsgList = null;
    target.emptyView = null;
    target.rltCleanUnread = null;
    target.tvUnreadNum = null;
    target.refreshLayout = null;

    // Listeners are cleared before the references are dropped, so the views stop holding listeners
    // that point back at the fragment.
    view2427.setOnClickListener(null);
    view2427 = null;
    view2426.setOnClickListener(null);
    view2426 = null;
    view2422.setOnClickListener(null);
    view2422 = null;
    view2421.setOnClickListener(null);
    view2421 = null;
    view2425.setOnClickListener(null);
    view2425 = null;
  }
}
