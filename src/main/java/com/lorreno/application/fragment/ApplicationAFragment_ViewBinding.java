/*
 * Wires ApplicationAFragment's view fields to views found in the given root by id, and routes taps
 * on six of them to fragment handlers. Each clickable view is looked up once, cast into its field,
 * kept in a private field and given a debounced listener. unbind clears every field, then detaches
 * all six listeners, and may be called only once. The string arguments only name the field in the
 * error thrown when an id is missing or its view has the wrong type.
 */
package com.lorreno.application.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.application.R;
import com.zennomex.baselibrary.widget.IndicatorView;
import com.zennomex.baselibrary.widget.MyNestedScrollView;
import com.zennomex.baselibrary.widget.RefreshHeader1;
import com.zennomex.baselibrary.widget.SignalItem;
import com.zennomex.baselibrary.widget.banner.Banner;
import com.zennomex.baselibrary.widget.refresh.CustomRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ApplicationAFragment_ViewBinding implements Unbinder {
  private ApplicationAFragment target;

  /**
   * The six click fields below keep the views whose listeners unbind must remove, since the
   * fragment's matching fields are cleared before that happens.
   */
  private View rltSearchBarClickView;

  private View rltOrgNameClickView;

  private View signalItemClickView;

  private View scanIconClickView;

  private View cardAdsClickView;

  private View ivBannerAdsClickView;

  /**
   * Must run on the main thread after the layout is inflated; any missing id or mismatched view
   * type throws IllegalStateException at once, naming the field.
   */
  @UiThread
  public ApplicationAFragment_ViewBinding(final ApplicationAFragment target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.catl_banner, "field 'banner'", Banner.class);
    target.rltBar = Utils.findRequiredViewAsType(source, R.id.catl_rlt_bar, "field 'rltBar'", RelativeLayout.class);
    // Plain View fields such as this one need no cast, so they use findRequiredView directly.
    target.vPosition = Utils.findRequiredView(source, R.id.catl_v_position, "field 'vPosition'");
    target.llShortcutContainer = Utils.findRequiredViewAsType(source, R.id.catl_ll_shortcut_container, "field 'llShortcutContainer'", LinearLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.catl_nsv, "field 'nsv'", MyNestedScrollView.class);
    // The shared local view is reused for each clickable view: looked up, cast into the fragment
    // field, then kept for unbind.
    view = Utils.findRequiredView(source, R.id.catl_rlt_search, "field 'rltSearchBar' and method 'onAppSearchClick'");
    target.rltSearchBar = Utils.castView(view, R.id.catl_rlt_search, "field 'rltSearchBar'", RelativeLayout.class);
    rltSearchBarClickView = view;
    // All debounced listeners share one enabled flag that is reset by a posted runnable, so a
    // second tap in the same frame, even on another bound view, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppSearchClick(p0);
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.catl_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.catl_rlt_org_name, "field 'rltOrgName' and method 'onRltBarClick'");
    target.rltOrgName = Utils.castView(view, R.id.catl_rlt_org_name, "field 'rltOrgName'", RelativeLayout.class);
    rltOrgNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRltBarClick(p0);
      }
    });
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.catl_tv_org_name, "field 'tvOrgName'", TextView.class);
    target.ivOrgChoose = Utils.findRequiredViewAsType(source, R.id.catl_iv_org_choose, "field 'ivOrgChoose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.catl_item_signal, "field 'signalItem' and method 'onDownloadClick'");
    target.signalItem = Utils.castView(view, R.id.catl_item_signal, "field 'signalItem'", SignalItem.class);
    signalItemClickView = view;
    // Unlike the other handlers, onDownloadClick takes no View argument, so the tapped view is not
    // passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClick();
      }
    });
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
    target.imgBannerBg = Utils.findRequiredViewAsType(source, R.id.catl_img_banner_bg, "field 'imgBannerBg'", ImageView.class);
    target.imgBgSub1 = Utils.findRequiredViewAsType(source, R.id.catl_img_banner_bg_sub_1, "field 'imgBgSub1'", ImageView.class);
    target.vSub1Layer = Utils.findRequiredView(source, R.id.catl_v_sub_1_layer, "field 'vSub1Layer'");
    target.cardView = Utils.findRequiredViewAsType(source, R.id.catl_img_card, "field 'cardView'", CardView.class);
    target.imgBannerBg2 = Utils.findRequiredViewAsType(source, R.id.catl_img_banner_bg_2, "field 'imgBannerBg2'", ImageView.class);
    target.vpCommonApps = Utils.findRequiredViewAsType(source, R.id.catl_vp_pager, "field 'vpCommonApps'", ViewPager.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.catl_indicatorView, "field 'indicatorView'", IndicatorView.class);
    // The search icon is bound as a plain field with no handler; search taps reach
    // onAppSearchClick only through rltSearchBar.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.catl_iv_search, "field 'searchView'", ImageView.class);
    // The scan icon's field is scanView, but its click view is kept in scanIconClickView.
    view = Utils.findRequiredView(source, R.id.catl_iv_scan, "field 'scanView' and method 'onAppScanClick'");
    target.scanView = Utils.castView(view, R.id.catl_iv_scan, "field 'scanView'", ImageView.class);
    scanIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppScanClick(p0);
      }
    });
    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.catl_edt_search, "field 'searchTextView'", TextView.class);
    target.commonAppCardView = Utils.findRequiredViewAsType(source, R.id.catl_card_common_app, "field 'commonAppCardView'", CardView.class);
    target.customRefreshHeader = Utils.findRequiredViewAsType(source, R.id.catl_refresh_header_0, "field 'customRefreshHeader'", CustomRefreshHeader.class);
    target.refreshHeaderAds = Utils.findRequiredViewAsType(source, R.id.catl_refresh_header_ads, "field 'refreshHeaderAds'", RefreshHeader1.class);
    // The ads card is both a bound field and a click target for onCardAds; the mid ads image
    // inside the layout is bound separately without a handler.
    view = Utils.findRequiredView(source, R.id.catl_card_ads, "field 'adsCardView' and method 'onCardAds'");
    target.adsCardView = Utils.castView(view, R.id.catl_card_ads, "field 'adsCardView'", CardView.class);
    cardAdsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardAds(p0);
      }
    });
    target.imgMidAds = Utils.findRequiredViewAsType(source, R.id.catl_img_mid_ads, "field 'imgMidAds'", ImageView.class);
    // The banner ads image gets its own handler, separate from the card around it, which is bound
    // only as a field.
    view = Utils.findRequiredView(source, R.id.catl_iv_banner_ads, "field 'ivBannerAds' and method 'onBannerAds'");
    target.ivBannerAds = Utils.castView(view, R.id.catl_iv_banner_ads, "field 'ivBannerAds'", ImageView.class);
    ivBannerAdsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBannerAds(p0);
      }
    });
    target.cardBannerAds = Utils.findRequiredViewAsType(source, R.id.catl_card_banner_ads, "field 'cardBannerAds'", CardView.class);
  }

  @Override
  public void unbind() {
    // Nulling this.target before clearing makes a repeated unbind throw instead of running twice.
    ApplicationAFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on each bound field of the fragment is null, so code that runs after unbind and
    // touches a view must check for null first.
    target.banner = null;
    target.rltBar = null;
    target.vPosition = null;
    target.llShortcutContainer = null;
    target.nsv = null;
    target.rltSearchBar = null;
    target.smartRefreshLayout = null;
    target.rltOrgName = null;
    target.tvOrgName = null;
    target.ivOrgChoose = null;
    target.signalItem = null;
    target.statusBarView = null;
    target.imgBannerBg = null;
    target.imgBgSub1 = null;
    target.vSub1Layer = null;
    target.cardView = null;
    target.imgBannerBg2 = null;
    target.vpCommonApps = null;
    target.indicatorView = null;
    target.searchView = null;
    target.scanView = null;
    target.searchTextView = null;
    target.commonAppCardView = null;
    target.customRefreshHeader = null;
    target.refreshHeaderAds = null;
    target.adsCardView = null;
    target.imgMidAds = null;
    target.ivBannerAds = null;
    target.cardBannerAds = null;

    // Each listener holds the fragment through the final constructor parameter; detaching them and
    // dropping the views lets the fragment and its views be released separately.
    rltSearchBarClickView.setOnClickListener(null);
    rltSearchBarClickView = null;
    rltOrgNameClickView.setOnClickListener(null);
    rltOrgNameClickView = null;
    signalItemClickView.setOnClickListener(null);
    signalItemClickView = null;
    scanIconClickView.setOnClickListener(null);
    scanIconClickView = null;
    cardAdsClickView.setOnClickListener(null);
    cardAdsClickView = null;
    ivBannerAdsClickView.setOnClickListener(null);
    ivBannerAdsClickView = null;
  }
}
