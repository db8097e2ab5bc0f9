/*
 * Connects MineFragment's annotated fields and click methods to the views of its layout. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target. Three views also get debounced click listeners that call onDownloadClick, onQRCodeClick
 * and onCardBusinessClick. unbind reverses this once, nulling fields and listeners, and throws if
 * called again.
 */
package com.lorreno.contact.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.widget.PointView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private MineFragment target;

  /**
   * Views that received click listeners are kept so unbind can detach them.
   */
  private View view2131427540;

  private View view2131427488;

  private View view2131427417;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description when the id is missing or the view
    // has another type.
    target.rcvApps = Utils.findRequiredViewAsType(source, R.id.catl_rcv_apps, "field 'rcvApps'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.catl_tv_name, "field 'tvName'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.catl_tv_company, "field 'tvCompany'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.catl_tv_position, "field 'tvPosition'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.catl_iv_avatar, "field 'ivAvatar'", ImageView.class);
    // A view with both a field and a click method is found once, cast for the field, then reused
    // for the listener.
    view = Utils.findRequiredView(source, R.id.catl_rlt_new_versions, "field 'rltNewVersions' and method 'onDownloadClick'");
    target.rltNewVersions = Utils.castView(view, R.id.catl_rlt_new_versions, "field 'rltNewVersions'", RelativeLayout.class);
    view2131427540 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens the download
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClick();
      }
    });
    target.tvNewVersions = Utils.findRequiredViewAsType(source, R.id.catl_tv_new_versions, "field 'tvNewVersions'", TextView.class);
    target.pointView = Utils.findRequiredViewAsType(source, R.id.catl_view_point, "field 'pointView'", PointView.class);
    target.ivBusinesscardBg = Utils.findRequiredViewAsType(source, R.id.catl_iv_businesscard_bg, "field 'ivBusinesscardBg'", ImageView.class);
    target.mContainerBackgroundImage = Utils.findRequiredViewAsType(source, R.id.catl_rlt_card_bg, "field 'mContainerBackgroundImage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.catl_iv_qrcode, "field 'ivQRCode' and method 'onQRCodeClick'");
    target.ivQRCode = Utils.castView(view, R.id.catl_iv_qrcode, "field 'ivQRCode'", ImageView.class);
    view2131427488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQRCodeClick(p0);
      }
    });
    target.ivAvatarBorder = Utils.findRequiredViewAsType(source, R.id.catl_iv_avatar_border, "field 'ivAvatarBorder'", ImageView.class);
    // This view has only a click method, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.catl_card_business, "method 'onCardBusinessClick'");
    view2131427417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardBusinessClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvApps = null;
    target.tvName = null;
    target.tvCompany = null;
    target.tvPosition = null;
    target.ivAvatar = null;
    target.rltNewVersions = null;
    target.tvNewVersions = null;
    target.pointView = null;
    target.ivBusinesscardBg = null;
    target.mContainerBackgroundImage = null;
    target.ivQRCode = null;
    target.ivAvatarBorder = null;

    // Listeners are removed so the views no longer reference the fragment.
    view2131427540.setOnClickListener(null);
    view2131427540 = null;
    view2131427488.setOnClickListener(null);
    view2131427488 = null;
    view2131427417.setOnClickListener(null);
    view2131427417 = null;
  }
}
