/*
 * Binds three fields of IMFileSelectActivity to views by id: the header bar, the tab strip and the
 * view pager. Each lookup fails if its view is missing or of another type. unbind nulls all three
 * and may run only once; a second call throws.
 */
package com.zennomex.im.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

public class IMFileSelectActivity_ViewBinding implements Unbinder {
  private IMFileSelectActivity target;

  public IMFileSelectActivity_ViewBinding(IMFileSelectActivity target) {
    // With no view given, all three lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public IMFileSelectActivity_ViewBinding(IMFileSelectActivity target, View source) {
    this.target = target;

    target.headerBar = Utils.findRequiredViewAsType(source, R.id.headerBar, "field 'headerBar'", HeaderBar.class);
    target.tabNavigation = Utils.findRequiredViewAsType(source, R.id.tabNavigation, "field 'tabNavigation'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    IMFileSelectActivity target = this.target;
    // A cleared target marks the bindings as already undone, so this repeat call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
    target.tabNavigation = null;
    target.viewPager = null;
  }
}
