/*
 * Binds BannedActivity's annotated fields to views in a given root. The constructor looks up each
 * required id, casts the view to the field's type and stores it on the target, and wires the
 * add-member row to onAddBannedMember through a debouncing click listener. unbind reverses this by
 * clearing the fields and the listener, and it throws if called a second time.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.im.R;

public class BannedActivity_ViewBinding implements Unbinder {
  private BannedActivity target;

  private View rltAddMemberView;

  public BannedActivity_ViewBinding(BannedActivity target) {
    // Without an explicit root, lookups start from the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BannedActivity_ViewBinding(final BannedActivity target, View source) {
    this.target = target;

    View view;
    target.switchBan = Utils.findRequiredViewAsType(source, R.id.switch_ban, "field 'switchBan'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.rlt_add_member, "field 'rltAddMember' and method 'onAddBannedMember'");
    target.rltAddMember = Utils.castView(view, R.id.rlt_add_member, "field 'rltAddMember'", RelativeLayout.class);
    // The row is kept in its own field so unbind can remove its click listener after the target's
    // fields are cleared.
    rltAddMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddBannedMember(v);
      }
    });
    target.tvBanned = Utils.findRequiredViewAsType(source, R.id.tv_banned, "field 'tvBanned'", TextView.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BannedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchBan = null;
    target.rltAddMember = null;
    target.tvBanned = null;
    target.rcvList = null;

    rltAddMemberView.setOnClickListener(null);
    rltAddMemberView = null;
  }
}
