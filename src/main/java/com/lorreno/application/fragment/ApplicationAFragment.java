/*
 * Hosts the app home screen: an organization header with search and scan, a banner carousel,
 * optional home ads, a paged grid of common apps and a column of shortcut web views. Data arrives
 * through presenter callbacks such as onOrganizations, onBannerList, onAppAdsInfo,
 * onCommonApplications, onShortcutApplications, onComplete and onError, while RxBus pushes
 * AppTheme and MultiPageEvent and a NetworkManager observer drives the signal item. The current
 * organization is the shared key: theme and ads for any other organization are ignored, and
 * choosing a new one clears the ads and theme before requesting banners, ads and a theme again. A
 * null mAppAdsInfo means ads are still pending, so a theme that arrives first is stored and
 * applied again by onAppAdsInfo. Each shortcut view's id equals its app's index in mShortcutApps,
 * and full-screen, height and maintenance updates look views up by that id.
 */
package com.lorreno.application.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.application.AppCenter;
import com.lorreno.application.R;
import com.lorreno.application.activity.AppSearchActivity;
import com.lorreno.application.activity.DownloadActivity;
import com.lorreno.application.adapter.CommonAppPagerAdapter;
import com.lorreno.application.util.VibrateUtils;
import com.lorreno.application.widget.OrgPopupWindow;
import com.lorreno.application.widget.ShortcutAppView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.IBaseHomeActivity;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Banner;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.decode.IQRCodeProcessor;
import com.zennomex.baselibrary.decode.QRCodeFactory;
import com.zennomex.baselibrary.fragment.IShortCutAppFragment;
import com.zennomex.baselibrary.logger.CatlLogger;
import com.zennomex.baselibrary.network_monitor.NetType;
import com.zennomex.baselibrary.network_monitor.Network;
import com.zennomex.baselibrary.network_monitor.NetworkManager;
import com.zennomex.baselibrary.network_monitor.NetworkUtils;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.MultiPageEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.Image4Dialog;
import com.zennomex.baselibrary.widget.IndicatorView;
import com.zennomex.baselibrary.widget.MyNestedScrollView;
import com.zennomex.baselibrary.widget.RefreshHeader1;
import com.zennomex.baselibrary.widget.SignalItem;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.baselibrary.widget.banner.listener.OnBannerListener;
import com.zennomex.baselibrary.widget.banner.loader.GlideBannerLoader;
import com.zennomex.baselibrary.widget.refresh.CustomRefreshHeader;
import com.zennomex.webview.WebActivity;
import com.zennomex.webview.WebViewFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The route path lets ARouter build this fragment by path lookup instead of by class reference.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/application/appafragment")
public class ApplicationAFragment extends BaseApplicationFragment implements IBaseApplicationFragment, IShortCutAppFragment {
    private static final String TAG = "ApplicationAFragment";
    /**
     * Icons per row in the common-app pager; getSize multiplies it by the row count and subtracts
     * one, leaving room on each page for a "more" entry.
     */
    private static final int LINE_NUM = 4;

    @BindView(R.id.app_catl_img_bg_sub1)
    ImageView imgBgSub1;

    @BindView(R.id.app_rlt_bar)
    public RelativeLayout rltBar;

    @BindView(R.id.app_rlt_search_bar)
    public RelativeLayout rltSearchBar;

    @BindView(R.id.app_tv_org_name)
    TextView tvOrgName;

    @BindView(R.id.app_search_tv)
    TextView searchTextView;

    @BindView(R.id.app_rlt_org_name)
    RelativeLayout rltOrgName;

    @BindView(R.id.app_v_sub_1_layer)
    View vSub1Layer;

    @BindView(R.id.app_iv_org_choose)
    ImageView ivOrgChoose;

    @BindView(R.id.app_iv_search)
    ImageView searchView;

    @BindView(R.id.app_iv_scan)
    ImageView scanView;

    @BindView(R.id.app_v_position)
    View vPosition;

    @BindView(R.id.app_img_banners)
    ImageView imgBannerBg;

    @BindView(R.id.app_img_banner)
    ImageView imgBannerBg2;

    @BindView(R.id.app_cv_banner)
    CardView cardView;

    /**
     * Carousel filled by onBannerList; it is hidden in favour of cardView and its default image
     * when there are no banners or loading fails.
     */
    @BindView(2131427401)
    public com.zennomex.baselibrary.widget.banner.Banner banner;

    /**
     * banner广告
     */
    @BindView(R.id.app_cv_banner_ads)
    CardView cardBannerAds;

    /**
     * Cover image of the home banner ad; a click opens the ad's redirect page.
     */
    @BindView(R.id.app_img_banner_ads)
    ImageView ivBannerAds;

    /**
     * Holds the ShortcutAppView children or the single empty view; addShortcut gives each child an
     * id equal to its app's index in mShortcutApps.
     */
    @BindView(R.id.app_ll_shortcut_app)
    LinearLayout llShortcutContainer;

    @BindView(R.id.app_cv_common_app)
    CardView commonAppCardView;

    /**
     * Pager over mCommonApps; the adapter's page size decides how many items each page shows.
     */
    @BindView(R.id.app_common_pager)
    ViewPager vpCommonApps;

    @BindView(R.id.app_common_app_indicator)
    IndicatorView indicatorView;

    @BindView(R.id.app_signal_item)
    SignalItem signalItem;

    @BindView(R.id.catl_status_bar_view)
    View statusBarView;

