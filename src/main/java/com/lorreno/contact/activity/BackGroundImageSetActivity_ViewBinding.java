/*
 * Binds BackGroundImageSetActivity's annotated fields to views in its layout and clears them again
 * in unbind. It attaches no listeners, because the activity sets its own click handlers in
 * onBindView.
 */
package com.lorreno.contact.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.contact.ImagePikerView;
import com.lorreno.contact.R;
import com.zennomex.baselibrary.widget.HeaderBar;

public class BackGroundImageSetActivity_ViewBinding implements Unbinder {
  private BackGroundImageSetActivity target;

  @UiThread
  public BackGroundImageSetActivity_ViewBinding(BackGroundImageSetActivity target) {
    // Views are searched from the window's decor view, so this must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackGroundImageSetActivity_ViewBinding(BackGroundImageSetActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, with the quoted field
    // name in the message. A layout missing any of these nine views therefore fails at bind time
    // rather than later with a null field.
    target.mIpvHippius = Utils.findRequiredViewAsType(source, R.id.catl_ipv_hippius, "field 'mIpvHippius'", ImagePikerView.class);
    target.ipv_default = Utils.findRequiredViewAsType(source, R.id.catl_ipv_default, "field 'ipv_default'", ImagePikerView.class);
    target.mBackGroundImg = Utils.findRequiredViewAsType(source, R.id.catl_iv_backgroumd, "field 'mBackGroundImg'", ImageView.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.catl_contact_headBar, "field 'headerBar'", HeaderBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.catl_tv_user_name, "field 'tvName'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.catl_tv_company, "field 'tvCompany'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.catl_tv_position, "field 'tvPosition'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.catl_iv_avatar_photo, "field 'ivAvatar'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.catl_rlv_other_bg, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackGroundImageSetActivity target = this.target;
    // Unbinding twice throws, because target is cleared first and the check catches the repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released, so the activity must not touch them after
    // unbind.
    target.mIpvHippius = null;
    target.ipv_default = null;
    target.mBackGroundImg = null;
    target.headerBar = null;
    target.tvName = null;
    target.tvCompany = null;
    target.tvPosition = null;
    target.ivAvatar = null;
    target.recyclerView = null;
  }
}
