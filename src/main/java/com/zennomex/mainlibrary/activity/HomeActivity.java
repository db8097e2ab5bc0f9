/*
 * Hosts the main tabbed screen. It reads the tab list and home index from the shared config and
 * builds one custom tab view per entry over a pager that cannot be swiped. Tab taps go either to a
 * pager page or, for entries flagged as pop pages, to a dialog. Each onResume reads pending
 * one-shot requests from the config store (push-opened apps, scheme links, third-party auth,
 * message links), acts on them and clears them so each fires once. Presenter callbacks return
 * theme icons and colours, update prompts, badge counts and screen-capture settings. A
 * launcher-icon choice is only recorded when a theme arrives; it is applied on back press, which
 * may then end the process.
 */
package com.zennomex.mainlibrary.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.MyContextWrapper;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.activity.ThirdAuthorizationActivity;
import com.zennomex.baselibrary.bean.AdsInfo;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.net.cache.ACache;
import com.zennomex.baselibrary.rxbus.MasterTenantUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.TimerRecord;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BadgeView;
import com.zennomex.baselibrary.widget.Image2Dialog;
import com.zennomex.baselibrary.widget.NoScrollViewPager;
import com.zennomex.baselibrary.widget.dialog.AssemblyDialogFragment;
import com.zennomex.mainlibrary.R;
import com.zennomex.mainlibrary.R2;
import com.zennomex.mainlibrary.adapter.TabPageAdapter;
import com.zennomex.mainlibrary.presenter.HomeActivityPresenter;
import com.zennomex.mainlibrary.service.SplashDownloadService;
import com.zennomex.webview.WebActivity2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Locale;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONObject;