    @BindView(R.id.app_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Last theme received, kept so onAppAdsInfo can apply it again once ads are known; cleared
     * when the user picks another organization.
     */
    private AppTheme appTheme;

    /**
     * True while imgBannerBg is enlarged for the wider theme image, so the height change is made
     * only when the state actually changes.
     */
    private boolean hasAppThemeExpand;

    @BindView(R.id.app_refresh_header)
    RefreshHeader1 refreshHeaderAds;

    @BindView(R.id.app_custom_refresh_header)
    CustomRefreshHeader customRefreshHeader;

    @BindView(R.id.app_nsv)
    MyNestedScrollView nsv;

    @BindView(R.id.app_card_ads)
    CardView adsCardView;

    /**
     * 中间广告图片
     */
    @BindView(R.id.img_mid_ads)
    ImageView imgMidAds;

    /**
     * Banners from the last onBannerList call, indexed by carousel position when a click arrives.
     */
    private ArrayList<Banner> banners;

    private ArrayList<Organization> mOrganizations;

    /**
     * Ads for the current organization; null means the request is still pending, and after a
     * failure it becomes an empty list.
     */
    private ArrayList<AppAdsInfo2> mAppAdsInfo;

    private String mUserId;

    /**
     * Unfiltered common-app list, kept so a multi-page toggle can rebuild the pager without a new
     * request.
     */
    private ArrayList<Application> mAllCommonApplications;

    /**
     * Same list instance the pager adapter was built with, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<Application> mCommonApps = new ArrayList<>();

    /**
     * Shortcut apps from the last callback; their indexes match shortcut view ids and are used by
     * onMaintenanceInfo and isShortCutApp.
     */
    private ArrayList<Application> mShortcutApps;

    private CommonAppPagerAdapter mCommonPageAdapter;

    /**
     * Currently selected organization; getTenantId, theme filtering and ad filtering all read it.
     */
    private Organization organization;

    /**
     * Reused carousel url list, cleared before each fill so refreshes do not pile up urls.
     */
    private List<String> imgList = new ArrayList<>();

    /**
     * Holds the RxBus subscriptions; onDestroyView clears it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private boolean isMultiPage = true;

    /**
     * Height of the top bar, status bar height plus 44dp, also used to offset the theme background
     * image.
     */
    private int imgSubHeight1 = 0;

    /**
     * Carousel height chosen in onBindView; the enlarged theme background includes it.
     */
    private int bannerHeight = 0;

    private int screenWidth;

    private TipDialog settingDialog;

    /**
     * Set in onResume and never reset, so visibility changes only vibrate once the fragment has
     * resumed.
     */
    private boolean hasResume = false;

    /**
     * Tracks whether the expanded bar colors are applied, so onAppBarOffsetChanged recolors only
     * on a state change.
     */
    private boolean hasSetLayoutColor = false;

    /**
     * Set when a theme arrived before ads were known; onAppAdsInfo then applies the stored theme
     * again.
     */
    private boolean appThemeWaitAds = false;

    /**
     * Whether a home banner ad exists for the current organization; it selects the wider theme
     * image and taller background.
     */
    private boolean isBannerAds = false;

    /**
     * Set when a download finished while the fragment state was saved; onSupportVisible then
     * rebuilds the shortcuts.
     */
    private boolean needRefreshShortCutWhenVisible = false;

    @Override
    protected Object setLayout() {
        // The pull_refresh_style string resource picks the layout; "style2" uses the top-refresh
        // variant, and the same check later skips the negative margin and sub-image handling that
        // only the other layout needs.
        if ("style2".equals(Utils.getString(R.string.pull_refresh_style))) {
            return R.layout.app_fragment_apps_top_refresh_a;
        } else {
            return R.layout.app_fragment_apps_a;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visibility hint can come before any resume; hasResume keeps that one from
        // vibrating.
        if (isVisibleToUser && hasResume) {
            VibrateUtils.getInstance().vibrate(getActivity());
        }
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Registers this fragment with NetworkManager so the @Network method onNetChanged receives
        // changes; onDestroyView unregisters it.
        NetworkManager.getInstance().init(getActivity().getApplication());
        NetworkManager.getInstance().registerObserver(this);
        // init builds the dialog and pager adapter before any data can arrive, and
        // clearWebFragment removes leftover WebViewFragment children of the child fragment manager
        // before the base class binds.
        init();
        clearWebFragment();
        super.onBindView(savedInstanceState);
        // Both subscriptions deliver on the main thread and are kept in compositeDisposable so
        // onDestroyView can cancel them.
        compositeDisposable.add(RxBus.get().register(AppTheme.class, AndroidSchedulers.mainThread(), theme -> {
            onAppTheme(theme);
        }));
        compositeDisposable.add(RxBus.get().register(MultiPageEvent.class, AndroidSchedulers.mainThread(), event -> {
            onMultiPageChange(event);
        }));

        // Pulling down calls the base class refresh(); onComplete and onError end the refresh
        // animation.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ApplicationAFragment.this.refresh();
            }
        });
        smartRefreshLayout.setPrimaryColorsId(R.color.white, R.color.app_page_color);
        smartRefreshLayout.setDragRate(0.5f);
        smartRefreshLayout.setHeaderMaxDragRate(2.0f);
        // Starts a refresh right away, so the first load goes through the same path as a manual
        // pull.
        smartRefreshLayout.autoRefresh(0);

        banner.setImageLoader(new GlideBannerLoader(banner));
        banner.setOnBannerListener(onBannerListener);
        banner.setIndicatorGravity(7);

