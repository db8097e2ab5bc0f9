/*
 * Binds QRCodeFragment's view fields to the inflated layout and wires both action buttons to its
 * click handlers. unbind reverses this binding. The constructor fails fast when a required view is
 * missing or has the wrong type. unbind may run only once, because it clears target first and
 * throws on a second call.
 */
package com.lorreno.contact.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;

public class QRCodeFragment_ViewBinding implements Unbinder {
  private QRCodeFragment target;

  /**
   * The raw button views are kept so that unbind can detach their listeners after the fragment's
   * fields are nulled.
   */
  private View tvBtn0View;

  private View tvBtn1View;

  public QRCodeFragment_ViewBinding(final QRCodeFragment target, View source) {
    this.target = target;

    View view;
    target.llTip = Utils.findRequiredViewAsType(source, R.id.catl_ll_tip, "field 'llTip'", LinearLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.catl_tv_tip, "field 'tvTip'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.catl_iv_img_tip, "field 'ivImage'", ImageView.class);
    target.llButtonContainers = Utils.findRequiredViewAsType(source, R.id.catl_ll_button_containers, "field 'llButtonContainers'", LinearLayout.class);
    // Clickable views go through findRequiredView then castView so the untyped view can be kept
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.catl_tv_btn_0, "field 'tvBtn0' and method 'onBtn0Click'");
    target.tvBtn0 = Utils.castView(view, R.id.catl_tv_btn_0, "field 'tvBtn0'", TextView.class);
    tvBtn0View = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not start
    // two saves or shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtn0Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_tv_btn_1, "field 'tvBtn1' and method 'onBtn1Click'");
    target.tvBtn1 = Utils.castView(view, R.id.catl_tv_btn_1, "field 'tvBtn1'", TextView.class);
    tvBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtn1Click(p0);
      }
    });
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.catl_iv_qrcode, "field 'ivQRCode'", ImageView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.catl_ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QRCodeFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTip = null;
    target.tvTip = null;
    target.ivImage = null;
    target.llButtonContainers = null;
    target.tvBtn0 = null;
    target.tvBtn1 = null;
    target.ivQRCode = null;
    target.llContainer = null;

    tvBtn0View.setOnClickListener(null);
    tvBtn0View = null;
    tvBtn1View.setOnClickListener(null);
    tvBtn1View = null;
  }
}
