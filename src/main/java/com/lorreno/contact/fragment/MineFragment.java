/*
 * Drives the personal page: a header card with avatar, name, the master tenant's company and
 * position, a themed background, and a list of menu entries below it. onBindView injects routing
 * dependencies, builds the list adapter and subscribes to RxBus events for theme, unread counts
 * and business-card changes. The subscriptions and the card request share one CompositeDisposable,
 * which onDestroyView clears. Each onSupportVisible rebuilds the menu from fixed native entries
 * placed around the provider's applications, and clicks dispatch on menu type and id. User and
 * tenant data arrive through onUserInfo or through onActivityResult, and the card background comes
 * from a local resource, the HTTP cache or the network, in that order.
 */
package com.lorreno.contact.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.lorreno.contact.R;
import com.lorreno.contact.activity.AboutActivity;
import com.lorreno.contact.activity.MineActivity;
import com.lorreno.contact.activity.MyQRCodeActivity;
import com.lorreno.contact.activity.SettingActivity;
import com.lorreno.contact.adapter.MineFragmentAdapter;
import com.lorreno.contact.adapter.OnItemClickListener;
import com.lorreno.contact.net.ApiService;
import com.lorreno.contact.presenter.MineFragmentPresenter;
import com.lorreno.contact.util.VibrateUtils;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.AppUnReadUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.SimpleEvent;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.PointView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Registered with ARouter under this path, so the fragment can be obtained by route lookup instead
 * of direct construction.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/contact/minefragment")
public class MineFragment extends BaseAppFragment<MineFragmentPresenter, IMineFragment> implements IMineFragment {

    /**
     * Menu ids for the locally built entries; onItemClick compares an entry's id against these to
     * choose which screen to open.
     */
    private static final String NATIVE_ID_APP_MANAGE = "native_id_app_manage";
    private static final String NATIVE_ID_COLLECT = "native_id_collect";

    public static final String NATIVE_ID_ABOUT = "native_id_about";
    private static final String NATIVE_ID_SETTING = "native_id_setting";

    private static final String TAG = "MineFragment";

    @BindView(R.id.catl_rcv_apps)
    RecyclerView rcvApps;

    @BindView(R.id.catl_tv_name)
    TextView tvName;

    @BindView(R.id.catl_tv_company)
    TextView tvCompany;

    @BindView(R.id.catl_tv_position)
    TextView tvPosition;

    /**
     * Latest user shown in the header and handed to the settings screen; it stays null until
     * setUserInfo runs.
     */
    private UserInfo userInfo;

    @BindView(R.id.catl_iv_avatar)
    ImageView ivAvatar;

    @BindView(R.id.catl_rlt_new_versions)
    RelativeLayout rltNewVersions;

    @BindView(R.id.catl_tv_new_versions)
    TextView tvNewVersions;

    @BindView(R.id.catl_view_point)
    PointView pointView;

    @BindView(R.id.catl_iv_businesscard_bg)
    ImageView ivBusinesscardBg;
    @BindView(R.id.catl_rlt_card_bg)
    RelativeLayout mContainerBackgroundImage;
    @BindView(R.id.catl_iv_qrcode)
    ImageView ivQRCode;
    @BindView(R.id.catl_iv_avatar_border)
    ImageView ivAvatarBorder;

    private MineFragmentAdapter mineFragmentAdapter;

    /**
     * Backing list shared with the adapter by reference. onSupportVisible clears and refills it in
     * place, so the adapter must be notified after each rebuild.
     */
    private ArrayList<Application> mineApplications = new ArrayList<>();

    /**
     * Filled by ARouter.inject in onBindView and may be null, so every use is guarded.
     */
    @Autowired
    IAppsProvider iAppsProvider;

    /**
     * Current user id read from preferences in init; used as a suffix for the avatar preference
     * key.
     */
    private String mOwnerId;