        if (Utils.isScreenOriatationPortrait(getContext())) {
            // Portrait carousel height is a third of the screen width minus 30dp, plus 20dp; with
            // 1080px width, dp_30 as 90px and dp_20 as 60px this gives (1080-90)/3+60 = 390px, and
            // the placeholder card gets 330px.
            bannerHeight = (DeviceUtil.getScreenSize().x - Utils.getDimen(R.dimen.dp_30)) / 3 + Utils.getDimen(R.dimen.dp_20);
            banner.getLayoutParams().height = bannerHeight;
            cardView.getLayoutParams().height = bannerHeight - Utils.getDimen(R.dimen.dp_20);
        } else {
            bannerHeight = Utils.getDimen(R.dimen.dp_135);
            banner.getLayoutParams().height = bannerHeight;
        }
        getSize();
        if (getActivity() != null) {
            int statusBarHeight = ImmersionBar.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams layoutParams = rltBar.getLayoutParams();
            // Bar height is status bar plus 44dp, for example 72+132 = 204px; the spacer vPosition
            // matches it, and outside "style2" the background image is pulled up by the same
            // amount so it runs under the bar.
            imgSubHeight1 = statusBarHeight + Utils.getDimen(R.dimen.dp_44);
            layoutParams.height = imgSubHeight1;
            vPosition.getLayoutParams().height = imgSubHeight1;
            if (!"style2".equals(Utils.getString(R.string.pull_refresh_style))) {
                ((RelativeLayout.LayoutParams) imgBannerBg.getLayoutParams()).setMargins(0, 0 - imgSubHeight1, 0, 0);
            }
        }
        nsv.setFillViewport(true);
    }

    /**
     * A zero offset means the bar is fully expanded and gets white icons on a translucent
     * background with light status text; any other offset means collapsed, with gray icons and
     * dark status text; the hasSetLayoutColor checks make each branch run only once per change.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {//展开
            if (hasSetLayoutColor) return;
            searchTextView.setTextColor(Utils.getColor(R.color.white));
            searchView.setColorFilter(Utils.getColor(R.color.white));
            scanView.setColorFilter(Utils.getColor(R.color.white));
            vSub1Layer.setAlpha(1);
            vSub1Layer.setBackground(Utils.getDrawable(R.color.translucent));
            rltSearchBar.setBackground(Utils.getDrawable(R.color.translucent));
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .init();
            hasSetLayoutColor = true;
        } else {//折叠
            if (!hasSetLayoutColor) return;
            searchTextView.setTextColor(Utils.getColor(R.color.text_gray));
            searchView.setColorFilter(Utils.getColor(R.color.text_gray));

            scanView.setColorFilter(Utils.getColor(R.color.text_gray));
            vSub1Layer.setAlpha(1);
            vSub1Layer.setBackground(Utils.getDrawable(R.color.white));
            rltSearchBar.setBackground(Utils.getDrawable(R.color.gray_fa));
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();
            hasSetLayoutColor = false;
        }
    }

    @OnClick(R.id.app_card_ads)
    public void onCardAds(View v) {
        // Finds the "card" home ad for the current organization and opens its redirect url in
        // WebActivity; nothing happens when there is no such ad or the url is empty.
        AppAdsInfo2 homeAdsInfo = getHomeAdsInfo("card");
        if (homeAdsInfo != null) {
            if (!StringUtils.isEmpty(homeAdsInfo.getRedirectUrl())) {
                WebActivity.startActivity(getActivity(), homeAdsInfo.getRedirectUrl(), true, homeAdsInfo.getTitle(), null, null);
            }
        }
    }

    @OnClick(R.id.app_img_banner_ads)
    public void onBannerAds(View v) {
        AppAdsInfo2 homeAdsInfo = getHomeAdsInfo("banner");
        if (homeAdsInfo != null) {
            if (!StringUtils.isEmpty(homeAdsInfo.getRedirectUrl())) {
                WebActivity.startActivity(getActivity(), homeAdsInfo.getRedirectUrl(), true, homeAdsInfo.getTitle(), null, null);
            }
        }
    }

    @Override
    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        // Unread counts are forwarded only once init has created the adapter.
        if (mCommonPageAdapter != null) {
            mCommonPageAdapter.notifyMenuUnReadInfos(menuUnReadInfos);
        }
    }

    private void onMultiPageChange(MultiPageEvent multiPage) {
        // The flag is stored even before any apps arrive; the pager is rebuilt only when a
        // common-app list is already held.
        isMultiPage = multiPage.open;
        if (mAllCommonApplications == null) return;
        onCommonApplications(mAllCommonApplications);
    }

    private boolean isCurrentTenantTheme(AppTheme appTheme) {
        // With no organization chosen any theme is accepted; otherwise the ids must match, and a
        // theme without an organization id is rejected, so a late theme for the previous
        // organization is dropped.
        if (organization == null) return true;
        return appTheme.getOrganizationId() != null && appTheme.getOrganizationId().equals(organization.getOrganizationId());
    }

    private boolean waitAds(AppTheme appTheme) {
        // Records whether ads are still unknown, so onAppAdsInfo can apply the stored theme again
        // after it has set isBannerAds.
        if (mAppAdsInfo == null) {
            appThemeWaitAds = true;
            return false;
        } else {
            appThemeWaitAds = false;
            return false;
        }
    }

    private void onAppTheme(AppTheme appTheme) {
        // The border color is overwritten on every incoming theme, before the version check, so it
        // is set even on devices where the rest is skipped.
        appTheme.setCorpNameBorderColor("#1F8CEB");

        // Below API 23 the theme is neither stored nor applied and the header keeps its layout
        // defaults.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        this.appTheme = appTheme;
        if (waitAds(appTheme)) {
            return;
        }
        int color = 0;
        // The theme is drawn only when it succeeded, has a main image and belongs to the current
        // organization; otherwise the else branch hides the background images and uses the
        // attribute colors.
        if (appTheme != null && appTheme.isSuccess() && !StringUtils.isEmpty(appTheme.getMainImage()) && isCurrentTenantTheme(appTheme)) {
            imgBannerBg.setVisibility(View.VISIBLE);
            LogUtils.e(TAG, appTheme.getMainImage() + "----");
            int height = imgBannerBg.getLayoutParams().height;
            // With a banner ad and a wider image, the background grows once to cover bar, carousel
            // and an 88dp ad, for example 204+390+264 = 858px; the main image is replaced by the
            // wider one on the theme object itself, so a later reapply uses it as well.
            if (isBannerAds && !StringUtils.isEmpty(appTheme.getMainWiderImage())) {
                if (!hasAppThemeExpand) {
                    hasAppThemeExpand = true;
                    height = imgBannerBg.getLayoutParams().height = imgSubHeight1 + bannerHeight + Utils.getDimen(R.dimen.dp_88);
                }
                appTheme.setMainImage(appTheme.getMainWiderImage());
            } else {
                // Without a banner ad the background shrinks back to 210dp, but only if it had
                // been enlarged.
                if (hasAppThemeExpand) {
                    hasAppThemeExpand = false;
                    height = imgBannerBg.getLayoutParams().height = Utils.getDimen(R.dimen.dp_210);
                }
            }

            // GIF is detected by a case-insensitive suffix on the url; the bar turns transparent
            // so the animation shows through.
            if (appTheme.getMainImage().toLowerCase().endsWith("gif")) {
                rltBar.setBackgroundColor(0);
                if (!"style2".equals(Utils.getString(R.string.pull_refresh_style))) {
                    imgBgSub1.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgBgSub1.getLayoutParams();
                    layoutParams.height = height;
                    // The sub image spans the full background height with a bottom margin of
                    // height minus bar height, for example 858-204 = 654px.
                    layoutParams.setMargins(0, 0, 0, height - imgSubHeight1);
                    ImageLoadUtils.loadGif(imgBannerBg, imgBgSub1, appTheme.getMainImage(), 0);
                } else {
                    imgBgSub1.setVisibility(View.GONE);
                    ImageLoadUtils.loadGif(imgBannerBg, appTheme.getMainImage(), 0);
                }
            } else {
                imgBgSub1.setVisibility(View.VISIBLE);
                if (!"style2".equals(Utils.getString(R.string.pull_refresh_style))) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgBgSub1.getLayoutParams();
                    layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                rltBar.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.second_bg_color, false));
                int height1 = imgBannerBg.getLayoutParams().height;
                // Static images go to both views, passing the bar height and the remaining height,
                // for example 204 and 654 for an 858px background.
                ImageLoadUtils.loadImage(imgBgSub1, imgBannerBg, imgSubHeight1, height1 - imgSubHeight1, appTheme.getMainImage());
            }
            // An unparsable color string makes Color.parseColor throw, which leaves 0; since
            // "#00000000" also parses to 0, both cases fall back to white.
            if (!StringUtils.isEmpty(appTheme.getCorpNameColor())) {
                try {
                    color = Color.parseColor(appTheme.getCorpNameColor());
                } catch (Exception e) {
                    color = 0;
                }
            }
            if (color == 0) {
                color = Utils.getColor(R.color.white);
            }
            searchTextView.setTextColor(color);
            searchView.setColorFilter(color);
            scanView.setColorFilter(color);
            tvOrgName.setTextColor(color);
            ivOrgChoose.setColorFilter(color);
        } else {
            // Unthemed header: background hidden and text and icons tinted with the theme
            // attribute colors.
            rltBar.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.second_bg_color, false));
            imgBannerBg.setVisibility(View.GONE);
            imgBgSub1.setVisibility(View.GONE);
            tvOrgName.setTextColor(Utils.getColorAttr(getContext(), R.attr.dark_gray, false));
            ivOrgChoose.setColorFilter(Utils.getColorAttr(getContext(), R.attr.dark_gray, false));
            searchTextView.setTextColor(Utils.getColorAttr(getContext(), R.attr.dark_gray, false));

            searchView.setColorFilter(Utils.getColorAttr(getContext(), R.attr.dark_gray, false));
            scanView.setColorFilter(Utils.getColorAttr(getContext(), R.attr.dark_gray, false));
        }
    }

    @Override
    public void onAppAdsInfo(boolean success, ArrayList<AppAdsInfo2> appAdsInfo, String errMsg) {
        // On success the ads are stored, their images prefetched, shared through AppCenter, and
        // the banner and card ads for the current organization shown or hidden.
        if (success) {
            this.mAppAdsInfo = appAdsInfo;
            cacheMenuAdsImages();
            cacheSkeletonScreen();
            AppCenter.getInstance().setAdsInfo(mAppAdsInfo);
            AppAdsInfo2 homeAdsInfo = getHomeAdsInfo("banner");
            if (homeAdsInfo != null) {
                isBannerAds = true;
                onBannerAdsInfo(homeAdsInfo);
            } else {
                isBannerAds = false;
                cardBannerAds.setVisibility(View.GONE);
            }
            AppAdsInfo2 homeAdsInfo1 = getHomeAdsInfo("card");
            if (homeAdsInfo1 != null) {
                onCardAdsInfo(homeAdsInfo1);
            } else {
                adsCardView.setVisibility(View.GONE);
            }
        } else {
            // A failure stores an empty list rather than null, so ads count as known and
            // getHomeAdsInfo finds nothing.
            isBannerAds = false;
            cardBannerAds.setVisibility(View.GONE);
            adsCardView.setVisibility(View.GONE);
            mAppAdsInfo = new ArrayList<>();
        }
        // A theme that arrived before the ads is applied again now that isBannerAds is settled.
        if (appThemeWaitAds && appTheme != null) {
            onAppTheme(appTheme);
        }
    }

    /**
     * Prefetches popup images of "sub" style ads under the current tenant; GIFs are cached at 10
     * by 10 with a default placeholder.
     */
    private void cacheMenuAdsImages() {
        if (mAppAdsInfo == null)
            return;
        String bucketName = "hipsam";
        for (AppAdsInfo2 info : mAppAdsInfo) {
            if ("sub".equals(info.getAdStyle())) {
                String url = info.getPopupImage();
                if (url != null && url.toLowerCase().endsWith("gif")) {
                    ImageLoadUtils.cacheGifWithOrgIdWH(url, bucketName, getTenantId(), R.drawable.base_banner_default_0, 10, 10);
                } else {
                    ImageLoadUtils.cacheImageWithOrgId(url, bucketName, getTenantId());
                }
            }
        }
    }

    /**
     * Prefetches skeleton screen images of the common apps from AppCenter, with GIFs at full
     * screen size.
     */
    private void cacheSkeletonScreen() {
        ArrayList<Application> applications = AppCenter.getInstance().getCommonApps();
        for (Application application : applications) {
            if (application.getSkeletonScreen() != null) {
                String bucketName = "hippius-submenu";
                String url = application.getSkeletonScreen();

                if (url != null && url.toLowerCase().endsWith("gif")) {
                    ImageLoadUtils.cacheGifWithOrgIdWH(url, bucketName, getTenantId(), R.drawable.base_banner_default_0, DeviceUtil.getScreenSize().x, DeviceUtil.getScreenSize().y);
                } else {
                    ImageLoadUtils.cacheImageWithOrgId(url, bucketName, getTenantId());
                }
            }
        }
    }

    /**
     * Banner ad cover: a GIF is loaded at screen width by 88dp, any other url through the plain
     * loader, and a null url hides the ad card.
     */
    private void onBannerAdsInfo(AppAdsInfo2 homeAdsInfo) {
        String url = homeAdsInfo.getCoverImage();
        if (url != null && url.toLowerCase().endsWith("gif")) {
            cardBannerAds.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadGifWithOrgIdWH(ivBannerAds, url, "hipsam", getTenantId(), R.drawable.base_banner_default_0, DeviceUtil.getScreenSize().x, Utils.getDimen(R.dimen.dp_88));
        } else if (url != null) {
            cardBannerAds.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageWithOrgId(ivBannerAds, url, "hipsam", getTenantId(), R.drawable.base_banner_default_0);
        } else {
            cardBannerAds.setVisibility(View.GONE);
        }
    }

    /**
     * Same three cases as the banner ad, applied to the mid-page card.
     */
    private void onCardAdsInfo(AppAdsInfo2 homeAdsInfo1) {
        String url = homeAdsInfo1.getCoverImage();
        if (url != null && url.toLowerCase().endsWith("gif")) {
            ImageLoadUtils.loadGifWithOrgIdWH(imgMidAds, url, "hipsam", getTenantId(), R.drawable.base_banner_default_0, DeviceUtil.getScreenSize().x, Utils.getDimen(R.dimen.dp_88));
            adsCardView.setVisibility(View.VISIBLE);
        } else if (url != null) {
            ImageLoadUtils.loadImageWithOrgId(imgMidAds, url, "hipsam", getTenantId(), R.drawable.base_banner_default_0);
            adsCardView.setVisibility(View.VISIBLE);
        } else {
            adsCardView.setVisibility(View.GONE);
        }
    }

    private boolean isCurrentAdsInfo(AppAdsInfo2 adsInfo) {
        // Same matching rule as for themes: any ad passes with no organization, otherwise
        // organization ids must be equal and non-null.
        if (organization == null) return true;
        return adsInfo.getOrganizationId() != null && adsInfo.getOrganizationId().equals(organization.getOrganizationId());
    }

    /**
     * Returns the first ad with style "home", the given position and the current organization;
     * null when ads are not loaded or none match.
     */
    private AppAdsInfo2 getHomeAdsInfo(String type) {
        if (mAppAdsInfo == null) return null;

        for (AppAdsInfo2 appAdsInfo2 : mAppAdsInfo) {
            if ("home".equals(appAdsInfo2.getAdStyle()) && type.equals(appAdsInfo2.getAdPosition())
                    && isCurrentAdsInfo(appAdsInfo2)) {
                return appAdsInfo2;
            }
        }
        return null;
    }

    @Override
    public void onDownloadUpdate(AppDownloadEvent appDownloadEvent) {
        super.onDownloadUpdate(appDownloadEvent);
        // Statuses 2 and 4 refresh the update count and, for a shortcut app's url, rebuild the
        // shortcuts 200 ms later, or set needRefreshShortCutWhenVisible when the fragment state is
        // saved.
        if (appDownloadEvent.getStatus() == 2 || appDownloadEvent.getStatus() == 4) {
            setUpdateAbleNum();
            if (isShortCutApp(appDownloadEvent.getUrl())) {
                llShortcutContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isStateSaved()) {
                            onShortcutApplications(mShortcutApps);
                        } else {
                            //当前页面在后台，需要在下次显示时刷新快捷方式
                            needRefreshShortCutWhenVisible = true;
                        }
                    }
                }, 200);
            }
        }
        // Status 0 events carry progress, shown on the shortcut view whose resource url matches.
        if (appDownloadEvent.getStatus() == 0) {
            ShortcutAppView shortcutAppViewByUrl = getShortcutAppViewByUrl(appDownloadEvent.getUrl());
            if (shortcutAppViewByUrl != null) {
                LogUtils.e(TAG, "SHORTCUTVIEW FIND");
                shortcutAppViewByUrl.setProgress(appDownloadEvent.getProgress());
            }
        }
        signalItem.startPoint();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Rebuilds the shortcuts whose refresh was deferred while the fragment was in the
        // background.
        if (needRefreshShortCutWhenVisible) {
            needRefreshShortCutWhenVisible = false;
            onShortcutApplications(mShortcutApps);
        }
    }

    @OnClick(R.id.app_signal_item)
    public void onDownloadClick() {
        // In network-status mode, set by setNetWorkStatus when offline, the item opens Wi-Fi
        // settings; otherwise it shows update counts and opens DownloadActivity.
        if (!signalItem.isNetWorkStatus()) {
            DownloadActivity.startActivity(getActivity(), "app", R.color.app_page_color);
        } else {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hasResume = true;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    /**
     * Reads the user id, then the multi-page flag stored per user under "sp_app_multi_page" plus
     * that id, default false; the adapter shares the mCommonApps list.
     */
    private void init() {
        initDialog();
        mUserId = SPConfig.getString("sp_userid", "");
        isMultiPage = SPConfig.getBoolean("sp_app_multi_page" + mUserId, false);
        screenWidth = DeviceUtil.getScreenSize().x;

        mCommonPageAdapter = new CommonAppPagerAdapter(getContext(), getChildFragmentManager(), mCommonApps);
        vpCommonApps.setAdapter(mCommonPageAdapter);
        indicatorView.setUpWithViewPager(vpCommonApps);

        // With no network at start, the signal item shows the offline notice right away.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            signalItem.setVisibility(View.VISIBLE);
            signalItem.setNetWorkStatus();
        }
        // Closing hides the item and recounts updates, which can show it again, then navigates
        // exactly like a click.
        signalItem.setOnCloseIconListener(view -> {
            signalItem.setVisibility(View.GONE);
            setUpdateAbleNum();
            if (!signalItem.isNetWorkStatus()) {
                DownloadActivity.startActivity(getActivity(), "app", R.color.app_page_color);
            } else {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }

    /**
     * The dialog is built once and reused; OK opens this app's system details page with request
     * code 8.
     */
    private void initDialog() {
        if (settingDialog == null) {
            settingDialog = new TipDialog.Builder()
                    .setTitle(Utils.getString(R.string.base_request_permission))
                    .setContent(Utils.getString(R.string.base_system_permission))
                    .setOkText(Utils.getString(R.string.base_goto))
                    .setOkTextColor(Utils.getColor(R.color.message_page_color))
                    .setCancelText(Utils.getString(R.string.base_cancel))
                    .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 8);
                        }
                    })
                    .build(getActivity());
        }
    }

    /**
     * 清理残留的WebViewFragment
     */
    private void clearWebFragment() {
        // Removes each WebViewFragment child with commitNow, so it is gone before the base class
        // binds.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment frg = fragments.get(i);
            if (frg instanceof WebViewFragment) {
                getChildFragmentManager().beginTransaction().remove(frg).commitNow();
            }
        }
    }

    /**
     * Banner点击事件监听
     */
    private OnBannerListener onBannerListener = new OnBannerListener() {
        /**
         * Banner点击事件回调
         * @param position 点击图片的位置
         */
        @Override
        public void OnBannerClick(int position) {
            // A redirect url takes precedence and opens in WebActivity; otherwise a "submenu"
            // banner opens the app found by its menu id with the banner's page arguments.
            // Out-of-range positions do nothing.
            VibrateUtils.getInstance().vibrate(getActivity());
            if (banners != null && banners.size() > position && banners.get(position).getRedirectUrl() != null) {
                String redirectUrl = banners.get(position).getRedirectUrl();
                LogUtils.e(TAG, position + "====" + redirectUrl);
                WebActivity.startActivity(getActivity(), redirectUrl, true, banners.get(position).getMaterialTitle(), null, null);
            } else if (banners != null && banners.size() > position && "submenu".equals(banners.get(position).getMaterialType())) {
                String subMenuId = banners.get(position).getSubMenuId();
                Application application = AppCenter.getInstance().getApplicationByMenuId(subMenuId);
                if (application != null) {
                    application.setBannerSplashExtra(banners.get(position).getPageArgs());
                    openApplication(application);
                }
            }
        }
    };

    @OnClick({R.id.app_rlt_org_name})
    public void onRltBarClick(View view) {
        // Organization choice is blocked while a refresh runs.
        if (smartRefreshLayout.isRefreshing()) return;
        if (mOrganizations != null && mOrganizations.size() > 0) {
            OrgPopupWindow popupWindow = new OrgPopupWindow(getContext(), mOrganizations, organization);
            popupWindow.showAsDropDown(rltBar, 0, 0);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Switching resets the bar color state, drops the stored theme so it is not
                    // applied again, and nulls the ads so the next theme waits for them; banners,
                    // ads and theme are then requested for the new organization.
                    vSub1Layer.setBackgroundColor(0);
                    hasSetLayoutColor = false;
                    appTheme = null;
                    organization = mOrganizations.get(position);
                    setMasterOrganization(organization.getOrganizationId());
                    getPresenter().getBannerOrSplash(organization.getOrganizationId());
                    mAppAdsInfo = null;
                    getPresenter().getAppAdsInfo(organization.getOrganizationId());
                    if (getActivity() instanceof IBaseHomeActivity) {
                        ((IBaseHomeActivity) getActivity()).updateAppTheme(organization.getOrganizationId());
                    }
                    tvOrgName.setText(organization.getCorpName());
                    popupWindow.dismiss();
                }
            });
        }
    }

    @OnClick(R.id.app_rlt_search_bar)
    public void onAppSearchClick(View v) {
        AppSearchActivity.startActivity(getActivity());
    }

    @OnClick(R.id.app_iv_scan)
    public void onAppScanClick(View v) {
        preScanCode();
    }

    private void preScanCode() {
        // Scanning needs storage read/write and camera; without all three they are requested with
        // code 1.
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)) {
            scanCode();
        } else {
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};
            requestPermissions(permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Scanning starts when the result grants the requested permissions for code 1; otherwise
        // the settings dialog appears if any permission can no longer show a rationale, as after a
        // permanent refusal, and the loop stops there.
        if (hasPermissions(permissions) && requestCode == 1) {
            scanCode();
        } else {
            for (int i = 0; i < permissions.length; i++) {//两次拒绝
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                    // 弹出自定义的提示用户的窗口（给用户解释一下为什么要授权，引导用户到设置界面授权）
                    if (settingDialog != null && !settingDialog.isShowing()) {
                        settingDialog.show();
                    }
                    return;
                }
            }
        }
    }

    private void scanCode() {
        ((IBaseHomeActivity) getActivity()).requestResult(10001, this);
        ARouter.getInstance().build("/zxing/capture").navigation(getActivity(), 10001);
    }

    @Override
    public void onBannerList(ArrayList<Banner> banners) {
        this.banners = banners;
        // Each banner gets a redirect file url built from its tenant id, a bucket name, the
        // current access token and the encoded picture url; with no banners the placeholder card
        // shows instead.
        if (banners.size() > 0) {
            cardView.setVisibility(View.GONE);
            this.banner.setVisibility(View.VISIBLE);
            imgList.clear();
            for (Banner banner : banners) {
                String bucketName = "hipsam";
                String url = "https://app-server.example:9443/"
                        .concat("hfle/v1/")
                        .concat(banner.getTenantId())
                        .concat("/files/redirect-url?bucketName=")
                        .concat(bucketName)
                        .concat("&access_token=")
                        .concat(Hippius.getAccessToken())
                        .concat("&url=")
                        .concat(Uri.encode(banner.getPicUrl()));
                imgList.add(url);
            }
            this.banner.setImages(imgList).start();
        } else {
            cardView.setVisibility(View.VISIBLE);
            this.imgBannerBg2.setImageResource(R.drawable.base_banner_default);
            this.banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBannerError() {
        // A failed load shows the placeholder card with the default image and hides the carousel.
        cardView.setVisibility(View.VISIBLE);
        this.imgBannerBg2.setImageResource(R.drawable.base_banner_default);
        banner.setVisibility(View.GONE);
    }

    @Override
    public void onElectronicAgreementQuestionnaireFilledAccept(ArrayList<Banner> banners) {
        // Only the first banner is used, with the same precedence as a carousel click; here the
        // tenant id is passed to WebActivity.
        if (banners != null && banners.size() > 0 && !TextUtils.isEmpty(banners.get(0).getRedirectUrl())) {
            String redirectUrl = banners.get(0).getRedirectUrl();
            LogUtils.e(TAG, "0====" + redirectUrl);
            WebActivity.startActivity(getActivity(), redirectUrl, true, banners.get(0).getMaterialTitle(), null, getTenantId());
        } else if (banners != null && banners.size() > 0 && "submenu".equals(banners.get(0).getMaterialType())) {
            String subMenuId = banners.get(0).getSubMenuId();
            Application application = AppCenter.getInstance().getApplicationByMenuId(subMenuId);
            if (application != null) {
                application.setBannerSplashExtra(banners.get(0).getPageArgs());
                openApplication(application);
            }
        }
    }

    @Override
    public void onElectronicAgreementQuestionnaireFilledError() {
    }

    @Override
    public void onOrganizations(ArrayList<Organization> organizations) {
        // The current organization is taken from AppCenter, saved to the config under
        // "sp_organization_id" and shown, then banners, ads and theme are requested the same way
        // as on a manual switch.
        this.mOrganizations = organizations;
        organization = AppCenter.getInstance().getCurrentOrganization();
        Hippius.putConfig("sp_organization_id", organization.getOrganizationId());
        tvOrgName.setText(organization.getCorpName());
        getPresenter().getBannerOrSplash(organization.getOrganizationId());
        mAppAdsInfo = null;
        getPresenter().getAppAdsInfo(organization.getOrganizationId());

        if (getActivity() instanceof IBaseHomeActivity) {
            ((IBaseHomeActivity) getActivity()).updateAppTheme(organization.getOrganizationId());
        }
    }

    @Override
    public void onShortcutApplications(ArrayList<Application> applications) {
        // The list is stored even when the state is saved, so a deferred rebuild uses the latest
        // apps; old views stop loading before removal.
        mShortcutApps = applications;
        if (isStateSaved()) return;

        for (int i = 0; i < llShortcutContainer.getChildCount(); i++) {
            View appViewItem = llShortcutContainer.getChildAt(i);
            if (appViewItem instanceof ShortcutAppView) {
                ((ShortcutAppView) appViewItem).stopLoading();
            }
        }
        llShortcutContainer.removeAllViews();
        boolean isOfflineTrue = false;
        for (int i = 0; i < applications.size(); i++) {
            // Only local apps or apps with an offline path get a view; with [online A, local B]
            // only B is added, with index 2 and id 1, so child position and id can differ.
            if ("local".equals(applications.get(i).getMenuType().toLowerCase()) || getOfflineAppPath(applications.get(i)) != null) {
                addShortcut(applications.get(i), i + 1);
                isOfflineTrue = true;
            }
        }
        // The empty view appears when the list is empty or none of its apps qualified.
        if (applications.size() == 0 || isOfflineTrue == false) {
            addEmptyView();
        }
    }

    /**
     * Matches a download url against each shortcut app's menu resource; false while no shortcuts
     * are known.
     */
    protected boolean isShortCutApp(String downloadUrl) {
        if (mShortcutApps == null) return false;
        for (Application application : mShortcutApps) {
            if (application != null && downloadUrl.equals(application.getMenuResource())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCommonApplications(ArrayList<Application> applications) {
        // With size 7 and multi-page on, 17 apps give 17/7 + 1 - 1 = 2 inner "more" entries at 7
        // and 15, then one more at the end: 20 items on pages of 8, that is 7+1, 7+1 and 3+1.
        mAllCommonApplications = applications;
        int preSize = mCommonApps.size();
        mCommonApps.clear();
        int size = getSize();
        // A size of -1 puts everything on one page of up to 1000 items.
        if (-1 == size) {
            mCommonPageAdapter.setPageSize(1000);
            mCommonApps.addAll(applications);
        } else {
            if (isMultiPage) {
                mCommonApps.addAll(applications);
                int pageSize = applications.size() / size + (applications.size() % size > 0 ? 1 : 0)  - 1 ;
                // 每页末尾插入“更多”入口
                for (int i = 0; i < pageSize; i++) {
                    Application moreApp = new Application();
                    moreApp.setMenuName(Utils.getString(R.string.base_more));
                    moreApp.setMenuType("application_type_more");
                    mCommonApps.add(size * (i + 1) + i, moreApp);
                }
            } else if (applications.size() > size) {
                mCommonApps.addAll(applications.subList(0, size));
            } else {
                mCommonApps.addAll(applications);
            }
            mCommonPageAdapter.setPageSize(size + 1);
        }
        Application moreApp = new Application();
        moreApp.setMenuName(Utils.getString(R.string.base_more));
        moreApp.setMenuType("application_type_more");
        mCommonApps.add(moreApp);
        mCommonPageAdapter.notifyDataSetChanged();
        // Returning to the first page only when the item count changed keeps the user's page on a
        // refresh with the same apps.
        if (preSize != mCommonApps.size()) {
            vpCommonApps.setCurrentItem(0);
        }
        // A single page hides the indicator but keeps its space.
        if (mCommonPageAdapter.getCount() == 1) {
            indicatorView.setNum(1);
            indicatorView.setVisibility(View.INVISIBLE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setNum(mCommonPageAdapter.getCount());
        }

        setUpdateAbleNum();
    }

    /**
     * Returns LINE_NUM times the row count minus one, 4*2-1 = 7 apps per page, or -1 if the row
     * count fails to parse.
     */
    private int getSize() {
        int size;
        try {
            size = Integer.parseInt("2");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return LINE_NUM * size - 1;
    }

    /**
     * Counts updatable apps from AppCenter; visibility is changed only outside network-status
     * mode, so the offline notice stays visible.
     */
    private void setUpdateAbleNum() {
        ArrayList<Application> currentApplications;
        currentApplications = AppCenter.getInstance().getAppApplications();
        int numUpdateAble = getUpdateAbleNum(currentApplications, null);
        if (!signalItem.isNetWorkStatus()) {
            signalItem.setVisibility(numUpdateAble > 0 ? View.VISIBLE : View.GONE);
        }
        signalItem.setUpdateNum(numUpdateAble);
    }

    @Override
    public void onComplete() {
        // Every completion stops the refresh animation and shows the empty view when no shortcuts
        // exist.
        smartRefreshLayout.finishRefresh(0);
        if (mShortcutApps == null || mShortcutApps.size() == 0) {
            addEmptyView();
        }

        // Only the first completion checks the questionnaire for the current organization and
        // offers the update tip.
        if (firstOpen) {
            firstOpen = false;
            if (organization != null && !TextUtils.isEmpty(organization.getOrganizationId())) {
                getPresenter().getElectronicAgreementQuestionnaireFilled(organization.getOrganizationId());
            }
            showNumUpdateAbleTip();
        }
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    private boolean firstOpen = true;

    /**
     * The second argument to getUpdateAbleNum receives the apps to update; autoUpdate runs only
     * when the count is positive, and the tip shows only if it started nothing and the tip is
     * still enabled.
     */
    private void showNumUpdateAbleTip() {
        ArrayList<Application> currentApplications;
        currentApplications = new ArrayList<>();
        int numUpdateAble = getUpdateAbleNum(AppCenter.getInstance().getCurrentAllApplications(), currentApplications);
        boolean enable = SPConfig.getBoolean("sp_app_update_tip_enable", true);
        if (numUpdateAble > 0 && !autoUpdate(currentApplications) && enable) {
            new Image4Dialog.Builder()
                    .setMainImage(com.zennomex.baselibrary.R.drawable.base_submenu_unforce)
                    .setTitle(Utils.getString(R.string.base_update_tip))
                    .setContent(String.format(Utils.getString(R.string.base_find_num_update_app), numUpdateAble))
                    .setCancelText(Utils.getString(R.string.base_no_tip_again))
                    .setCancelTextColor(com.zennomex.baselibrary.R.color.text_dark_gray)
                    .setOKText(Utils.getString(com.zennomex.baselibrary.R.string.base_update_now))
                    .setOkTextColor(R.color.app_page_color)
                    .setOnCancelListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "Don't show again" turns the tip off for good through the stored
                            // preference.
                            SPConfig.putBoolean("sp_app_update_tip_enable", false);
                            dialog.dismiss();
                        }
                    }).setOnOKListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DownloadActivity.startActivity(getActivity(), null, R.color.app_page_color);
                    dialog.dismiss();
                }
            })
                    .build(getActivity()).show();
        }
    }

    /**
     * Wi-Fi auto-update defaults to on and mobile to off; when one applies, the download service
     * starts with the app list and a status 0, progress 0 event is posted for each app so its
     * shortcut shows progress.
     */
    private boolean autoUpdate(ArrayList<Application> applications) {
        boolean autoUpdateWhenWifi = SPConfig.getBoolean("sp_app_auto_update_when_wifi", true);
        boolean autoUpdateWhenMobile = SPConfig.getBoolean("sp_app_auto_update_when_g", false);
        if ((autoUpdateWhenWifi && Utils.isWifiConnected(getContext())) || (autoUpdateWhenMobile && Utils.isMobileConnected(getContext()))) {
            Intent intent = getDownloadIntent();
            intent.putParcelableArrayListExtra("extra_app_list", applications);
            getActivity().startService(intent);
            for (Application application : applications) {
                AppDownloadEvent appDownloadEvent = new AppDownloadEvent(0, application.getMenuResource(), 0);
                RxBus.get().post(appDownloadEvent);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onError(int code, String error) {
        // Code 4 fails without a toast; every error stops the refresh and replaces the shortcuts
        // with the empty view.
        smartRefreshLayout.finishRefresh(0);
        if (code != 4) {
            Toast(error);
        }
        addEmptyView();
    }

    /**
     * Removes all children, shortcuts included, then inflates the empty view with the root only
     * for layout params and adds it.
     */
    private void addEmptyView() {
        llShortcutContainer.removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.app_empty_view, (ViewGroup) getRootView(), false);
        llShortcutContainer.addView(view);
    }

    // A shortcut's view id is its app's index in mShortcutApps; online apps get no view, so the
    // child index can differ.
    private View getShortcutAppViewByIndex(int index) {
        for (int i = 0; i < llShortcutContainer.getChildCount(); i++) {
            if (llShortcutContainer.getChildAt(i).getId() == index) return llShortcutContainer.getChildAt(i);
        }
        return null;
    }

    /**
     * Only local apps set a resource url in addShortcut, so online shortcut views never match
     * here.
     */
    private ShortcutAppView getShortcutAppViewByUrl(String url) {
        if (url == null) return null;
        int count = llShortcutContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = llShortcutContainer.getChildAt(i);
            if (childAt instanceof ShortcutAppView) {
                ShortcutAppView shortcutView = (ShortcutAppView) childAt;
                if (url.equals(shortcutView.getResUrl())) {
                    return shortcutView;
                }
            }
        }
        return null;
    }

    private void addShortcut(Application app, int index) {

        // The view gets the 1-based index while its id is the 0-based position in mShortcutApps.
        ShortcutAppView shortcutAppView = new ShortcutAppView(getContext(), index, getChildFragmentManager());
        shortcutAppView.setMenuInfo(app.getMenuId(), app.getMenuName());
        shortcutAppView.setId(index - 1);
        llShortcutContainer.addView(shortcutAppView);
        ViewGroup.LayoutParams layoutParams = shortcutAppView.getLayoutParams();
        try {
            // Height sources in order: explicit dp height plus 10dp, a "w:h" ratio over the screen
            // width minus 20dp, or 180dp; with "16:9", 1080px width and dp_10 as 30px: 9/16*1020 =
            // 573, plus 30 = 603px. Parse errors fall back to 180dp.
            if (!StringUtils.isEmpty(app.getWebViewHeight())) {
                layoutParams.height = Utils.dp2px(Integer.valueOf(app.getWebViewHeight())) + getResources().getDimensionPixelSize(R.dimen.dp_10);
            } else if (!StringUtils.isEmpty(app.getWebViewRatio())) {
                int width = screenWidth - getResources().getDimensionPixelSize(R.dimen.dp_20);
                String[] arr = app.getWebViewRatio().split(":");
                layoutParams.height = (int) (Integer.parseInt(arr[1]) * 1.0f / (Integer.valueOf(arr[0]) * 1.0f) * width) + getResources().getDimensionPixelSize(R.dimen.dp_10);
            } else {
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dp_180);
            }
        } catch (Exception e) {
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dp_180);
        }
        shortcutAppView.setLayoutParams(layoutParams);

        // Online apps load their main resource; local apps load the offline path when there is
        // one, record the resource url for download matching and show the force view when an
        // update is needed.
        if ("online".equals(app.getMenuType().toLowerCase())) {
            shortcutAppView.loadUrl(app.getMainMenuResource());
        } else if ("local".equals(app.getMenuType().toLowerCase())) {
            String path = getOfflineAppPath(app);
            if (path != null) {
                shortcutAppView.loadUrl(path);
            }
            shortcutAppView.setResUrl(app.getMenuResource());
            shortcutAppView.setForceView(needUpdate(app));
        }
        shortcutAppView.setMaintenance(isMaintenance(app.getMenuId()));
        // Tapping the force view opens the dialog for this app.
        shortcutAppView.setForceViewOnClickListener(v -> {
            showDialog(app);
        });
    }

    /**
     * Full-screen state: guards against entering twice and lets smallScreenWeb and back handling
     * know a shortcut is expanded.
     */
    private boolean isFullScreen = false;

    private int parentHeight;

    private ShortcutAppView currentShortCut;

    /**
     * Height the expanded shortcut had before full screen, restored by smallScreenWeb.
     */
    private int currentShortCutHeight = 0;

    @Override
    public void fullScreenWeb(int position) {
        // Ignored when already full screen or when no child has the given id.
        if (isFullScreen || llShortcutContainer == null || getShortcutAppViewByIndex(position) == null)
            return;
        isFullScreen = true;
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);

        // Refresh and overscroll are disabled, other children, bar and tabs hidden, and the
        // shortcut and scroll view sized to root height plus 50dp minus status bar height, for
        // example 2000+150-72 = 2078px.
        parentHeight = getRootView().getMeasuredHeight();
        LogUtils.e(TAG, "==========" + parentHeight + "=========");
        View childAt = getShortcutAppViewByIndex(position);
        currentShortCut = (ShortcutAppView) childAt;
        currentShortCut.fullScreen(true);
        currentShortCutHeight = currentShortCut.getLayoutParams().height;
        for (int i = 0; i < llShortcutContainer.getChildCount(); i++) {
            llShortcutContainer.getChildAt(i).setVisibility(View.GONE);
        }
        childAt.setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).showTabLayout(false);
        llShortcutContainer.setPadding(0, 0, 0, 0);
        nsv.fullScroll(View.FOCUS_UP);
        rltBar.setVisibility(View.GONE);
        nsv.setFrameLayout(true);
        int statusBarHeight = statusBarView.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
        layoutParams.height = parentHeight + (int) getResources().getDimension(R.dimen.dp_50) - statusBarHeight;
        childAt.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = nsv.getLayoutParams();
        layoutParams1.height = layoutParams.height;
        nsv.setLayoutParams(layoutParams1);
    }

    @Override
    public void smallScreenWeb() {
        // Reverses fullScreenWeb: bar below rule, refresh, bar, tabs and padding come back, all
        // children show, the scroll view returns to MATCH_PARENT and the shortcut gets its saved
        // height; currentShortCut is cleared last.
        if (!isFullScreen) return;

        ((RelativeLayout.LayoutParams) smartRefreshLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.catl_rlt_bar);
        isFullScreen = false;
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableOverScrollDrag(true);
        rltBar.setVisibility(View.VISIBLE);
        nsv.fullScroll(View.FOCUS_DOWN);
        nsv.setFrameLayout(false);

        ((BaseActivity) getActivity()).showTabLayout(true);
        llShortcutContainer.setPadding(0, 0, 0, Utils.getDimen(R.dimen.dp_10));
        for (int i = 0; i < llShortcutContainer.getChildCount(); i++) {
            llShortcutContainer.getChildAt(i).setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams layoutParams1 = nsv.getLayoutParams();
        layoutParams1.height = -1;
        nsv.requestLayout();

        currentShortCut.fullScreen(false);
        ViewGroup.LayoutParams layoutParams = currentShortCut.getLayoutParams();
        layoutParams.height = currentShortCutHeight;
        currentShortCut.setLayoutParams(layoutParams);
        currentShortCut = null;
    }

    @Override
    public void setScreenWebHeight(int position, int height) {
        // Looks up by view id, so position must be the app's index in mShortcutApps; unknown ids
        // are ignored.
        View childAt = getShortcutAppViewByIndex(position);
        if (childAt != null) {
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            layoutParams.height = height;
            childAt.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onMaintenanceInfo() {
        // Each shortcut's id indexes mShortcutApps to refresh its maintenance flag; ids out of
        // range are skipped.
        if (llShortcutContainer.getChildCount() > 0) {
            for (int i = 0; i < llShortcutContainer.getChildCount(); i++) {
                View view = llShortcutContainer.getChildAt(i);
                if (view instanceof ShortcutAppView) {
                    int appIndex = view.getId();
                    if (appIndex >= 0 && appIndex < mShortcutApps.size()) {
                        ((ShortcutAppView) view).setMaintenance(isMaintenance(mShortcutApps.get(appIndex).getMenuId()));
                    }
                }
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        LogUtils.e(TAG, "onBackPressed");
        // currentShortCut is set only while full screen: back first steps through its web history,
        // then leaves full screen, otherwise the base class handles it.
        if (currentShortCut != null && currentShortCut.canGoBack()) {
            currentShortCut.goBack();
            return true;
        }
        if (currentShortCut != null) {
            smallScreenWeb();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public String getTenantId() {
        // The tenant id is the selected organization's id, used for image caching and web pages.
        return organization.getOrganizationId();
    }

    @Override
    public Organization getOrganization() {
        // Logs the organization as JSON on every call before returning it.
        LogUtils.e(TAG, new Gson().toJson(organization));
        return organization;
    }

    /**
     * 网络监听，状态改变调用此方法
     *
     * @param netType 当前网络类型
     */
    @Network(netType = NetType.AUTO)
    public void onNetChanged(NetType netType) {
        // UI work is posted to the main looper so it runs on the UI thread whatever thread
        // delivers the callback; connected types hide the notice and recount updates, NONE shows
        // the offline notice.
        CatlLogger.get().write("网络状态改变:" + netType.name());
        switch (netType) {
            case WIFI:
            case MOBILE:
            case AUTO:
                new Handler(Looper.getMainLooper()).post(() -> {
                    signalItem.setVisibility(View.GONE);
                    setUpdateAbleNum();
                });
                break;
            case NONE:
                new Handler(Looper.getMainLooper()).post(() -> {
                    signalItem.setVisibility(View.VISIBLE);
                    signalItem.setNetWorkStatus();
                });
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // clear cancels the subscriptions but leaves the container usable, so a recreated view can
        // subscribe again through the same field.
        NetworkManager.getInstance().unRegisterObserver(this);
        smartRefreshLayout.finishRefresh(0);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful scans for code 10001 are handled: http or https results open in
        // WebActivity with the tenant id, anything else goes to the processor from QRCodeFactory,
        // and nothing happens when no processor matches.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            String res = data.getStringExtra("result");
            if (res != null && (res.toLowerCase().startsWith("http://") || res.toLowerCase().startsWith("https://"))) {
                WebActivity.startActivity(getActivity(), res, true, "", null, getTenantId());
            } else {
                IQRCodeProcessor qrCodeProcessor = QRCodeFactory.getQRCodeProcessor(res);
                if (qrCodeProcessor != null) {
                    qrCodeProcessor.process(getActivity(), res);
                }
            }
        }
    }

    @Override
    public void initImmersionBar() {
        // Light status bar text, applied only while the fragment is attached to a context.
        if (getContext() != null)
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .init();
    }
}
