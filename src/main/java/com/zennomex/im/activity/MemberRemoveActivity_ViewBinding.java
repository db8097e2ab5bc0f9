/*
 * Butterknife Unbinder for MemberRemoveActivity. The constructor looks up the header bar and
 * stores it in the activity's headerBar field. unbind clears that field and its own target, so it
 * can run only once.
 */
package com.zennomex.im.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

public class MemberRemoveActivity_ViewBinding implements Unbinder {
  private MemberRemoveActivity target;

  public MemberRemoveActivity_ViewBinding(MemberRemoveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberRemoveActivity_ViewBinding(MemberRemoveActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists, or if the view found is not a HeaderBar.
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.headerBar, "field 'headerBar'", HeaderBar.class);
  }

  @Override
  public void unbind() {
    MemberRemoveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
  }
}
