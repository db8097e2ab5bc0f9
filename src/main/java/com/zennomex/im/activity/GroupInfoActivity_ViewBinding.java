/*
 * Binds the group-info screen's views to fields of a GroupInfoActivity, routes clicks on nine
 * views to its handler methods, and undoes all of this in unbind. The two-argument constructor
 * looks up each view under the given root and stores typed references in the activity's fields. It
 * also keeps a private reference to every view that got a click listener, so unbind can detach
 * those listeners later. The one-argument constructor uses the activity window's decor view as the
 * root. unbind may run only once: it nulls target first and throws on any later call.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.im.R;

@SuppressWarnings({"unchecked", "UnusedDeclaration", "deprecation"})
public class GroupInfoActivity_ViewBinding implements Unbinder {
  // Held so unbind can clear the activity's fields, and set to null on the first unbind, which is
  // how a second call is detected.
  private GroupInfoActivity target;

  // Each *ClickView field keeps the view that received a listener, so unbind can remove it,
  // including for views such as ll_bullet that have no field on the activity.
  private View ivImageClickView;

  private View tvGroupNameClickView;

  private View rltReGroupClickView;

  private View lytBarcodeClickView;

  private View rltBannedClickView;

  private View llBulletClickView;

  private View lytSearchClickView;

  private View rltGroupMembersClickView;

  private View rltQuitClickView;

  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    // Searching from the decor view covers the whole window, so any id in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public GroupInfoActivity_ViewBinding(final GroupInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not under source, and the description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onAvatarClick'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    ivImageClickView = view;
    // DebouncingOnClickListener keeps rapid repeated taps from each reaching the handler, and
    // doClick receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName' and method 'onGroupNameClick'");
    target.tvGroupName = Utils.castView(view, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    tvGroupNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupNameClick(p0);
      }
    });
    // Views bound with findRequiredViewAsType get only a field and no listener, so nothing is kept
    // for them and unbind only nulls their fields.
    target.tvGroupNum = Utils.findRequiredViewAsType(source, R.id.tv_group_number, "field 'tvGroupNum'", TextView.class);
    target.llGroupMemberContainer = Utils.findRequiredViewAsType(source, R.id.ll_group_member_container, "field 'llGroupMemberContainer'", LinearLayout.class);
    target.tvQuitGroup = Utils.findRequiredViewAsType(source, R.id.tv_quit_group, "field 'tvQuitGroup'", TextView.class);
    target.rltOpenInvite = Utils.findRequiredViewAsType(source, R.id.rlt_open_invite, "field 'rltOpenInvite'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlt_re_group, "field 'rltReGroup' and method 'onGroupTransferClick'");
    target.rltReGroup = Utils.castView(view, R.id.rlt_re_group, "field 'rltReGroup'", RelativeLayout.class);
    rltReGroupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupTransferClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_barcode, "field 'lytBarcode' and method 'onBarCodeClick'");
    target.lytBarcode = Utils.castView(view, R.id.lyt_barcode, "field 'lytBarcode'", LinearLayout.class);
    lytBarcodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBarCodeClick(p0);
      }
    });
    target.switchNoDisturb = Utils.findRequiredViewAsType(source, R.id.switch_no_disturb, "field 'switchNoDisturb'", SwitchView.class);
    target.switchOpenInvite = Utils.findRequiredViewAsType(source, R.id.switch_open_invite, "field 'switchOpenInvite'", SwitchView.class);
    target.switchTop = Utils.findRequiredViewAsType(source, R.id.switch_top, "field 'switchTop'", SwitchView.class);
    target.switchToContact = Utils.findRequiredViewAsType(source, R.id.switch_to_contact, "field 'switchToContact'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.rlt_banned, "field 'rltBanned' and method 'onBannedClick'");
    target.rltBanned = Utils.castView(view, R.id.rlt_banned, "field 'rltBanned'", RelativeLayout.class);
    rltBannedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBannedClick(p0);
      }
    });
    target.rltPermissionHistory = Utils.findRequiredViewAsType(source, R.id.rlt_permission_history, "field 'rltPermissionHistory'", RelativeLayout.class);
    target.switchPermissionHistory = Utils.findRequiredViewAsType(source, R.id.switch_permission_history, "field 'switchPermissionHistory'", SwitchView.class);
    // From here on the views are only click targets: nothing is assigned on the activity, only the
    // listener and the local reference.
    view = Utils.findRequiredView(source, R.id.ll_bullet, "method 'onBulletClick'");
    llBulletClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBulletClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_search, "method 'onSearchClick'");
    lytSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, onSearchClick takes no argument, so the tapped view p0 is
        // dropped.
        target.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_group_members, "method 'onGroupMembers'");
    rltGroupMembersClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupMembers(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_quit, "method 'onRltQuit'");
    rltQuitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRltQuit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupInfoActivity target = this.target;
    // A second unbind finds target already null and fails here instead of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so the binding holds no reference to the activity once
    // unbinding has started.
    this.target = null;

    target.ivImage = null;
    target.tvGroupName = null;
    target.tvGroupNum = null;
    target.llGroupMemberContainer = null;
    target.tvQuitGroup = null;
    target.rltOpenInvite = null;
    target.rltReGroup = null;
    target.lytBarcode = null;
    target.switchNoDisturb = null;
    target.switchOpenInvite = null;
    target.switchTop = null;
    target.switchToContact = null;
    target.rltBanned = null;
    target.rltPermissionHistory = null;
    target.switchPermissionHistory = null;

    // Each listener is removed rather than just dropped, because each anonymous listener captures
    // target and would keep the activity reachable from its view.
    ivImageClickView.setOnClickListener(null);
    ivImageClickView = null;
    tvGroupNameClickView.setOnClickListener(null);
    tvGroupNameClickView = null;
    rltReGroupClickView.setOnClickListener(null);
    rltReGroupClickView = null;
    lytBarcodeClickView.setOnClickListener(null);
    lytBarcodeClickView = null;
    rltBannedClickView.setOnClickListener(null);
    rltBannedClickView = null;
    llBulletClickView.setOnClickListener(null);
    llBulletClickView = null;
    lytSearchClickView.setOnClickListener(null);
    lytSearchClickView = null;
    rltGroupMembersClickView.setOnClickListener(null);
    rltGroupMembersClickView = null;
    rltQuitClickView.setOnClickListener(null);
    rltQuitClickView = null;
  }
}
