/*
 * Binds a WebViewFragment2's views and click handlers from an inflated layout and later clears
 * them. The constructor looks up each view by id and assigns it to the fragment's field, throwing
 * if a required view is absent. unbind nulls those fields and detaches the two click listeners.
 * Each instance binds once and can be unbound only once.
 */
package com.zennomex.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.MyProgressBar;
import com.zennomex.baselibrary.widget.PreLoadView;
import com.zennomex.baselibrary.widget.SkeletonView;
import com.zennomex.baselibrary.widget.WarnView;

public class WebViewFragment2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private WebViewFragment2 target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View view7f0b00e0;

  private View view7f0b00e1;

  @UiThread
  public WebViewFragment2_ViewBinding(final WebViewFragment2 target, View source) {
    this.target = target;

    View view;
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_webView, "field 'mProgressBar'", MyProgressBar.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.warnView = Utils.findRequiredViewAsType(source, R.id.warn_view, "field 'warnView'", WarnView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBar'");
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.card_loading, "field 'loadingView'", CardView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivImage'", ImageView.class);
    target.darkLayer = Utils.findRequiredViewAsType(source, R.id.dark_layer, "field 'darkLayer'", DarkLayer.class);
    target.rltAds = Utils.findRequiredViewAsType(source, R.id.rlt_ads, "field 'rltAds'", RelativeLayout.class);
    // One lookup serves both the ivAds field and its click handler; the debouncing listener drops
    // rapid repeat clicks before calling onAdsDetail.
    view = Utils.findRequiredView(source, R.id.iv_ads, "field 'ivAds' and method 'onAdsDetail'");
    target.ivAds = Utils.castView(view, R.id.iv_ads, "field 'ivAds'", ImageView.class);
    view7f0b00e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdsDetail(p0);
      }
    });
    target.vPreLoad = Utils.findRequiredViewAsType(source, R.id.v_pre_load, "field 'vPreLoad'", PreLoadView.class);
    target.ivSkeleton = Utils.findRequiredViewAsType(source, R.id.iv_skeleton, "field 'ivSkeleton'", SkeletonView.class);
    target.emptyHttpError = Utils.findRequiredViewAsType(source, R.id.empty_view_http_error, "field 'emptyHttpError'", EmptyView.class);
    // The close icon gets only a click handler and no field, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.iv_ads_close, "method 'onAdsClose'");
    view7f0b00e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdsClose(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment2 target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.mProgressBar = null;
    target.headerBar = null;
    target.warnView = null;
    target.statusBar = null;
    target.loadingView = null;
    target.ivImage = null;
    target.darkLayer = null;
    target.rltAds = null;
    target.ivAds = null;
    target.vPreLoad = null;
    target.ivSkeleton = null;
    target.emptyHttpError = null;

    // Removing the listeners drops their references to the released fragment.
    view7f0b00e0.setOnClickListener(null);
    view7f0b00e0 = null;
    view7f0b00e1.setOnClickListener(null);
    view7f0b00e1 = null;
  }
}
