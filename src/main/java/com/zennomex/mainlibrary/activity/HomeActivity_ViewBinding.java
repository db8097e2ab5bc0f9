/*
 * Binds HomeActivity's pager, bottom tab bar and a background view from the layout, and clears
 * them on unbind. Views are looked up by id under the given root. The first two are typed, and
 * tagBg is left as a plain View; a missing view makes the constructor fail.
 */
package com.zennomex.mainlibrary.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.widget.NoScrollViewPager;
import com.zennomex.mainlibrary.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
    target.tbNavigation = Utils.findRequiredViewAsType(source, R.id.tb_navigation, "field 'tbNavigation'", TabLayout.class);
    target.tagBg = Utils.findRequiredView(source, R.id.tag_bg, "field 'tagBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind hits the check above.
    this.target = null;

    target.viewPager = null;
    target.tbNavigation = null;
    target.tagBg = null;
  }
}
