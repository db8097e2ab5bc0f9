/*
 * Connects GroupQrCodeActivity's fields and click handlers to its inflated layout. The constructor
 * looks up each required view by id and assigns it into the activity, then wires tv_save_to_local
 * and tv_share to onSaveToLocal and onShareClick through debouncing listeners. unbind reverses all
 * of this and may run only once.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.im.R;

public class GroupQrCodeActivity_ViewBinding implements Unbinder {
  private GroupQrCodeActivity target;

  /**
   * Kept so unbind can detach the save button's listener.
   */
  private View view2131427990;

  /**
   * Kept so unbind can detach the share button's listener.
   */
  private View view2131427997;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public GroupQrCodeActivity_ViewBinding(GroupQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupQrCodeActivity_ViewBinding(final GroupQrCodeActivity target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQRCode'", ImageView.class);
    target.rltQRCode = Utils.findRequiredViewAsType(source, R.id.rlt_qr_code, "field 'rltQRCode'", RelativeLayout.class);
    // findRequiredView fails if the id is absent from the layout; the string names the bound
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_save_to_local, "method 'onSaveToLocal'");
    view2131427990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveToLocal(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onShareClick'");
    view2131427997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupQrCodeActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvNum = null;
    target.ivQRCode = null;
    target.rltQRCode = null;

    view2131427990.setOnClickListener(null);
    view2131427990 = null;
    view2131427997.setOnClickListener(null);
    view2131427997 = null;
  }
}
