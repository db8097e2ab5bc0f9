/*
 * Binds BulletDetailActivity's seven view fields from a root view. It attaches click listeners to
 * the read-count text and the re-edit row that call onReadNumClick and onReEditClick. unbind nulls
 * the fields and removes both listeners, and it throws if called a second time.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;

public class BulletDetailActivity_ViewBinding implements Unbinder {
  private BulletDetailActivity target;

  /**
   * These two views are kept only so unbind can detach their click listeners.
   */
  private View tvReadNumView;

  private View rltReEditView;

  public BulletDetailActivity_ViewBinding(BulletDetailActivity target) {
    // The window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public BulletDetailActivity_ViewBinding(final BulletDetailActivity target, View source) {
    this.target = target;

    View view;
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_read_num, "field 'tvReadNum' and method 'onReadNumClick'");
    target.tvReadNum = Utils.castView(view, R.id.tv_read_num, "field 'tvReadNum'", TextView.class);
    tvReadNumView = view;
    // The debouncing listener keeps a quick double tap from opening the read list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReadNumClick(clicked);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_re_edit, "field 'rltReEdit' and method 'onReEditClick'");
    target.rltReEdit = Utils.castView(view, R.id.rlt_re_edit, "field 'rltReEdit'", RelativeLayout.class);
    rltReEditView = view;
    // The re-edit row is a RelativeLayout, so its click is wired directly on the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReEditClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BulletDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.headerBar = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvReadNum = null;
    target.tvContent = null;
    target.rltReEdit = null;

    // The anonymous listeners hold the final target, so removing them stops the views from keeping
    // the activity reachable.
    tvReadNumView.setOnClickListener(null);
    tvReadNumView = null;
    rltReEditView.setOnClickListener(null);
    rltReEditView = null;
  }
}