/**
 * Registered with ARouter under this path and bound to its presenter through the generic base
 * class. The activity passes itself as the view interface the presenter calls back into.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/home/homeactivity")
public class HomeActivity extends BaseAppActivity<HomeActivityPresenter, IHomeActivity> implements IHomeActivity {

    private static final String TAG = "HomeActivity";
    /**
     * Bundle key under which onSaveInstanceState stores currentPageIndex, so the selected tab
     * survives the activity being recreated.
     */
    private static final String SELECTED_INDEX = "SELECTED_INDEX";
    /**
     * Swiping is turned off in onBindView, so pages change only through tab taps and the
     * page-selection helpers below.
     */
    @BindView(R2.id.viewpager)
    NoScrollViewPager viewPager;       //ViewPager
    @BindView(R2.id.tb_navigation)
    TabLayout tbNavigation;
    @BindView(R2.id.tag_bg)
    View tagBg;
    /**
     * Filled by ARouter.inject in onBindView and may stay null, so each use below checks it before
     * calling it.
     */
    @Autowired(name = Hippius.PROVIDER_APPS)
    IAppsProvider appsProvider;

    private HippiusConfig hippiusConfig;        //Tab 配置信息
    private TabPageAdapter tabAdapter;          //ViewPager适配器
    /**
     * Tab i in tbNavigation corresponds to entry i of this list; the click listener and
     * setCurrentPage both rely on that match.
     */
    private ArrayList<HippiusConfig.Function> tabConfigs;    // Tab
    /**
     * Stays 0 when no tab config was loaded, which skips the tab-building loop and the first-show
     * home switch.
     */
    private int pageNum;                        //页面个数
    /**
     * Holds the RxBus subscription made in onBindView; it is cleared in onDestroy so the handler
     * stops receiving events after the screen goes away.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set in onCreate and reset by the first onEnterAnimationComplete, so the home-page switch
     * there runs once per creation.
     */
    boolean createFlag = false;
    int homePageIndex = 0;
    /**
     * Index of the tab the user last picked. It is saved in the instance state and restored in
     * onBindView.
     */
    int currentPageIndex = 0;

    /**
     * Launcher entry points toggled by doUpdateAppIcon; after a change exactly one of the six is
     * enabled.
     */
    private ComponentName iconDefault, iconSet1, iconSet2, iconSet3, iconSet4, iconSet5;
    private PackageManager mPm;

    /**
     * Convenience launcher that starts this screen from any activity with a plain explicit intent.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.main_activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The component names are resolved against this app's package through getBaseContext and
        // kept for the icon switch done on back press.
        super.onCreate(savedInstanceState);
        createFlag = true;
        iconDefault = new ComponentName(getBaseContext(), "com.zennomex.hippius.activity.SplashActivity");
        iconSet1 = new ComponentName(getBaseContext(), "com.zennomex.hippius.activity.icon1");
        iconSet2 = new ComponentName(getBaseContext(), "com.zennomex.hippius.activity.icon2");
        iconSet3 = new ComponentName(getBaseContext(), "com.zennomex.hippius.activity.icon3");
        iconSet4 = new ComponentName(getBaseContext(), "com.zennomex.hippius.activity.icon4");
        iconSet5 = new ComponentName(getBaseContext(), "com.zennomex.hippius.activity.icon5");
        mPm = getApplicationContext().getPackageManager();
    }

    /**
     * DONT_KILL_APP keeps the process running when the enabled state changes; the process exit is
     * handled separately in onBackPressedSupport.
     */
    private void enableComponent(ComponentName componentName) {
        mPm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void disableComponent(ComponentName componentName) {
        mPm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String moduleCode) {
        if (appsProvider != null) {
            return appsProvider.getMaintenanceInfoByMenuId(moduleCode);
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String lang = SPConfig.getString("sp_lang", Utils.getLanguage());
        if ("zh_CN".equals(lang)) {
            newBase = MyContextWrapper.wrap(newBase, Locale.SIMPLIFIED_CHINESE);
        } else {
            newBase = MyContextWrapper.wrap(newBase, Locale.ENGLISH);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Injection must come first because appsProvider is read further down in this method.
        ARouter.getInstance().inject(this);
//      获取版本更新信息
        getPresenter().checkAppUpdate();
        fetchCalendar();

        // When no config is stored, homePageIndex stays 0 and tabConfigs stays null, so no tabs or
        // pages are built.
        hippiusConfig = Hippius.getConfig("hippius_config");
        if (hippiusConfig != null) {
            homePageIndex = hippiusConfig.getFunctionHomePageIndex();
            tabConfigs = hippiusConfig.getFunctions();
        }
        // 如果被回收, 恢复onSaveInstanceState保存的位置
        if (savedInstanceState != null) {
            // After the activity is recreated, the saved tab index is used. If the key is absent,
            // the home index is the fallback. Example: the user was on tab 2, so currentPageIndex
            // becomes 2 here.
            currentPageIndex = savedInstanceState.getInt(SELECTED_INDEX, homePageIndex);
        } else {
            currentPageIndex = homePageIndex;
        }
        if (tabConfigs != null) {
            pageNum = tabConfigs.size();
            tabAdapter = new TabPageAdapter(this, getSupportFragmentManager(), tabConfigs);
            viewPager.setAdapter(tabAdapter);
            //添加Tab
            for (int i = 0; i < pageNum; i++) {
                TabLayout.Tab tabAt = tbNavigation.getTabAt(i);
                if (tabAt == null) {
                    TabLayout.Tab tab = tbNavigation.newTab();
                    tab.setCustomView(tabAdapter.getCustomView(i));
                    // The parent of the custom view is the tab's own view. Its tag holds the tab
                    // index, which mTabOnClickListener reads back as the position.
                    View parent = (View) tab.getCustomView().getParent();
                    parent.setTag(i);
                    parent.setOnClickListener(mTabOnClickListener);
                    tbNavigation.addTab(tab);
                } else {
                    tabAt.setCustomView(tabAdapter.getCustomView(i));
                }
                // Only the current tab is marked selected; the others are cleared. The pager is
                // moved to the page the adapter maps from homePageIndex. This move is skipped when
                // that entry is a pop page, because pop pages open as dialogs instead of pager
                // pages.
                if (currentPageIndex == i) {
                    tbNavigation.getTabAt(i).getCustomView().setSelected(true);
                    if (this.tabConfigs != null && this.tabConfigs.size() > homePageIndex
                            && this.tabConfigs.get(homePageIndex).getIsPopPage() != 1) {
                        viewPager.setCurrentItem(tabAdapter.getPageCurrentIndex(String.valueOf(homePageIndex)));
                    }
                } else {
                    tbNavigation.getTabAt(i).getCustomView().setSelected(false);
                }
            }
        }
        //tabbar 如果只有一个，就进行影藏隐藏起来
        if (pageNum == 1) {
            tbNavigation.setVisibility(View.GONE);
            tagBg.setVisibility(View.GONE);
        }
        // 禁止ViewPager滑动
        viewPager.setScrollAble(false);
        // 每个页面的Fragment数目
        viewPager.setOffscreenPageLimit(pageNum);

        getPresenter().getUserInfo();
        getPresenter().collectUserSurvey();

        // The provider is initialised here only when no tab uses the "/application/appafragment"
        // route, and only if it was injected.
        if (appsProvider != null) {
            if (!appPageExist()) {
                appsProvider.init();
            }
        }

        // Tenant-change events are delivered on the main thread and lead to a splash refresh
        // through onTenantUpdate.
        compositeDisposable.add(RxBus.get().register(MasterTenantUpdateEvent.class,
                AndroidSchedulers.mainThread(),
                tenantUpdateEvent -> onTenantUpdate(tenantUpdateEvent)));
    }

    /**
     * Only WRITE_CALENDAR is checked, but both read and write are requested under code 20. The
     * sync then starts here or later from onRequestPermissionsResult.
     */
    private void fetchCalendar() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR},
                    20);
        } else {
            getPresenter().fetchCalendar(HomeActivity.this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both results must be granted. The length check guards against result arrays with fewer
        // than two entries, which Android returns as empty when the request is interrupted.
        if (requestCode == 20) {
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, you can proceed with your operation here
                getPresenter().fetchCalendar(HomeActivity.this);
            } else {
                // Permission denied, handle this scenario
                Toast(getString(R.string.app_name) + ":读写待办需要应用具有读写日历的权限，请手动到 应用管理-权限管理-"
                        + getString(R.string.app_name) + " 中允许读取日历权限");
            }
        }
    }

    @Override
    protected int getPageColor() {
        return R.color.app_page_color;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The index is written before super so it is part of the bundle the framework saves.
        outState.putInt(SELECTED_INDEX, currentPageIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return super.onCreateFragmentAnimator();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
//      页面如果没有创建切换到主页
        if (createFlag == false) {
            return;
        }
        createFlag = false;
        if (homePageIndex < pageNum) {
            if (tabConfigs.get(homePageIndex) == null || tabConfigs.get(homePageIndex).getIsPopPage() == 1) {
                AssemblyDialogFragment.newBuilder()
                        .setFunction(tabConfigs.get(homePageIndex))
                        .setIndex(homePageIndex)
                        .build()
                        .show(getSupportFragmentManager(), "");
            } else {
                if (viewPager.getCurrentItem() != 0) {
                    return;
                }
                int currentIndex = tabAdapter.getPageCurrentIndex(String.valueOf(hippiusConfig.getFunctionHomePageIndex()));
                viewPager.setCurrentItem(currentIndex);
            }
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e(TAG, "ON RESUME======");
        JSONObject appObject = Hippius.getConfig("need_open_app");
        if (appObject != null) {
            final String menuId = appObject.optString("menuId", "");
            final String extra = appObject.optString("pushExtra", "{}");
            LogUtils.e(TAG, menuId + "====" + extra);
            // Opening the app is delayed by 500 ms on the main looper. menuId and extra are
            // captured as final locals because the config entry is cleared right after.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openApp(menuId, extra);
                }
            }, 500L);
        }
        // Cleared whether or not a value was present, so a stale push request cannot open an app
        // on a later resume.
        Hippius.putConfig("need_open_app", null);

        // The scheme link carries its target in the query parameters menuid, menucode and args,
        // which go to the three-argument openApp.
        Uri value = Hippius.getConfig("scheme_open_app");
        if (value != null) {
            final String menuId = value.getQueryParameter("menuid");
            final String menuCode = value.getQueryParameter("menucode");
            final String args = value.getQueryParameter("args");
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openApp(menuId, menuCode, args);
                }
            }, 500L);
        }

        Hippius.putConfig("scheme_open_app", null);

        // A pending third-party authorization link is handed to ThirdAuthorizationActivity with no
        // delay, and the key is cleared right after.
        Uri config = Hippius.getConfig("scheme_third_party_auth");

        if (config != null) {
            ThirdAuthorizationActivity.startActivity(this, config);
        }
        Hippius.putConfig("scheme_third_party_auth", null);

        // A link-message request first switches to the "message" tab. It then builds a Message of
        // UI type 4 holding one URL entry. The web page opens and the message is marked read only
        // when redirectUrl is non-empty; optString returns "" for missing keys.
        JSONObject jsonObject = Hippius.getConfig("openUrl");
        if (jsonObject != null) {
            setCurrentPage("message");
            String url = jsonObject.optString("redirectUrl");
            String title = jsonObject.optString("title");
            String thumbnailUrl = jsonObject.optString("coverUrl");
            String contextMsg = jsonObject.optString("summary");
            String messageId = jsonObject.optString("messageId");
            String groupCode = jsonObject.optString("groupId");
            boolean hideNavigation = jsonObject.optBoolean("hideNavigation", false);
            Message message = new Message();
            message.setMessageId(messageId);
            message.setTitle(title);
            message.setSummary(contextMsg);
            message.setShareTo("ALL");
            message.setUIType(4);
            Message.UrlMsg urlMsg = new Message.UrlMsg(url, title, thumbnailUrl, contextMsg);
            ArrayList<Message.UrlMsg> urlMsgs = new ArrayList<>();
            urlMsgs.add(urlMsg);
            message.setUrlMsgs(urlMsgs);
            if (!StringUtils.isEmpty(url)) {
                WebActivity2.startActivity(HomeActivity.this, url, !hideNavigation, title, message, null);
                getPresenter().setMessagesRead(groupCode, messageId);
            }
            Hippius.putConfig("openUrl", null);
        }

        // Same flow as the link message, but with UI type 3, a rich-text entry and the URL taken
        // from rtMsgUrl.
        JSONObject richTextJson = Hippius.getConfig("openRichText");
        if (richTextJson != null) {
            setCurrentPage("message");
            String url = richTextJson.optString("rtMsgUrl");
            String title = richTextJson.optString("title");
            String thumbnailUrl = richTextJson.optString("coverUrl");
            String contentMsg = richTextJson.optString("summary");
            String messageId = richTextJson.optString("messageId");
            String groupCode = richTextJson.optString("groupId");
            boolean hideNavigation = richTextJson.optBoolean("hideNavigation", false);
            Message message = new Message();
            message.setMessageId(messageId);
            message.setTitle(title);
            message.setSummary(contentMsg);
            message.setShareTo("ALL");
            message.setUIType(3);
            Message.RichTextMsg richTextMsg = new Message.RichTextMsg(url, title, thumbnailUrl, contentMsg);
            ArrayList<Message.RichTextMsg> richTextMsgs = new ArrayList<>();
            richTextMsgs.add(richTextMsg);
            message.setRtMsgs(richTextMsgs);
            if (!StringUtils.isEmpty(url)) {
                WebActivity2.startActivity(HomeActivity.this, url, !hideNavigation, title, message, null);
                getPresenter().setMessagesRead(groupCode, messageId);
            }
            Hippius.putConfig("openRichText", null);
        }

        // A plain text message opens in TextMsgInfoActivity by id, and only when messageId is
        // non-empty. The group and message ids are then marked read.
        JSONObject textJson = Hippius.getConfig("openText");
        if (textJson != null) {
            setCurrentPage("message");
            String messageId = textJson.optString("messageId");
            String messageType = textJson.optString("messageType");
            String groupCode = textJson.optString("groupId");
            if (!StringUtils.isEmpty(messageId)) {
                TextMsgInfoActivity.startActivity(this, messageType, messageId);
                getPresenter().setMessagesRead(groupCode, messageId);
            }
            Hippius.putConfig("openText", null);
        }
    }

    /**
     * Parses args as JSON and marks the message read only when both messageId and groupId are
     * present. Malformed JSON is caught and only printed, so opening the app still goes ahead.
     */
    private void readSubMenuMessage(String args) {
        if (StringUtils.isEmpty(args)) {
            return;
        }
        try {
            JSONObject extra = new JSONObject(args);
            String messageId = extra.optString("messageId");
            String groupCode = extra.optString("groupId");
            if (!StringUtils.isEmpty(messageId) && !StringUtils.isEmpty(groupCode)) {
                getPresenter().setMessagesRead(groupCode, messageId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Push-opened apps are looked up only by menu id in the provider's cache. The push extra is
     * attached to the Application before opening it. An unknown id only logs.
     */
    private void openApp(String menuId, String extra) {
        readSubMenuMessage(extra);
        if (!StringUtils.isEmpty(menuId) && appsProvider != null) {
            Application application = appsProvider.getApplicationFromCacheById(menuId);
            if (application != null) {
                LogUtils.e(TAG, application.getMenuName());
                application.setPushExtra(extra);
                openApplication(application);
            } else {
                LogUtils.e(TAG, "APPLICATION ISnull");
            }
        }
    }

    /**
     * The menu id is preferred; the menu code is used only when the id is empty. If no cached app
     * is found, the built-in tabs are searched for a matching page code, and the pager is set to
     * that tab's index. Example: menuid empty and menucode "me" means a lookup by code; if that
     * finds nothing, the tab whose page code is "me" is selected.
     */
    private void openApp(String menuId, String menuCode, String args) {
        LogUtils.e(TAG, menuId + "====" + menuCode + "====" + args);
        readSubMenuMessage(args);
        Application application = null;
        if (appsProvider != null && !StringUtils.isEmpty(menuId)) {
            application = appsProvider.getApplicationFromCacheById(menuId);
        } else if (appsProvider != null && !StringUtils.isEmpty(menuCode)) {
            application = appsProvider.getApplicationFromCacheByCode(menuCode);
        }
        if (application != null) {
            application.setArgsExtra(args);
            openApplication(application);
        } else {
            //内置app
            ArrayList<HippiusConfig.Function> functions = hippiusConfig.getFunctions();
            for (int i = 0; i < functions.size(); i++) {
                LogUtils.e(TAG, menuCode + "====" + functions.get(i).getPageCode());
                if (menuCode != null && menuCode.equals(functions.get(i).getPageCode())) {
                    TabLayout.Tab tabAt = tbNavigation.getTabAt(i);
                    if (tabAt != null && tabAt.getCustomView() != null) {
                        tabAt.select();
                        viewPager.setCurrentItem(i);
                    }
                    return;
                }
            }
            LogUtils.e(TAG, "application is null");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Returns true as soon as any tab entry routes to the application fragment path. It returns
     * false when there is no tab config.
     */
    private boolean appPageExist() {
        if (tabConfigs == null) {
            return false;
        }
        for (HippiusConfig.Function f : tabConfigs) {
            if ("/application/appafragment".equals(f.getExtra().getRoutePath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateAppTheme(String themeCode) {
        getPresenter().getAppTheme(themeCode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String pageCode = intent.getStringExtra("pageCode");
        setCurrentPage(pageCode);
    }

    /**
     * 设置当前的tabLayout
     *
     * @param pageCode
     */
    private void setCurrentPage(String pageCode) {
        if (!StringUtils.isEmpty(pageCode) && tabAdapter != null) {
            int position = 0;
            if (tabConfigs != null && tabConfigs.size() > 0) {
                for (int i = 0; i < tabConfigs.size(); i++) {
                    if (pageCode.equals(tabConfigs.get(i).getPageCode())) {
                        tbNavigation.getTabAt(i).getCustomView().setSelected(true);
                        position = i;
                    } else if (tbNavigation.getTabAt(i).getCustomView().isSelected()) {
                        tbNavigation.getTabAt(i).getCustomView().setSelected(false);
                    }
                }
            }
            if (position < 0 || position >= tbNavigation.getTabCount()) {
                return;
            }
            int currentItem = tabAdapter.getPageCurrentIndex(String.valueOf(position));
            // The pager index is checked against the adapter's page count.
            if (currentItem < 0 || currentItem >= tabAdapter.getCount()) {
                return;
            }
            viewPager.setCurrentItem(currentItem);
        }

    }

    @Override
    public void onForbidScreenShot(boolean forbid) {
        SPConfig.putString("sp_forbid_screen_shot", forbid ? "Y" : "N");
        if (forbid) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onCalendarSyncFinished(boolean ok, int total) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    Toast(Utils.getString(R.string.calt_calendar_sync));
                }
            }
        });
    }

    /**
     * Any master-tenant change makes the presenter refresh the splash content.
     */
    private void onTenantUpdate(MasterTenantUpdateEvent masterTenantUpdateEvent) {
        getPresenter().updateSplash();
    }

    @Override
    public void onAppUpdate(AppVersionResponse appVersionResponse, final boolean forceUpdate) {
        String titleStr = forceUpdate ?
                Utils.getString(R.string.base_find_force_version) : Utils.getString(R.string.base_find_new_version);
        Image2Dialog.Builder builder = new Image2Dialog.Builder()
                .setMainImage(forceUpdate ? R.drawable.base_force_update_version : R.drawable.base_update_version)
                .setContent(appVersionResponse.getMessage())
                .setTitle(titleStr + " V" + appVersionResponse.getEdition())
                .setCancelable(!forceUpdate)
                .setCancelText(forceUpdate ? Utils.getString(R.string.base_exit_app) : null)
                .setOKText(Utils.getString(R.string.base_update_now));
        Image2Dialog dialog = builder.setOnCancelListener((dialog1, which) -> {
            if (!forceUpdate) {
                dialog1.dismiss();
            } else {
                System.exit(0);
            }
        }).setOnOKListener((dialog12, which) -> {
            if (!forceUpdate) {
                dialog12.dismiss();
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = appVersionResponse.getUrl();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Toast(Utils.getString(R.string.base_wrong_download_url));
            }
        }).build(HomeActivity.this);
        dialog.show();
    }

    @Override
    public void onAppTheme(boolean success, AppTheme theme) {
        LogUtils.e(TAG, success + "==" + theme);
        if (tabAdapter == null) {
            updateAppIcon("");
            return;
        }
        if (success) {
            theme.setSuccess(true);
            RxBus.get().post(theme);
            int iconIndex = hippiusConfig.getPageIndex("contact");
            ACache.get(getApplication()).put("contact_select_icon", theme.getContactIcon());
            ACache.get(getApplication()).put("contact_un_select_icon", theme.getUnSelectContactIcon());
            updatePageTabTheme(iconIndex, theme.getContactIcon(), theme.getUnSelectContactIcon(),
                    theme.getSelectContactColor(), theme.getUnSelectContactColor());

            iconIndex = hippiusConfig.getPageIndex("app");
            ACache.get(getApplication()).put("app_select_icon", theme.getMainIcon());
            ACache.get(getApplication()).put("app_un_select_icon", theme.getUnSelectMainIcon());
            updatePageTabTheme(iconIndex, theme.getMainIcon(), theme.getUnSelectMainIcon(),
                    theme.getSelectMainColor(), theme.getUnSelectMainColor());

            iconIndex = hippiusConfig.getPageIndex("me");
            ACache.get(getApplication()).put("me_select_icon", theme.getMyIcon());
            ACache.get(getApplication()).put("me_un_select_icon", theme.getUnSelectMyIcon());
            updatePageTabTheme(iconIndex, theme.getMyIcon(), theme.getUnSelectMyIcon(),
                    theme.getSelectMyColor(), theme.getUnSelectMyColor());

            iconIndex = hippiusConfig.getPageIndex("message");
            ACache.get(getApplication()).put("message_select_icon", theme.getMessageIcon());
            ACache.get(getApplication()).put("message_un_select_icon", theme.getUnSelectMessageIcon());
            updatePageTabTheme(iconIndex, theme.getMessageIcon(), theme.getUnSelectMessageIcon(),
                    theme.getSelectMessageColor(), theme.getUnSelectMessageColor());

            //app Icon
            updateAppIcon(theme.getPresetIconCode());
        } else {
            AppTheme appTheme = new AppTheme();
            appTheme.setSuccess(false);
            RxBus.get().post(appTheme);
            tabAdapter.resetAppTheme(tbNavigation);
            updateAppIcon("");
        }
    }

    /**
     * Pending launcher-icon code. It is recorded by updateAppIcon and only applied in
     * onBackPressedSupport.
     */
    private String presetIconCode = "";

    /**
     * Only records the code; no component change happens here.
     */
    private void updateAppIcon(String code) {
        presetIconCode = code;
    }

    /**
     * Set by doUpdateAppIcon when the launcher entry changed. It makes onBackPressedSupport end
     * the process.
     */
    private boolean needKillProcess = false;

    /**
     * The presenter maps the code to an icon index, which is compared with the persisted
     * sp_current_icon (default -1). When they differ, exactly one entry is enabled and the other
     * five disabled, and the new index is persisted. Any index outside 1 to 5 enables the default
     * and stores -1. Example: stored -1 and the code maps to 3, so the default is disabled, icon3
     * enabled, 3 stored and needKillProcess set.
     */
    private void doUpdateAppIcon(String code) {
        int icon = getPresenter().getIconIndex(code);
        int currentIcon = SPConfig.getInt("sp_current_icon", -1);
        LogUtils.e(TAG, icon + "=====" + currentIcon);
        if (icon != currentIcon) {
            needKillProcess = true;
            switch (icon) {
                case 1:
                    disableComponent(iconDefault);
                    enableComponent(iconSet1);
                    disableComponent(iconSet2);
                    disableComponent(iconSet3);
                    disableComponent(iconSet4);
                    disableComponent(iconSet5);
                    SPConfig.putInt("sp_current_icon", 1);
                    break;
                case 2:
                    disableComponent(iconDefault);
                    disableComponent(iconSet1);
                    enableComponent(iconSet2);
                    disableComponent(iconSet3);
                    disableComponent(iconSet4);
                    disableComponent(iconSet5);
                    SPConfig.putInt("sp_current_icon", 2);
                    break;
                case 3:
                    disableComponent(iconDefault);
                    disableComponent(iconSet1);
                    disableComponent(iconSet2);
                    enableComponent(iconSet3);
                    disableComponent(iconSet4);
                    disableComponent(iconSet5);
                    SPConfig.putInt("sp_current_icon", 3);
                    break;
                case 4:
                    disableComponent(iconDefault);
                    disableComponent(iconSet1);
                    disableComponent(iconSet2);
                    disableComponent(iconSet3);
                    enableComponent(iconSet4);
                    disableComponent(iconSet5);
                    SPConfig.putInt("sp_current_icon", 4);
                    break;
                case 5:
                    disableComponent(iconDefault);
                    disableComponent(iconSet1);
                    disableComponent(iconSet2);
                    disableComponent(iconSet3);
                    disableComponent(iconSet4);
                    enableComponent(iconSet5);
                    SPConfig.putInt("sp_current_icon", 5);
                    break;
                default:
                    enableComponent(iconDefault);
                    disableComponent(iconSet1);
                    disableComponent(iconSet2);
                    disableComponent(iconSet3);
                    disableComponent(iconSet4);
                    disableComponent(iconSet5);
                    SPConfig.putInt("sp_current_icon", -1);
                    break;
            }
        }
    }

    /**
     * Bundled fallback drawables for tab positions 0 to 4. Any other position returns 0. Example:
     * (2, true) returns main_tab_c_select and (2, false) returns main_tab_c_normal.
     */
    public int getDefaultIcon(int iconIndex, boolean isSelect) {
        if (iconIndex == 0 && isSelect) {
            return R.drawable.main_tab_a_select;
        } else if (iconIndex == 0) {
            return R.drawable.main_tab_a_normal;
        } else if (iconIndex == 1 && isSelect) {
            return R.drawable.main_tab_b_select;
        } else if (iconIndex == 1) {
            return R.drawable.main_tab_b_normal;
        } else if (iconIndex == 2 && isSelect) {
            return R.drawable.main_tab_c_select;
        } else if (iconIndex == 2) {
            return R.drawable.main_tab_c_normal;
        } else if (iconIndex == 3 && isSelect) {
            return R.drawable.main_tab_d_select;
        } else if (iconIndex == 3) {
            return R.drawable.main_tab_d_normal;
        } else if (iconIndex == 4 && isSelect) {
            return R.drawable.main_tab_e_select;
        } else if (iconIndex == 4) {
            return R.drawable.main_tab_e_normal;
        }
        return 0;
    }

    /**
     * ACache is keyed by the icon name itself. When bitmaps for both names are cached, a selected
     * and unselected StateListDrawable is built from them. Otherwise both icons load from the
     * network, with the bundled drawables for this position as fallbacks. The title always gets a
     * colour selector.
     */
    private void updatePageTabTheme(int iconIndex, String selectIcon, String unSelectIcon,
                                    String selectColor, String unSelectColor) {
        View customView = tbNavigation.getTabAt(iconIndex).getCustomView();
        ImageView tabIcon = customView.findViewById(R.id.iv_tab);
        TextView tabTitle = customView.findViewById(R.id.tv_tab);

        if (ACache.get(getApplication()).getAsBitmap(selectIcon) != null
                && ACache.get(getApplication()).getAsBitmap(unSelectIcon) != null) {
            StateListDrawable drawable = new StateListDrawable();
            BitmapDrawable selectDrawable =
                    new BitmapDrawable(Hippius.getApplicationContext().getResources(),
                            ACache.get(getApplication()).getAsBitmap(selectIcon));
            // The selected state is added first, so a selected tab matches it. The negated state
            // covers every other case.
            drawable.addState(new int[]{android.R.attr.state_selected}, selectDrawable);
            BitmapDrawable unSelectDrawable =
                    new BitmapDrawable(Hippius.getApplicationContext().getResources(),
                            ACache.get(getApplication()).getAsBitmap(unSelectIcon));
            drawable.addState(new int[]{-android.R.attr.state_selected}, unSelectDrawable);
            tabIcon.setImageDrawable(drawable);
        } else {
            setNetImageDrawable(tabIcon, selectIcon, getDefaultIcon(iconIndex, true), unSelectIcon,
                    getDefaultIcon(iconIndex, false));
        }
        setTextViewColorSelector(tabTitle, selectColor, unSelectColor);
    }

    /**
     * The selector drawable is applied only when loading succeeds. On error the callback does
     * nothing, and the icon keeps whatever it showed before.
     */
    private void setNetImageDrawable(final ImageView imageView, String selectIcon,
                                     int selectIconRes, String unSelectIcon, int unSelectIconRes) {
        ImageLoadUtils.addSelectorFromNet(selectIcon, selectIconRes,
                unSelectIcon, unSelectIconRes, new ResultCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable currentDrawable) {
                        imageView.setImageDrawable(currentDrawable);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException for strings it cannot parse. The selected colour is listed first,
     * so it takes precedence whenever the view is selected.
     */
    private void setTextViewColorSelector(TextView textView, String selectColor, String unSelectColor) {
        int selectColorInt = Color.parseColor(selectColor);
        int unSelectColorInt = Color.parseColor(unSelectColor);
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected},
        };
        ColorStateList colorList = new ColorStateList(states,
                new int[]{selectColorInt, unSelectColorInt});
        textView.setTextColor(colorList);
    }

    @Override
    public void onSplashDownload(ArrayList<AdsInfo> adsInfos) {
        LogUtils.e(TAG, "===" + adsInfos.size() + "===");
        Intent intent = new Intent(this, SplashDownloadService.class);
        intent.putParcelableArrayListExtra("extra_splash", adsInfos);
        startService(intent);
    }

    //    TAB点击事件
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            HomeActivity.this.currentPageIndex = position;
            if (position < pageNum) {
                if (tabConfigs.get(position).getIsPopPage() == 1) {
                    AssemblyDialogFragment.newBuilder()
                            .setHeight(getPresenter().getTabPopHeight(position))
                            .setFunction(tabConfigs.get(position))
                            .setIndex(position)
                            .build()
                            .show(getSupportFragmentManager(), "");
                } else if (tabAdapter != null) {
                    int currentItem = tabAdapter.getPageCurrentIndex(String.valueOf(position));
                    if (currentItem < 0) {
                        return;
                    }
                    for (int i = 0; i < pageNum; i++) {
                        // The tapped tab is marked selected; all others are cleared.
                        if (position == i) {
                            tbNavigation.getTabAt(i).getCustomView().setSelected(true);
                        } else {
                            tbNavigation.getTabAt(i).getCustomView().setSelected(false);
                        }
                    }
                    viewPager.setCurrentItem(currentItem);
                }
            }
        }
    };

    //    保存 tab / icon 对应的badgeview
    private ArrayMap<String, BadgeView> badgeViewMap = new ArrayMap<>();
    //    保存 fragment, 能接收下一个 fragment 的 onActivityResult 调用
    private ArrayMap<Integer, Fragment> requestFragmentMap = new ArrayMap<>();

    /**
     * Creates the badge on first request and returns the same instance for the key afterwards.
     */
    private BadgeView getBadgeView(String pageCode) {
        BadgeView badgeView = badgeViewMap.get(pageCode);
        if (badgeView == null) {
            badgeView = new BadgeView(this);
            badgeViewMap.put(pageCode, badgeView);
        }
        return badgeView;
    }

    @Override
    public void setBadgeViewCount(String pageCode, int count) {
        if (hippiusConfig == null) {
            return;
        }
        int position = hippiusConfig.getPageIndex(pageCode);
        // 获取小红点显示的位置--tab(icon)
        ImageView tabIcon = tbNavigation.getTabAt(position).getCustomView().findViewById(R.id.iv_faker);
        BadgeView badgeView = getBadgeView(pageCode);
        badgeView.setTargetView(tabIcon);
        badgeView.setBadgeCount(count);
    }

    @Override
    public void setBadgeViewCount(int position, int count) {
        if (hippiusConfig == null || position >= hippiusConfig.getFunctions().size()) {
            return;
        }
        // 获取小红点显示的位置--tab(icon)
        ImageView tabIcon = tbNavigation.getTabAt(position).getCustomView().findViewById(R.id.iv_faker);
        BadgeView badgeView = getBadgeView("" + position);
        badgeView.setTargetView(tabIcon);
        badgeView.setBadgeCount(count);
    }

    @Override
    public void setTabBarVisible(boolean visible) {
        showTabLayout(visible);
    }

    @Override
    protected HomeActivityPresenter createPresenter() {
        return new HomeActivityPresenter();
    }

    @Override
    public void showTabLayout(boolean show) {
        tbNavigation.setVisibility(show ? View.VISIBLE : View.GONE);
        tagBg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestResult(int requestCode, Fragment targetFragment) {
        requestFragmentMap.put(requestCode, targetFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = requestFragmentMap.get(requestCode);

        if (fragment != null) {
            requestFragmentMap.remove(requestCode);
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        LogUtils.e(TAG, "onBackPress");
        super.onBackPressedSupport();

        doUpdateAppIcon(presetIconCode);
        if (needKillProcess) {
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 200L);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TimerRecord.endRecord("_HOME");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected IHomeActivity createView() {
        return this;
    }
}
