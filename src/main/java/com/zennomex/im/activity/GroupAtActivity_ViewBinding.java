/*
 * Binds GroupAtActivity's headerBar field to the view with id header_bar, failing if that view is
 * missing or is not a HeaderBar. unbind nulls the field and may run only once; a second call
 * throws.
 */
package com.zennomex.im.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

public class GroupAtActivity_ViewBinding implements Unbinder {
  private GroupAtActivity target;

  public GroupAtActivity_ViewBinding(GroupAtActivity target) {
    // With no view given, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GroupAtActivity_ViewBinding(GroupAtActivity target, View source) {
    this.target = target;

    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
  }

  @Override
  public void unbind() {
    GroupAtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
  }
}
