/*
 * Binds DownloadActivity's three view fields by id and releases them again. A lookup throws an
 * exception naming the field if its view is missing or of another type, and unbind nulls the
 * fields and throws if it is called a second time.
 */
package com.lorreno.application.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorreno.application.R;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.widget.HeaderBar;

public class DownloadActivity_ViewBinding implements Unbinder {
  private DownloadActivity target;

  public DownloadActivity_ViewBinding(DownloadActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DownloadActivity_ViewBinding(DownloadActivity target, View source) {
    this.target = target;

    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.catl_tab_menu, "field 'tabMenu'", TabLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.catl_vp_pager, "field 'vpPager'", ViewPager.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.catl_header_bar, "field 'headerBar'", HeaderBar.class);
  }

  @Override
  public void unbind() {
    DownloadActivity target = this.target;
    // target is nulled right after this check, so a second unbind is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabMenu = null;
    target.vpPager = null;
    target.headerBar = null;
  }
}
