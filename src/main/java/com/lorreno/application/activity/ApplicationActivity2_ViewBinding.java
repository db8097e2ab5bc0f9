/*
 * Binds ApplicationActivity2's views from a root view and wires up its clicks, and unbind undoes
 * both. The constructor finds each required view by id and casts it into the activity's field. For
 * each of the four clickable views it also keeps the view and installs a debouncing listener that
 * calls the matching handler, and both close views call onCloseClick. unbind clears the fields and
 * listeners, and a second call throws IllegalStateException.
 */
package com.lorreno.application.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.application.R;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.widget.NoScrollViewPager;

public class ApplicationActivity2_ViewBinding implements Unbinder {
  private ApplicationActivity2 target;

  private View ivCloseClickView;

  private View tvCloseClickView;

  private View ivEditClickView;

  private View tvFinishClickView;

  @UiThread
  public ApplicationActivity2_ViewBinding(ApplicationActivity2 target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplicationActivity2_ViewBinding(final ApplicationActivity2 target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout, with the description string in the message.
    view = Utils.findRequiredView(source, R.id.catl_iv_close, "field 'ivClose' and method 'onCloseClick'");
    target.ivClose = Utils.castView(view, R.id.catl_iv_close, "field 'ivClose'", ImageView.class);
    // Kept so that unbind can remove the listener it installs next.
    ivCloseClickView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap calls
    // onCloseClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_tv_close, "field 'tvClose' and method 'onCloseClick'");
    target.tvClose = Utils.castView(view, R.id.catl_tv_close, "field 'tvClose'", TextView.class);
    tvCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_iv_edit, "field 'ivEdit' and method 'onEditClick'");
    target.ivEdit = Utils.castView(view, R.id.catl_iv_edit, "field 'ivEdit'", ImageView.class);
    ivEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_tv_finish, "field 'tvFinish' and method 'onFinishClick'");
    target.tvFinish = Utils.castView(view, R.id.catl_tv_finish, "field 'tvFinish'", TextView.class);
    tvFinishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick();
      }
    });
    // Views without click handlers are found and cast in a single step and are not stored here.
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.catl_tab_menu, "field 'tabMenu'", TabLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.catl_vp_pager, "field 'vpPager'", NoScrollViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.catl_tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationActivity2 target = this.target;
    // The target is cleared before anything else, so a repeated unbind fails at this check instead
    // of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity after teardown.
    target.ivClose = null;
    target.tvClose = null;
    target.ivEdit = null;
    target.tvFinish = null;
    target.tabMenu = null;
    target.vpPager = null;
    target.tvTitle = null;

    // Removing the listeners frees the anonymous listeners, which hold a reference to the
    // activity.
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