    /**
     * Holds the event subscriptions and the card request so onDestroyView can stop all of them at
     * once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Injection comes first so iAppsProvider is set before any callback reads it.
        ARouter.getInstance().inject(this);
        // The adapter is created before the subscriptions because onAppUnReadUpdate calls into it.
        init();
        // Each handler runs on the main thread because it touches views.
        compositeDisposable.add(RxBus.get().registerSticky(AppTheme.class, AndroidSchedulers.mainThread(), appTheme -> {
            onAppTheme(appTheme);
        }));
        compositeDisposable.add(RxBus.get().registerSticky(AppUnReadUpdateEvent.class, AndroidSchedulers.mainThread(), appUnReadUpdateEvent -> {
            onAppUnReadUpdate(appUnReadUpdateEvent);
        }));
        compositeDisposable.add(RxBus.get().registerSticky(SimpleEvent.class, AndroidSchedulers.mainThread(), event -> {
            onSimpleEvent(event);
        }));
    }

    /**
     * Only the business-card-changed action is handled. A BusinessCards extra is shown and cached
     * under the same key onRefreshBackground reads; any other extra, null included, falls back to
     * the local background resource.
     */
    private void onSimpleEvent(SimpleEvent event) {
        Object extra = event.getExtra();
        if (event.getAction() == SimpleEvent.Event.ACTION_BUSINESS_CARD_CHANGED) {
            if (extra instanceof BusinessCards) {
                BusinessCards businessCards = (BusinessCards) extra;
                showBusinessCard(businessCards);
                HttpCache.getInstance().put("BUSINESS_CARD", businessCards);
            } else {
                showLocalDrawableRes();
            }
        }
    }

    @Override
    protected int getPageColor() {
        return R.color.me_page_color;
    }

    /**
     * A successful theme shows the card background, loaded as a GIF when the URL ends with "gif"
     * in any case (e.g. "BG.GIF"), otherwise as a still image; a null URL leaves the view visible
     * with nothing loaded. The avatar border is shown only for a non-empty URL. A failed theme
     * hides the background but leaves the border as it was.
     */
    private void onAppTheme(AppTheme appTheme) {
        if (appTheme.isSuccess()) {
            ivBusinesscardBg.setVisibility(View.VISIBLE);
            if (appTheme.getMyImage() != null && appTheme.getMyImage().toLowerCase().endsWith("gif")) {
                ImageLoadUtils.loadGif(ivBusinesscardBg, appTheme.getMyImage(), 0);
            } else {
                if (appTheme.getMyImage() != null) {
                    ImageLoadUtils.loadImage(ivBusinesscardBg, appTheme.getMyImage(), 0);
                }
            }

            if (!StringUtils.isEmpty(appTheme.getAvatarBorder())) {
                ivAvatarBorder.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(ivAvatarBorder, appTheme.getAvatarBorder(), 0);

            } else {
                ivAvatarBorder.setVisibility(View.GONE);
            }

        } else {
            ivBusinesscardBg.setVisibility(View.GONE);
        }
    }


    /**
     * Forwards per-menu unread counts to the adapter; an event with a null list is ignored.
     */
    private void onAppUnReadUpdate(AppUnReadUpdateEvent appUnReadUpdateEvent) {
        if (appUnReadUpdateEvent.menuUnReadInfos != null) {
            mineFragmentAdapter.onMenuUnReadInfos(appUnReadUpdateEvent.menuUnReadInfos);
        }
    }

    @Override
    protected void refreshUnReadNum() {
        super.refreshUnReadNum();
        // Besides the base refresh, the apps provider is asked to refresh as well when it was
        // injected.
        if (iAppsProvider != null) {
            iAppsProvider.refreshUnReadNum();
        }
    }

    /**
     * Navigates to the same route as the app-manage menu entry, passing this page's color and
     * code.
     */
    @OnClick(R.id.catl_rlt_new_versions)
    public void onDownloadClick() {
        ARouter.getInstance().build("/catlapps/catldownloadactivity")
                .withInt("PAGE_COLOR", R.color.me_page_color)
                .withString("PAGE_CODE", "me")
                .navigation();
    }

    /**
     * Every download event goes to the adapter so rows reflect it. Only statuses 2 and 4 recount
     * the updatable apps, and the point view is started on each event.
     */
    @Override
    public void onDownloadUpdate(AppDownloadEvent appDownloadEvent) {
        super.onDownloadUpdate(appDownloadEvent);
        mineFragmentAdapter.updateStatus(appDownloadEvent);
        if (appDownloadEvent.getStatus() == 2 || appDownloadEvent.getStatus() == 4) {
            setUpdateAbleNum();
        }
        pointView.start();
    }

