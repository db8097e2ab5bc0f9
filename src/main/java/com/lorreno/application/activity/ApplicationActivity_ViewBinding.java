/*
 * Binds ApplicationActivity's fifteen view fields from a root view and wires its clicks, and
 * unbind releases them. The constructor finds each required view by id and casts it to the field's
 * type. It stores each of the four clickable views and attaches a debouncing listener that calls
 * onCloseClick, onEditClick or onFinishClick. The two close views share onCloseClick. unbind nulls
 * every field and listener and may only run once, because the target reference is cleared first
 * and a second call throws.
 */
package com.lorreno.application.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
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

public class ApplicationActivity_ViewBinding implements Unbinder {
  private ApplicationActivity target;

  private View ivCloseClickView;

  private View tvCloseClickView;

  private View ivEditClickView;

  private View tvFinishClickView;

  @UiThread
  public ApplicationActivity_ViewBinding(ApplicationActivity target) {
    // The decor view serves as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplicationActivity_ViewBinding(final ApplicationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the inflated layout, and the message carries the
    // description text.
    view = Utils.findRequiredView(source, R.id.catl_iv_close, "field 'ivClose' and method 'onCloseClick'");
    target.ivClose = Utils.castView(view, R.id.catl_iv_close, "field 'ivClose'", ImageView.class);
    // Stored so that unbind can clear this listener.
    ivCloseClickView = view;
    // Taps that come in rapid succession are merged into one onCloseClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    // The close text triggers the same handler as the close icon.
    view = Utils.findRequiredView(source, R.id.catl_tv_close, "field 'tvClose' and method 'onCloseClick'");
    target.tvClose = Utils.castView(view, R.id.catl_tv_close, "field 'tvClose'", TextView.class);
    tvCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    // The edit icon calls onEditClick.
    view = Utils.findRequiredView(source, R.id.catl_iv_edit, "field 'ivEdit' and method 'onEditClick'");
    target.ivEdit = Utils.castView(view, R.id.catl_iv_edit, "field 'ivEdit'", ImageView.class);
    ivEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
    // The finish text calls onFinishClick.
    view = Utils.findRequiredView(source, R.id.catl_tv_finish, "field 'tvFinish' and method 'onFinishClick'");
    target.tvFinish = Utils.castView(view, R.id.catl_tv_finish, "field 'tvFinish'", TextView.class);
    tvFinishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick();
      }
    });
    // The remaining fields have no click handler and are found and cast in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.catl_tv_title, "field 'tvTitle'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.catl_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.ctllBar = Utils.findRequiredViewAsType(source, R.id.catl_ctll_bar, "field 'ctllBar'", CollapsingToolbarLayout.class);
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.catl_tab_menu, "field 'tabMenu'", TabLayout.class);
    target.rcvApps = Utils.findRequiredViewAsType(source, R.id.catl_rcv_apps, "field 'rcvApps'", RecyclerView.class);
    target.rcvCommonApps = Utils.findRequiredViewAsType(source, R.id.catl_rcv_common_app, "field 'rcvCommonApps'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.catl_empty_view, "field 'emptyView'", EmptyView.class);
    // No cast here, because the border field is a plain View.
    target.border = Utils.findRequiredView(source, R.id.catl_border, "field 'border'");
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.catl_ll_search, "field 'llSearch'", LinearLayout.class);
    target.rltSwitch = Utils.findRequiredViewAsType(source, R.id.catl_rlt_switch, "field 'rltSwitch'", RelativeLayout.class);
    // A mismatched widget type at any of these ids makes the cast throw during binding.
    target.multiPageSwitch = Utils.findRequiredViewAsType(source, R.id.catl_switch_multi_page, "field 'multiPageSwitch'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationActivity target = this.target;
    // A second unbind throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, fifteen in all.
    target.ivClose = null;
    target.tvClose = null;
    target.ivEdit = null;
    target.tvFinish = null;
    target.tvTitle = null;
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

    // Detaching each listener drops its reference to the activity before the stored view is
    // released.
    ivCloseClickView.setOnClickListener(null);
    ivCloseClickView = null;
    tvCloseClickView.setOnClickListener(null);
    tvCloseClickView = null;
    ivEditClickView.setOnClickListener(null);
    ivEditClickView = null;
    tvFinishClickView.setOnClickListener(null);
    tvFinishClickView = null;
  }
}
