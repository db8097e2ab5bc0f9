/*
 * Shows one page of the app launcher: a row of category tabs over a four-column grid of every app,
 * with a separate grid of the user's common apps above it. The page type given to newInstance
 * decides which common-app source the page accepts, whether apps are filtered to area-menu apps,
 * and where the common list is saved. onCategoryMenus flattens the categories into mApplications
 * with full-width title rows and records each tab's start row in titlePosition. That map drives
 * scrolling both ways: choosing a tab scrolls the grid, and a user drag that brings a title row to
 * the top selects its tab. In edit mode, taps move apps between the two grids, status strings mark
 * which apps can still be added, and onFinishClick hands the common list's final order to the host
 * activity.
 */
package com.lorreno.application.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorreno.application.AppCenter;
import com.lorreno.application.R2;
import com.lorreno.application.activity.AppSearchActivity;
import com.lorreno.application.activity.ApplicationActivity2;
import com.lorreno.application.adapter.AppSearchAdapter;
import com.lorreno.application.adapter.ApplicationAdapter;
import com.lorreno.application.adapter.CommonAppAdapter;
import com.lorreno.application.callback.CommonAppItemTouchCallback;
import com.lorreno.application.callback.IApp;
import com.lorreno.application.callback.OnItemClickListener;
import com.lorreno.application.util.VibrateUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.MultiPageEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UpdateCommonAppEvent;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SwitchView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AllApplicationFragment extends BaseAppFragment implements IApp {

    private static final String TAG = "AllApplicationFragment";

    /**
     * Page type values; any other type string is treated as the main page, because every check
     * below tests for one of these two.
     */
    public static final String PAGE_TYPE_AREA_MENU = "areaMenuPage";
    public static final String PAGE_TYPE_MENU = "menuPage";

    /**
     * Arguments key under which newInstance stores the page type and readArguments reads it back.
     */
    private static final String TYPE = "type";
    @BindView(R2.id.tab_menu)
    TabLayout tabMenu;

    @BindView(R2.id.rcv_apps)
    RecyclerView rcvApps;

    @BindView(R2.id.left)
    View border;

    @BindView(R2.id.rlt_switch)
    RelativeLayout rltSwitch;

    @BindView(R2.id.rcv_common_apps)
    RecyclerView rcvCommonApps;

    @BindView(R2.id.iv_more)
    ImageView ivMore;
    @BindView(R2.id.ll_search)
    LinearLayout llSearch;

    @BindView(R2.id.switch_multi_page)
    SwitchView multiPageSwitch;

    @BindView(R2.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R2.id.empty_view)
    EmptyView emptyView;

    @BindView(R2.id.ctll_bar)
    CollapsingToolbarLayout ctllBar;

    /**
     * When true, the multi-page switch row stays hidden in edit mode.
     */
    private boolean simple;
    /**
     * Category id whose tab is selected once categories load; "all" or an unmatched id means the
     * first tab, and an empty id means no selection.
     */
    private String anchorCategoryId;
    private GridLayoutManager gridLayoutManager;
    private GridLayoutManager commonGridLayoutManager;
    private String mPageType;
    private ArrayList<Menus.CategoryMenus> mCategoryMenus;
    private ArrayList<Application> mApplications = new ArrayList<>();
    /**
     * Set once a common-app list has been loaded; later loads are ignored until onFinishClick
     * clears it, so a later load cannot replace the list being edited.
     */
    private boolean initFlag;
    private ApplicationAdapter mAdapter;
    private IAppsProvider iAppsProvider;
    /**
     * Last measured height of rcvApps; 0 until the first global layout.
     */
    private int currentRcvAppHeight = 0;
    private CommonAppAdapter commonAppAdapter;
    /**
     * Common apps shown in the top grid; every entry is a clone of its source marked
     * "application_status_sub".
     */
    private ArrayList<Application> mCommonApplications = new ArrayList<>();
    private CommonAppItemTouchCallback commonAppItemTouchCallback;
    /**
     * Loaded in init and appended to the multi-page preference key, so the switch state is stored
     * per user.
     */
    private String mUserId;
    private RecyclerView.SmoothScroller smoothScroller;

    /**
     * Stores the page type in the arguments bundle; the other inputs come from setArguments.
     */
    public static AllApplicationFragment newInstance(String type) {
        AllApplicationFragment fragment = new AllApplicationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be called before the fragment's view is bound, since init passes iAppsProvider to both
     * adapters. These values live only in fields, not in the arguments bundle.
     */
    public void setArguments(String anchorCategoryId, boolean simple, IAppsProvider iAppsProvider) {
        this.anchorCategoryId = anchorCategoryId;
        this.simple = simple;
        this.iAppsProvider = iAppsProvider;
    }

    /**
     * No presenter or view contract is used; both factories return null.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected Object setLayout() {
        return com.lorreno.application.R.layout.app_fragment_all_application;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The page type and both adapters must be ready before initData below asks the host for
        // data.
        readArguments();
        init();
        // The host must be an ApplicationActivity2; any other activity makes this cast throw
        // ClassCastException.
        if (getActivity() != null) {
            ((ApplicationActivity2) getActivity()).initData();
        }
        llSearch.setOnClickListener(this::onSearchClick);
        // Delivers events on the main thread; the subscription is disposed in onDestroyView.
        commonAppDisposable = RxBus.get().register(UpdateCommonAppEvent.class, AndroidSchedulers.mainThread(), this::onUpdateCommonAppEvent);

        // Decides after a draw whether the tabs overflow the screen and the more arrow is needed.
        tabMenu.getViewTreeObserver().addOnDrawListener(onTabMenuDrawListener);
    }

    /**
     * Steps to the next tab and does nothing on the last one; selecting a tab also scrolls the
     * grid through tabSelectedListener.
     */
    @OnClick(R2.id.iv_more)
    public void onTabMoreClick() {
        int selectedTabPosition = tabMenu.getSelectedTabPosition();
        if (tabMenu.getTabCount() - 1 > selectedTabPosition) {
            tabMenu.getTabAt(selectedTabPosition + 1).select();
        }
    }

    private void onUpdateCommonAppEvent(UpdateCommonAppEvent event) {
        // Events raised from an area page reach only area pages, and all other events reach only
        // non-area pages.
        if (event.fromArea && !mPageType.equals(PAGE_TYPE_AREA_MENU)) {
            return;
        }
        if (!event.fromArea && mPageType.equals(PAGE_TYPE_AREA_MENU)) {
            return;
        }

        // A remove is looked up in the common list and an add in the full list. A negative
        // position means the app is not in that list, so the event is ignored.
        // As with taps on this page, apps with topFlag "1" cannot be removed or added on the menu
        // page.
        if (event.operation == AppSearchAdapter.OPERATION_REMOVE) {
            int position = commonAppAdapter.getPositionByMenuId(event.menuId);
            if (position >= 0 && !isPinned(mCommonApplications.get(position))) {
                onCommonAppRemove(position);
            }
        } else if (event.operation == AppSearchAdapter.OPERATION_ADD) {
            int position = mAdapter.getPositionByMenuId(event.menuId);
            if (position >= 0 && !isPinned(mApplications.get(position))) {
                onCommonAppAdd(position);
            }
        }
    }

    /**
     * Pinned apps exist only on the menu page; the same rule is written inline in both item click
     * listeners.
     */
    private boolean isPinned(Application application) {
        return PAGE_TYPE_MENU.equals(mPageType) && "1".equals(application.getTopFlag());
    }

    /**
     * Passes the edit state, the current common list and whether this is an area page to the
     * search screen.
     */
    private void onSearchClick(View view) {
        AppSearchActivity.startActivity(getActivity(), mAdapter.isEditEnable(), mCommonApplications, PAGE_TYPE_AREA_MENU.equals(mPageType));
    }

    private void readArguments() {
        mPageType = getArguments().getString(TYPE);
    }

    /**
     * Expands the header so the common grid is in view and enables long-press dragging there. The
     * first argument turns on edit mode; the second is true only on the menu page.
     */
    public void onEditClick() {
        appBarLayout.setExpanded(true, true);
        commonAppItemTouchCallback.setLongPressDragEnabled(true);
        commonAppAdapter.setEditEnable(true, PAGE_TYPE_MENU.equals(mPageType));
        mAdapter.setEditEnable(true, false);
        // The multi-page switch is offered only outside simple mode and never on area pages.
        if (!simple && !PAGE_TYPE_AREA_MENU.equals(mPageType)) {
            rltSwitch.setVisibility(View.VISIBLE);
        }
    }

    public void onFinishClick() {
        // Clearing initFlag lets the next onCommonApplications or onMainApplications call reload
        // the common list.
        initFlag = false;
        commonAppItemTouchCallback.setLongPressDragEnabled(false);
        rltSwitch.setVisibility(View.GONE);
        commonAppAdapter.setEditEnable(false, PAGE_TYPE_MENU.equals(mPageType));
        mAdapter.setEditEnable(false, false);
        // Restores the scroll and exit-until-collapsed flags so the header collapses again while
        // the grid scrolls.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) ctllBar.getLayoutParams();
        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        ctllBar.setLayoutParams(layoutParams);
        // The edited order is handed to the activity only while isSupportVisible() returns true.
        if (isSupportVisible()) {
            sortMenuList(mCommonApplications);
        }
    }

    /**
     * Routes the list to the activity's save method for this page: sortMenuList for the menu page
     * and sortMainMenuList for every other type.
     */
    private void sortMenuList(ArrayList<Application> applications) {
        if (getActivity() != null) {
            ApplicationActivity2 activity = (ApplicationActivity2) getActivity();
            if (activity != null) {
                if (mPageType.equals(PAGE_TYPE_MENU)) {
                    activity.sortMenuList(applications);
                } else {
                    //主页面保存常用应用
                    activity.sortMainMenuList(applications);
                }
            }
        }
    }

    @Override
    public void onDownloadUpdate(AppDownloadEvent event) {
        super.onDownloadUpdate(event);
        mAdapter.updateStatus(event);
        commonAppAdapter.updateStatus(event);
    }

    private void init() {
        // The user id keys the multi-page preference that is read at the end of init.
        mUserId = SPConfig.getString("sp_userid", "");
        mAdapter = new ApplicationAdapter(getContext(), mApplications, iAppsProvider);
        mAdapter.setAppManager(this);
        // Four columns; spanSizeLookup widens title and blank rows to the full width.
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        rcvApps.setLayoutManager(gridLayoutManager);
        rcvApps.setAdapter(mAdapter);
        tabMenu.addOnTabSelectedListener(tabSelectedListener);
        // Watches rcvApps height changes and tracks whether the user is dragging, so tabs can
        // follow the scroll.
        rcvApps.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        rcvApps.addOnScrollListener(onScrollListener);
        multiPageSwitch.setOnStateChangedListener(multiPageChangeListener);
        // SNAP_TO_START puts the target row at the top of the visible grid instead of at the
        // nearest edge.
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        mAdapter.setOnItemClickListener(onAllAppItemClick);

        commonAppAdapter = new CommonAppAdapter(getContext(), mCommonApplications, iAppsProvider);
        commonAppAdapter.setAppManager(this);
        commonGridLayoutManager = new GridLayoutManager(getContext(), 4);
        rcvCommonApps.setLayoutManager(commonGridLayoutManager);
        rcvCommonApps.setAdapter(commonAppAdapter);
        // Dragging in the common grid is switched on and off through this callback by onEditClick
        // and onFinishClick.
        commonAppItemTouchCallback = new CommonAppItemTouchCallback(commonAppAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(commonAppItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(rcvCommonApps);
        commonAppAdapter.setOnItemClickListener(onCommonAppItemClick);
        // Restores the stored switch state for this user; false when nothing is stored.
        boolean sp_app_multi_page = SPConfig.getBoolean("sp_app_multi_page" + mUserId, false);
        multiPageSwitch.setOpened(sp_app_multi_page);
    }

    /**
     * Loads the common list for menu and main pages; area pages get theirs from
     * onMainApplications. This should run before onCategoryMenus, which marks apps as already
     * common only against the list present at that moment.
     */
    public void onCommonApplications(ArrayList<Application> applications) {
        // Ignored on area pages and once a list is loaded; on the main page, whichever of this and
        // onMainApplications runs first wins.
        if (!initFlag && !PAGE_TYPE_AREA_MENU.equals(mPageType)) {
            initFlag = true;
            mCommonApplications.clear();
            // Entries are clones of the incoming apps, and each one is then marked as a removable
            // common app.
            mCommonApplications.addAll(cloneList(applications));
            for (Application application : mCommonApplications) {
                application.setStatus("application_status_sub");
            }
            commonAppAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the common list for main and area pages, under the same once-only rule as
     * onCommonApplications.
     */
    public void onMainApplications(ArrayList<Application> applications) {
        //only for main page
        if (!initFlag && !PAGE_TYPE_MENU.equals(mPageType)) {
            initFlag = true;
            mCommonApplications.clear();
            mCommonApplications.addAll(cloneList(applications));
            for (Application application : mCommonApplications) {
                application.setStatus("application_status_sub");
            }
            commonAppAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Either adapter may still be null if this arrives before init.
     */
    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        if (mAdapter != null) {
            mAdapter.onMenuUnReadInfos(menuUnReadInfos);
        }
        if (commonAppAdapter != null) {
            commonAppAdapter.onMenuUnReadInfos(menuUnReadInfos);
        }
    }

    /**
     * Used only on area pages. It drops categories with no area-menu app, then strips non-area
     * apps from the categories that remain. Example: a category with apps flagged "1" and "0"
     * keeps only the first, while one flagged "0" and "0" is removed.
     */
    private void filterCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus) {
        Iterator<Menus.CategoryMenus> iterator = categoryMenus.iterator();
        while (iterator.hasNext()) {
            Menus.CategoryMenus next = iterator.next();
            if (!hasAreaMenu(next.getMenuVersionDTOList())) {
                iterator.remove();
            } else {
                Iterator<Application> iterator1 = next.getMenuVersionDTOList().iterator();
                while (iterator1.hasNext()) {
                    Application application = iterator1.next();
                    if (!"1".equals(application.getAreaMenuFlag())) {
                        iterator1.remove();
                    }
                }

            }
        }
    }

    private boolean hasAreaMenu(ArrayList<Application> menuVersionDTOList) {
        for (Application application : menuVersionDTOList) {
            if ("1".equals(application.getAreaMenuFlag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flattens categories into one adapter list and rebuilds titlePosition. Category 0 gets no
     * title row, so its apps start at 0; each later category is preceded by a title item. Example:
     * A with 3 apps and B with 2 gives [a1, a2, a3, titleB, b1, b2] and titlePosition {0:0, 1:3}.
     * Empty input yields an empty list and only {0:0}.
     */
    public ArrayList<Application> dealCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus) {
        if (PAGE_TYPE_AREA_MENU.equals(mPageType)) {
            // The filter mutates the lists it is given; onCategoryMenus passes copies.
            filterCategoryMenus(categoryMenus);
        }
        ArrayList<Application> list = new ArrayList<>();
        titlePosition.clear();
        titlePosition.put(0, 0);
        for (int i = 0; i < categoryMenus.size(); i++) {
            if (i != 0) {
                Application application = new Application();
                application.setMenuName(categoryMenus.get(i).getCategoryName());
                application.setMenuType("application_category_title");
                list.add(application);
                // Records the title row's index, which is where selecting tab i scrolls.
                titlePosition.put(i, list.size() - 1);
            }
            list.addAll(categoryMenus.get(i).getMenuVersionDTOList());
        }
        return list;
    }

    /**
     * Copies the category fields into a new object with a new list of cloned apps, so removals
     * made during filtering hit this list and not the caller's.
     */
    private Menus.CategoryMenus newCategoryMenu(Menus.CategoryMenus menu) {
        Menus.CategoryMenus menus = new Menus.CategoryMenus();
        menus.setCategoryId(menu.getCategoryId());
        menus.setTenantId(menu.getTenantId());
        menus.setCategoryName(menu.getCategoryName());
        menus.setCategoryIcon(menu.getCategoryIcon());
        menus.setMenuVersionDTOList(cloneList(menu.getMenuVersionDTOList()));
        return menus;
    }

    private ArrayList<Application> cloneList(ArrayList<Application> applications) {
        ArrayList<Application> list = new ArrayList<>();
        for (Application application : applications) {
            list.add(application.clone());
        }
        return list;
    }

    private void copyList(ArrayList<Menus.CategoryMenus> destList, ArrayList<Menus.CategoryMenus> categoryMenus) {
        for (Menus.CategoryMenus menu : categoryMenus) {
            Menus.CategoryMenus menus = newCategoryMenu(menu);
            destList.add(menus);
        }
    }

    /**
     * Rebuilds the tabs and the app grid from fresh category data. The work is done on a copy of
     * categoryMenus, each app's status depends on the common list loaded at that moment, and the
     * anchor tab is chosen afterwards.
     */
    public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus, ArrayList<Application> unReads) {


        ArrayList<Menus.CategoryMenus> list = new ArrayList<>();
        copyList(list, categoryMenus);
        ArrayList<Application> categoryApps = new ArrayList<>(dealCategoryMenus(list));

        mCategoryMenus = list;
        // Old tabs are removed so repeated calls don't stack tabs. Each tab's position equals the
        // category index used in titlePosition, and its tag holds the category id.
        tabMenu.removeAllTabs();
        mApplications.clear();

        for (int i = 0; i < list.size(); i++) {
            // Only the first tab is built in the selected style, matching TabLayout's default
            // selection of the first tab added.
            TabLayout.Tab tab = tabMenu.newTab().setCustomView(getCustomView(i, i == 0, list.get(i).getCategoryName()));
            tab.setTag(list.get(i).getCategoryId());
            tabMenu.addTab(tab);
        }
        // Restyles the custom tab views on selection; this is separate from tabSelectedListener,
        // which handles scrolling.
        tabMenu.addOnTabSelectedListener(onTabSelectedListener);

        // mApplications is refilled in place rather than replaced, because this same list object
        // was given to mAdapter in init.
        mApplications.addAll(categoryApps);

        // Apps already in the common list show no action; every other entry offers add.
        for (Application application : mApplications) {
            if (isCommonApplication(application)) {
                application.setStatus("application_status_none");
            } else {
                application.setStatus("application_status_add");
            }
        }
        if (currentRcvAppHeight != 0) {
            onRecyclerViewHeight(false);
        }

        mAdapter.notifyDataSetChanged();

        // Posted so the anchor selection runs on a later main-thread pass, after this method has
        // added the tabs and refreshed the grid. When an anchor tab is found, the header collapses
        // at once without animation.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab anchorTab = StringUtils.isEmpty(anchorCategoryId) ? null : tabMenu.getTabAt(getPositionByCategoryId(list));
                if (anchorTab != null) {
                    anchorTab.select();
                    appBarLayout.setExpanded(false,false);
                }
            }
        });
    }

    /**
     * Returns the tab index for anchorCategoryId; both "all" and an id with no matching category
     * give 0.
     */
    private int getPositionByCategoryId(ArrayList<Menus.CategoryMenus> list) {

        if ("all".equals(anchorCategoryId)) {
            return 0;
        } else {
            for (int i = 0;i<list.size();i++) {
                if (anchorCategoryId.equals(list.get(i).getCategoryId())) {
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * Refreshes the grid after a height change, but only when notify is true and categories exist;
     * with notify false it does nothing.
     */
    private void onRecyclerViewHeight(boolean notify) {
        if (mCategoryMenus != null && mCategoryMenus.size() > 0) {
            if (notify) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Matches by menu id; common entries without one never match.
     */
    private boolean isCommonApplication(Application application) {
        for (Application item : mCommonApplications) {
            if (item.getMenuId() != null && item.getMenuId().equals(application.getMenuId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a tab view showing the category title. pre selects the selected look (bold, primary
     * colour, bar visible) over the plain one, and onTabSelectedListener reapplies the same two
     * looks as the selection moves.
     */
    public View getCustomView(int position, boolean pre, String title) {
        View view = LayoutInflater.from(getContext()).inflate(com.zennomex.baselibrary.R.layout.base_custom_pager_nav, null);
        TextView textView = view.findViewById(com.zennomex.baselibrary.R.id.tv_title);
        View navBar = view.findViewById(com.zennomex.baselibrary.R.id.nav_bar);
        textView.setText(title);
        if (pre) {
            textView.setTextSize(14);
            textView.setTextColor(Utils.getColorAttr(getContext(), com.lorreno.application.R.attr.text_color_1, false));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            navBar.setVisibility(View.VISIBLE);
        } else {
            textView.setTextSize(14);
            textView.setTextColor(Utils.getColorAttr(getContext(), com.lorreno.application.R.attr.text_color_3, false));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            navBar.setVisibility(View.GONE);
        }

        return view;
    }


    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    /**
     * Both checks delegate unchanged to BaseAppFragment.
     */
    @Override
    public boolean needUpdate(Application application) {
        return super.needUpdate(application);
    }

    @Override
    public boolean isNewApp(Application application) {
        return super.isNewApp(application);
    }

    /**
     * Removes a common app and offers it again in the full grid; an out-of-range position is
     * ignored.
     */
    private void onCommonAppRemove(int position) {
        if (position >= mCommonApplications.size()) {
            return;
        }
        Application remove = mCommonApplications.get(position);
        // Any entry in the full list with this menu id, in any category, shows add again.
        changeAllAppStatusToAdd(remove);
        mCommonApplications.remove(position);
        commonAppAdapter.notifyItemRemoved(position);
        // Rebinds the items that shifted up. Example: removing position 2 from five items leaves
        // four, so positions 2 and 3 (count 4 - 2 = 2) are refreshed.
        commonAppAdapter.notifyItemRangeChanged(position, mCommonApplications.size() - position);
    }

    /**
     * Only an app still marked add is copied over, so a second tap on the same app adds nothing.
     * The clone is appended at the end of the common grid.
     */
    private void onCommonAppAdd(int position) {
        if ("application_status_add".equals(mApplications.get(position).getStatus())) {
            Application add = mApplications.get(position);
            changeAllAppStatusToNone(position);
            Application clone = add.clone();
            clone.setStatus("application_status_sub");
            mCommonApplications.add(clone);
            commonAppAdapter.notifyItemInserted(mCommonApplications.size() - 1);
        }
    }

    /**
     * An app without a menu id matches nothing, so no entry changes.
     */
    private void changeAllAppStatusToAdd(Application application) {
        for (int i = 0; i < mApplications.size(); i++) {
            Application item = mApplications.get(i);
            if (application.getMenuId() != null && application.getMenuId().equals(item.getMenuId())) {
                item.setStatus("application_status_add");
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Marks the tapped entry and every other entry with the same menu id as already common; if the
     * tapped app has no menu id, only it changes.
     */
    private void changeAllAppStatusToNone(int position) {
        Application application = mApplications.get(position);
        for (int i = 0; i < mApplications.size(); i++) {
            Application item = mApplications.get(i);
            if (i == position || (application.getMenuId() != null && application.getMenuId().equals(item.getMenuId()))) {
                item.setStatus("application_status_none");
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Title and blank rows take all four columns; every other app takes one.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if ("application_category_title".equals(mApplications.get(position).getMenuType())) {
                return 4;
            } else if ("application_blank".equals(mApplications.get(position).getMenuType())) {
                return 4;
            }
            return 1;
        }
    };


    /**
     * Persists the switch state per user and broadcasts the new state through RxBus as a
     * MultiPageEvent.
     */
    private SwitchView.OnStateChangedListener multiPageChangeListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            SPConfig.putBoolean("sp_app_multi_page" + mUserId, true);
            view.setOpened(true);
            MultiPageEvent multiPageEvent = new MultiPageEvent();
            multiPageEvent.open = true;
            RxBus.get().post(multiPageEvent);
        }

        @Override
        public void toggleToOff(SwitchView view) {
            view.setOpened(false);
            SPConfig.putBoolean("sp_app_multi_page" + mUserId, false);
            MultiPageEvent multiPageEvent = new MultiPageEvent();
            multiPageEvent.open = false;
            RxBus.get().post(multiPageEvent);
        }
    };

    // tab index -> adapter position of that category's first item
    private HashMap<Integer, Integer> titlePosition = new HashMap<>();
    private Disposable commonAppDisposable;

    /**
     * Disposes the UpdateCommonAppEvent subscription made in onBindView before the base class
     * tears down the view.
     */
    @Override
    public void onDestroyView() {
        commonAppDisposable.dispose();
        super.onDestroyView();
    }

    /**
     * In edit mode a tap removes the common app unless it is pinned on the menu page; otherwise
     * the tap vibrates and opens the app.
     */
    private OnItemClickListener onCommonAppItemClick = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (commonAppAdapter.isEditEnable()) {
                if (!(PAGE_TYPE_MENU.equals(mPageType) && "1".equals(mCommonApplications.get(position).getTopFlag()))) {
                    onCommonAppRemove(position);
                }
            } else {
                VibrateUtils.getInstance().vibrate(getActivity());
                openApplication(mCommonApplications.get(position));
            }
        }
    };

    /**
     * In edit mode a tap adds the app to the common list unless it is pinned; otherwise the tap
     * vibrates and opens the app.
     */
    private OnItemClickListener onAllAppItemClick = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (mAdapter.isEditEnable()) {
                if (!(PAGE_TYPE_MENU.equals(mPageType) && "1".equals(mApplications.get(position).getTopFlag()))) {
                    onCommonAppAdd(position);
                }
            } else {
                VibrateUtils.getInstance().vibrate(getActivity());
                openApplication(mApplications.get(position));
            }
        }
    };

    /**
     * Handles scrolling for tab selection: any tab past the first collapses the header, and the
     * grid scrolls to that tab's start row.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getPosition() > 0) {
                appBarLayout.setExpanded(false);
            }

            // Skipped while the user is dragging, when the selection came from onScrolled
            // following the scroll, so the two listeners don't drive each other.
            if (!isMove) {
                int position = getPosition(tab.getPosition());
                moveToPosition(position);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Sums the tab widths after a draw to decide whether the more arrow is needed, then
     * unregisters itself.
     */
    private ViewTreeObserver.OnDrawListener onTabMenuDrawListener = new ViewTreeObserver.OnDrawListener() {
        @Override
        public void onDraw() {
            int tabWidth = 0;
            for (int i = 0; i < tabMenu.getTabCount(); i++) {
                tabWidth += tabMenu.getTabAt(i).getCustomView().getMeasuredWidth();
            }
            int finalWidth = tabWidth;
            // Posted because a draw listener may not be removed from inside onDraw.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Example: three tabs of 400, 350 and 420 px sum to 1170, which on a 1080 px
                    // wide screen shows the arrow.
                    if (finalWidth > DeviceUtil.getScreenSize().x) {
                        ivMore.setVisibility(View.VISIBLE);
                    } else {
                        ivMore.setVisibility(View.GONE);
                    }
                    tabMenu.getViewTreeObserver().removeOnDrawListener(onTabMenuDrawListener);
                }
            });
        }
    };

    /**
     * Inverse of titlePosition: finds the tab whose start row is position, or returns 0 when no
     * tab starts there.
     */
    public int getTabPosition(int position) {
        for (Integer key : titlePosition.keySet()) {
            if (titlePosition.get(key) == position) {
                return key;
            }
        }
        return 0;
    }

    /**
     * Start row for a tab index; the index must be a key that dealCategoryMenus put into
     * titlePosition.
     */
    public int getPosition(int position) {
        return titlePosition.get(position);
    }

    /**
     * Runs on every layout pass but acts only when rcvApps' measured height changes, for example
     * from 0 to 1500 on the first layout.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int height = rcvApps.getMeasuredHeight();
            if (currentRcvAppHeight != height) {
                currentRcvAppHeight = height;
                onRecyclerViewHeight(true);
            }
        }
    };

    /**
     * True from the start of a user drag until scrolling goes idle, including any fling in
     * between; smooth scrolls started by moveToPosition never set it.
     */
    private boolean isMove = false;

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isMove = true;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isMove = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only user scrolls move the tab selection.
            if (isMove) {
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                // A title row at the top selects its category's tab.
                if ("application_category_title".equals(mApplications.get(firstVisibleItem).getMenuType())) {
                    int selectPosition = getTabPosition(firstVisibleItem);
                    if (selectPosition != tabMenu.getSelectedTabPosition()) {
                        tabMenu.getTabAt(selectPosition).select();
                    }
                } else {
                    // Back at the first row, which has no title row, the first tab is selected.
                    if (firstVisibleItem == 0) {
                        int selectedTabPosition = tabMenu.getSelectedTabPosition();
                        LogUtils.e(TAG, "=====:" + selectedTabPosition + ":====");
                        if (selectedTabPosition != 0) {
                            tabMenu.getTabAt(0).select();
                        }
                    }
                }
            }
        }
    };



    /**
     * Smooth-scrolls with the scroller built in init, so the target row snaps to the top.
     */
    private void moveToPosition(int position) {
        smoothScroller.setTargetPosition(position);
        gridLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Restyles tab views as the selection changes, using the same two looks as getCustomView.
     */
    public TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView textView = customView.findViewById(com.zennomex.baselibrary.R.id.tv_title);
                View navBar = customView.findViewById(com.zennomex.baselibrary.R.id.nav_bar);
                textView.setTextColor(Utils.getColorAttr(getContext(), com.lorreno.application.R.attr.text_color_1, false));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextSize(14);
                navBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView textView = customView.findViewById(com.zennomex.baselibrary.R.id.tv_title);
                View navBar = customView.findViewById(com.zennomex.baselibrary.R.id.nav_bar);
                textView.setTextColor(Utils.getColorAttr(getContext(), com.lorreno.application.R.attr.text_color_3, false));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextSize(14);
                navBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
}