    /**
     * Counts updatable entries in mineApplications through the base class and shows the banner
     * only when the count is above zero. The text is formatted even when the count is 0, while the
     * layout stays gone.
     */
    private void setUpdateAbleNum() {
        int updateAbleNum = getUpdateAbleNum(mineApplications, null);
        rltNewVersions.setVisibility(updateAbleNum > 0 ? View.VISIBLE : View.GONE);
        tvNewVersions.setText(String.format(Utils.getString(R.string.base_num_update_app), updateAbleNum));
    }

    private void init() {
        mOwnerId = SPConfig.getString("sp_userid", "");
        // The adapter holds mineApplications itself, so later in-place edits reach it once
        // notifyDataSetChanged runs.
        mineFragmentAdapter = new MineFragmentAdapter(getContext(), mineApplications);
        mineFragmentAdapter.setOnItemClickListener(onItemClickListener);
        rcvApps.setAdapter(mineFragmentAdapter);
        rcvApps.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvApps.setAdapter(mineFragmentAdapter);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Vibrates when the page becomes visible to the user, but only after the fragment has
        // resumed at least once, so a visibility call before the first resume stays silent.
        if (isVisibleToUser && hasResume) {
            VibrateUtils.getInstance().vibrate(getActivity());
        }
    }

    /**
     * Set in onResume and not cleared in this class, so after the first resume every visible hint
     * of true vibrates.
     */
    private boolean hasResume = false;

    @Override
    public void onResume() {
        super.onResume();
        hasResume = true;
    }

    /**
     * Rebuilds the whole menu each time the page becomes visible, so provider changes show up. The
     * order is app manage, provider applications, collection, a blank spacer row, settings, about.
     * The spacer is always inserted, since at least two entries precede it.
     */
    @Override
    public void onSupportVisible() {

        super.onSupportVisible();
        mineApplications.clear();

        // The card background is resolved only when the base class's checkFirstIn returns true.
        if (checkFirstIn()) {
            onRefreshBackground();
        }
        Application manage = new Application();
        manage.setMenuType("native");
        // Native entries store a drawable resource id as a decimal string in the icon field.
        manage.setMenuIcon(String.valueOf(R.drawable.catl_contact_app_manager));
        manage.setMenuName(Utils.getString(R.string.base_app_manage));
        manage.setMenuId(NATIVE_ID_APP_MANAGE);
        mineApplications.add(manage);

        if (iAppsProvider != null) {
            if (iAppsProvider.getMineApplications() != null) {
                mineApplications.addAll(iAppsProvider.getMineApplications());
            }
        }

        Application collection = new Application();
        collection.setMenuType("native");
        collection.setMenuIcon(String.valueOf(R.drawable.catl_my_collect));
        collection.setMenuName(Utils.getString(R.string.base_my_collection));
        collection.setMenuId(NATIVE_ID_COLLECT);
        mineApplications.add(collection);

        if(mineApplications!=null && mineApplications.size()>0) {
            Application blankApplication = new Application();
            blankApplication.setMenuType("application_blank");
            mineApplications.add(blankApplication);
        }

        Application setting = new Application();
        setting.setMenuType("native");
        setting.setMenuIcon(String.valueOf(R.drawable.catl_contact_setting));
        setting.setMenuName(Utils.getString(R.string.base_set));
        setting.setMenuId(NATIVE_ID_SETTING);
        mineApplications.add(setting);

        Application about = new Application();
        about.setMenuType("native");
        about.setMenuIcon(String.valueOf(R.drawable.catl_about));
        about.setMenuName(Utils.getString(R.string.base_about));
        about.setMenuDesc("");
        about.setMenuId(NATIVE_ID_ABOUT);
        mineApplications.add(about);

        // Notifies only after the list is fully rebuilt, then recomputes the banner from the new
        // list.
        mineFragmentAdapter.notifyDataSetChanged();
        setUpdateAbleNum();
    }

    @OnClick(R.id.catl_card_business)
    public void onCardBusinessClick() {
        // Opens the profile screen only when the presenter holds both the user and the tenant
        // list; otherwise the tap does nothing.
        if (getPresenter().getUser() != null) {
            if (getPresenter().getTenantUserInfos() != null) {
                MineActivity.startActivity(this, getPresenter().getUser(), getPresenter().getTenantUserInfos());
            }
        }
    }

