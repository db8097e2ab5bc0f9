/*
 * Wires AllApplicationFragment's view fields to views found in the given root by id, and routes
 * taps on the more icon to onTabMoreClick. The constructor must run after the layout is inflated;
 * unbind undoes every assignment and may be called only once. The string arguments name the field
 * in the error thrown when an id is missing or its view has the wrong type.
 */
package com.lorreno.application.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.application.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SwitchView;

public class AllApplicationFragment_ViewBinding implements Unbinder {
  private AllApplicationFragment target;

  /**
   * Kept so unbind can detach the listener after the fragment's ivMore field has been cleared.
   */
  private View ivMoreClickView;

  /**
   * Each lookup throws IllegalStateException if the id is absent or its view has another type, so
   * a layout without any of these ids fails here rather than later.
   */
  @UiThread
  public AllApplicationFragment_ViewBinding(final AllApplicationFragment target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.catl_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.ctllBar = Utils.findRequiredViewAsType(source, R.id.catl_ctll_bar, "field 'ctllBar'", CollapsingToolbarLayout.class);
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.catl_tab_app_menu, "field 'tabMenu'", TabLayout.class);
    target.rcvApps = Utils.findRequiredViewAsType(source, R.id.catl_rcv_apps, "field 'rcvApps'", RecyclerView.class);
    target.rcvCommonApps = Utils.findRequiredViewAsType(source, R.id.catl_rcv_common_app, "field 'rcvCommonApps'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.catl_empty_view, "field 'emptyView'", EmptyView.class);
    target.border = Utils.findRequiredView(source, R.id.catl_border, "field 'border'");
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.catl_ll_search, "field 'llSearch'", LinearLayout.class);
    target.rltSwitch = Utils.findRequiredViewAsType(source, R.id.catl_rlt_switch, "field 'rltSwitch'", RelativeLayout.class);
    target.multiPageSwitch = Utils.findRequiredViewAsType(source, R.id.catl_switch_multi_page, "field 'multiPageSwitch'", SwitchView.class);
    // One lookup serves both the field and the click handler; the same view is then cast and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.catl_iv_more, "field 'ivMore' and method 'onTabMoreClick'");
    target.ivMore = Utils.castView(view, R.id.catl_iv_more, "field 'ivMore'", ImageView.class);
    ivMoreClickView = view;
    // Debounced: once one debounced click fires, further taps are dropped until a posted reset
    // runs, so double taps call onTabMoreClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabMoreClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a second call throw instead of clearing things twice.
    AllApplicationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's fields are null, so fragment code that touches them after unbind
    // throws NullPointerException.
    target.appBarLayout = null;
    target.ctllBar = null;
    target.tabMenu = null;
    target.rcvApps = null;
    target.rcvCommonApps = null;
    target.emptyView = null;
    target.border = null;
    target.llSearch = null;
    target.rltSwitch = null;
    target.multiPageSwitch = null;
    target.ivMore = null;

    // Removing the listener drops its reference to the fragment, which the final constructor
    // parameter still holds.
    ivMoreClickView.setOnClickListener(null);
    ivMoreClickView = null;
  }
}
