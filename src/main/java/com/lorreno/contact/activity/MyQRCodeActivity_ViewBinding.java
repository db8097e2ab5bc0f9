/*
 * Binds the tab bar and the view pager of a MyQRCodeActivity into its fields, throwing if either
 * view is missing or of the wrong class. Both fields are cleared on unbind(), which may run only
 * once.
 */
package com.lorreno.contact.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.contact.R;
import com.google.android.material.tabs.TabLayout;

public class MyQRCodeActivity_ViewBinding implements Unbinder {
  private MyQRCodeActivity target;

  @UiThread
  public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target, View source) {
    this.target = target;

    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.catl_tab_menu, "field 'tabMenu'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.catl_v_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQRCodeActivity target = this.target;
    // A null target means unbind() already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabMenu = null;
    target.viewPager = null;
  }
}