    @OnClick(R.id.catl_iv_qrcode)
    void onQRCodeClick(View view) {
        // Needs the master tenant set by setMasterTenantInfo; its tenant id is passed to the QR
        // code screen.
        if (masterTenantUserInfo != null) {
            MyQRCodeActivity.startActivity(getActivity(), masterTenantUserInfo.getTenantId());
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected IMineFragment createView() {
        // The fragment serves as its own view interface for the presenter.
        return this;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_mine;
    }

    @Override
    protected MineFragmentPresenter createPresenter() {
        // Passes the application context rather than the activity.
        return new MineFragmentPresenter(getActivity().getApplicationContext());
    }

    @Override
    public void onUserInfo(UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos) {
        // Each part is applied on its own; a null argument leaves the matching header fields
        // untouched.
        if (userInfo != null) setUserInfo(userInfo);
        if (tenantUserInfos != null) setMasterTenantInfo(tenantUserInfos);
    }

    private void showLocalDrawableRes() {
        // Uses the presenter's stored background resource; a result of -1 leaves the card
        // untouched. With a resource, the text colors are reset to the gray set.
        int bgResult = getPresenter().getBgResult();
        if (bgResult != -1) {
            mContainerBackgroundImage.setBackgroundResource(bgResult);
            tvCompany.setTextColor(Utils.getColor(R.color.gray_9b));
            tvName.setTextColor(Utils.getColor(R.color.dark_gray_4d));
            tvPosition.setTextColor(Utils.getColor(R.color.gray_9b));
        }
    }

    @Override
    public void onRefreshBackground() {
        int bgResult = getPresenter().getBgResult();
        if (bgResult != -1) {
            showLocalDrawableRes();
        } else {
            BusinessCards businessCards = HttpCache.getInstance().getCacheSpanDay("BUSINESS_CARD", BusinessCards.class);
            if (businessCards != null) {
                showBusinessCard(businessCards);
            } else {
                RetrofitClient.getInstance().getService(ApiService.class)
                        .getSaveCard()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BusinessCards>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Registered so onDestroyView can stop an in-flight request before
                                // its callback touches views.
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(BusinessCards businessCards) {
                                HttpCache.getInstance().put("BUSINESS_CARD", businessCards);
                                showBusinessCard(businessCards);
                            }

                            @Override
                            public void onError(Throwable e) {
                                HttpCache.getInstance().remove("BUSINESS_CARD");
                                showLocalDrawableRes();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    /**
     * Only cards with a non-empty image URL change the view. The URL is saved through the
     * presenter first, and the image is loaded only while the fragment has an activity.
     */
    private void showBusinessCard(BusinessCards businessCards) {
        if (businessCards != null) {
            if (businessCards != null) {
                if (!StringUtils.isEmpty(businessCards.getCardImage())) {
                    String url = businessCards.getCardImage();
                    getPresenter().saveBgResultUrl(url);
                    if (getActivity() != null) {
                        Glide
                                .with(getActivity())
                                .load(url)
                                .into(new ViewTarget<View, GlideDrawable>(mContainerBackgroundImage) {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        this.view.setBackground(resource.getCurrent());
                                    }
                                });
                    }
                    // Text and QR icon switch to white only when textColor is exactly "white"; any
                    // other value, null included, uses the gray set and the default icon.
                    if ("white".equals(businessCards.getTextColor())) {
                        tvCompany.setTextColor(Utils.getColor(R.color.white));
                        tvName.setTextColor(Utils.getColor(R.color.white));
                        tvPosition.setTextColor(Utils.getColor(R.color.white));
                        ivQRCode.setImageResource(R.drawable.contact_qrcode_white_icon);
                    } else {
                        tvCompany.setTextColor(Utils.getColor(R.color.gray_9b));
                        tvName.setTextColor(Utils.getColor(R.color.dark_gray_4d));
                        tvPosition.setTextColor(Utils.getColor(R.color.gray_9b));
                        ivQRCode.setImageResource(R.drawable.contact_qrcode_icon);
                    }
                }
            }
        }
    }

    /**
     * Shows avatar and name, preferring the nickname and falling back to the phone only when the
     * nickname is null, so an empty nickname is still used. The avatar URL is stored under a key
     * suffixed with mOwnerId, giving each user their own entry.
     */
    private void setUserInfo(UserInfo userInfo) {


        this.userInfo = userInfo;

        ImageLoadUtils.loadImage(ivAvatar, userInfo.getImageUrl(), "public", R.drawable.base_default_icon);

        String name = "";
        if (userInfo.getNickName() != null) {
            name = userInfo.getNickName();
        } else name = userInfo.getPhone();
        tvName.setText(name);
        SPConfig.putString("sp_contact_user_head" + mOwnerId, userInfo.getImageUrl());

    }

    /**
     * Company, position and QR icon come from the master tenant; with no master, all three are
     * hidden. The QR icon shows only when haveQrCode equals 1.
     */
    private void setMasterTenantInfo(ArrayList<TenantUserInfo> tenantUserInfos) {
        masterTenantUserInfo = getMasterTenantUserInfo(tenantUserInfos);
        if (masterTenantUserInfo != null) {
            tvCompany.setVisibility(View.VISIBLE);
            tvPosition.setVisibility(View.VISIBLE);
            tvCompany.setText(masterTenantUserInfo.getTenantName());
            tvPosition.setText(masterTenantUserInfo.getMasterPosition());
            ivQRCode.setVisibility(masterTenantUserInfo.getHaveQrCode() == 1 ? View.VISIBLE : View.GONE);
        } else {
            tvCompany.setVisibility(View.GONE);
            tvPosition.setVisibility(View.GONE);
            ivQRCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 may return both a tenant list and a user. The tenant list goes to the
        // presenter, is stored with Hippius.putConfig under "tenant_user_info", and is shown.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            ArrayList<TenantUserInfo> tenantUserInfos = data.getParcelableArrayListExtra("tenant_user_infos");
            UserInfo userInfo = data.getParcelableExtra("userInfo");

            if (tenantUserInfos != null) {
                getPresenter().setTenantUserInfos(tenantUserInfos);
                Hippius.putConfig("tenant_user_info", tenantUserInfos);
                // The presenter is updated before the header, so later clicks read the same data
                // that is displayed.
                setMasterTenantInfo(tenantUserInfos);
            }

            if (userInfo != null) {
                getPresenter().setUserInfo(userInfo);
                setUserInfo(userInfo);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            UserInfo userInfo = data.getParcelableExtra("userInfo");
            if (userInfo != null) {
                getPresenter().setUserInfo(userInfo);
                setUserInfo(userInfo);
            }
        }

    }

    /**
     * Returns the first tenant whose masterOrganization is 1, or null if none; e.g. flags [0, 1,
     * 1] pick the second entry. The list must be non-null, and callers check this.
     */
    private TenantUserInfo getMasterTenantUserInfo(ArrayList<TenantUserInfo> tenantUserInfos) {
        TenantUserInfo masterTenantUserInfo = null;
        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
            if (tenantUserInfo.getMasterOrganization() == 1) {
                masterTenantUserInfo = tenantUserInfo;
                break;
            }
        }
        return masterTenantUserInfo;
    }

    /**
     * Master tenant used by the QR click; null until tenant data arrives.
     */
    private TenantUserInfo masterTenantUserInfo;

    /**
     * Native rows open local screens by id, with the type compared case-insensitively. Every other
     * type, the blank spacer included, goes to the base openApplication.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

            // 跳转等操作!
            Application application = mineApplications.get(position);
            if ("native".equals(application.getMenuType().toLowerCase())) {
                if (NATIVE_ID_SETTING.equals(application.getMenuId())) {
                    SettingActivity.startActivity(MineFragment.this, userInfo);
                } else if (NATIVE_ID_ABOUT.equals(application.getMenuId())) {
                    AboutActivity.startActivity(getActivity());
                } else if (NATIVE_ID_COLLECT.equals(application.getMenuId())) {
                    ARouter.getInstance().build("/catlmsg/catlcollection")
                            .navigation();
                } else if (NATIVE_ID_APP_MANAGE.equals(application.getMenuId())) {
                    ARouter.getInstance().build("/catlapps/catldownloadactivity")
                            .withInt("PAGE_COLOR", R.color.me_page_color)
                            .withString("PAGE_CODE", "me")
                            .navigation();
                }

            } else {
                openApplication(application);
            }
        }
    };

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        // Looks up maintenance info through the apps provider; without a provider it returns null.
        if (iAppsProvider != null) {
            return iAppsProvider.getMaintenanceInfoByMenuId(menuId);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        if (compositeDisposable!=null){
            // clear rather than dispose, so the container still accepts new subscriptions if the
            // view is created again; runs before the base teardown.
            compositeDisposable.clear();
        }
        super.onDestroyView();
    }
}
