/*
 * Shows an app-center screen with two grids: all applications grouped under category titles, with
 * a tab strip for those categories, and a separate reorderable grid of the user's common
 * applications. Data arrives through onCommonApplications and onCategoryMenus. Both grids read the
 * shared lists mApplications and mCommonApplications, and each entry's status string ('add',
 * 'none' or 'sub') decides what a tap does in edit mode. The tabs and the list drive each other:
 * selecting a tab smooth-scrolls to that category, and user scrolling selects the tab of the first
 * visible title, with isMove keeping the two from feeding back. Edit mode is entered with the edit
 * icon and left with finish; while it is on, taps move apps between the lists and common apps can
 * be dragged.
 */
package com.lorreno.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.application.AppCenter;
import com.lorreno.application.R2;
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
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.MultiPageEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UpdateCommonAppEvent;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SwitchView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class ApplicationActivity extends BaseApplicationActivity implements IBaseApplicationActivity, IApp {

   private static final String TAG = "ApplicationActivity";
   @BindView(R2.id.rcv_apps)
   RecyclerView rcvApps;
   @BindView(R2.id.app_bar_layout)
   AppBarLayout appBarLayout;
   @BindView(R2.id.ctll_bar)
   CollapsingToolbarLayout ctllBar;
   @BindView(R2.id.iv_close)
   ImageView ivClose;
   @BindView(R2.id.iv_edit)
   ImageView ivEdit;
   @BindView(R2.id.tv_title)
   TextView tvTitle;
   @BindView(R2.id.tab_menu)
   TabLayout tabMenu;
   @BindView(R2.id.rcv_common_apps)
   RecyclerView rcvCommonApps;
   @BindView(R2.id.tv_close)
   TextView tvClose;
   @BindView(R2.id.tv_finish)
   TextView tvFinish;
   @BindView(R2.id.ll_search)
   LinearLayout llSearch;
   @BindView(R2.id.multi_page_switch)
   SwitchView multiPageSwitch;
   @BindView(R2.id.rlt_switch)
   RelativeLayout rltSwitch;

   @BindView(R2.id.empty_view_app)
   EmptyView emptyView;
   @BindView(R2.id.border)
   View border;

   /**
    * Intent extra keys read in readIntent: ANCHOR_CATEGORY_ID names the category tab to open on,
    * and SIMPLE keeps the multi-page switch row hidden in edit mode.
    */
   public static final String ANCHOR_CATEGORY_ID = "anchor_category_id";
   public static final String SIMPLE = "simple";
   /**
    * Set by ARouter injection in onBindView and passed to both adapters in init, so it has to be
    * filled before init runs.
    */
   IAppsProvider iAppsProvider;

   /**
    * 所有应用
    **/
   private ArrayList<Application> mApplications = new ArrayList<>();
   private ApplicationAdapter mAdapter;
   /**
    * Last measured height of rcvApps in pixels. While it is 0, before the first global layout,
    * onRecyclerViewHeight clamps the blank height to 0.
    */
   private int currentRcvAppHeight = 0;
   private ArrayList<Menus.CategoryMenus> mCategoryMenus;
   private ArrayList<Application> mCommonApplications = new ArrayList<>();
   private CommonAppAdapter commonAppAdapter;
   private String mUserId;
   private GridLayoutManager gridLayoutManager,commonGridLayoutManager;
   /**
    * Set by the first onCommonApplications call; every later call is ignored.
    */
   private boolean initFlag;
   private String anchorCategoryId;
   private boolean simple;
   /**
    * Title saved on entering edit mode and restored by onFinishClick.
    */
   private CharSequence normalTitle;
   private CommonAppItemTouchCallback commonAppItemTouchCallback;
   private RecyclerView.SmoothScroller smoothScroller;
   /**
    * Persists the multi-page choice under a key suffixed with mUserId, so each user keeps a
    * separate setting, and posts a MultiPageEvent over RxBus carrying the new state.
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

   /**
    * Restyles tab custom views when the selection changes, using the same two styles getCustomView
    * builds. Selected is 18sp, bold, text_color_1, with the nav bar shown; unselected is 14sp,
    * normal, text_color_3, with the nav bar gone. Tabs without a custom view are left untouched.
    */
   public TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
         View customView = tab.getCustomView();
         if (customView != null) {
            TextView tvMenu = customView.findViewById(R.id.tv_title);
            View nav = customView.findViewById(R.id.nav_bar);
            tvMenu.setTextColor(Utils.getColorAttr(ApplicationActivity.this, com.lorreno.application.R.attr.text_color_1, false));
            tvMenu.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvMenu.setTextSize(18);
            nav.setVisibility(View.VISIBLE);
         }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
         View customView = tab.getCustomView();
         if (customView != null) {
            TextView tvMenu = customView.findViewById(R.id.tv_title);
            View nav = customView.findViewById(R.id.nav_bar);
            tvMenu.setTextColor(Utils.getColorAttr(ApplicationActivity.this, com.lorreno.application.R.attr.text_color_3, false));
            tvMenu.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvMenu.setTextSize(14);
            nav.setVisibility(View.GONE);
         }
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
   };

   /**
    * In edit mode a tap on a common app removes it; otherwise the tap vibrates and opens the app.
    */
   private OnItemClickListener onCommonAppItemClick = new OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
         if (commonAppAdapter.isEditEnable()) {
            onCommonAppRemove(position);
         } else {
            VibrateUtils.getInstance().vibrate(ApplicationActivity.this);
            openApplication(mCommonApplications.get(position));
         }
      }
   };

   /**
    * In edit mode a tap in the full list tries to add that entry to the common apps, and
    * onCommonAppAdd accepts only entries with status 'add'; otherwise the tap vibrates and opens
    * the app.
    */
   private OnItemClickListener onAllAppItemClick = new OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
         if (mAdapter.isEditEnable()) {
            onCommonAppAdd(position);
         } else {
            VibrateUtils.getInstance().vibrate(ApplicationActivity.this);
            openApplication(mApplications.get(position));
         }
      }
   };

   /**
    * The grid has 4 columns. Category titles and the blank padding entry span the full row, and
    * every other entry takes one cell. Example: a title followed by 6 apps lays out as one
    * full-width row, a row of 4 and a row of 2.
    */
   private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
         if ("application_category_title".equals(mApplications.get(position).getMenuType())) {
            return 4;
         }
         if ("application_blank".equals(mApplications.get(position).getMenuType()))
            return 4;
         return 1;
      }
   };

   /**
    * Scrolls the list to the selected category. It is skipped while isMove is true, because then
    * the selection came from onScrolled following the user's drag, and scrolling again would fight
    * the finger.
    */
   private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
         if (!isMove) {
            int n = tab.getPosition();
            int position = getPosition(n);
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
    * Both overloads forward to ApplicationActivity2.startActivity with the anchor category and the
    * simple flag.
    */
   public static void startActivity(Activity activity, boolean shared, String anchorCategoryId, boolean simple) {
      ApplicationActivity2.startActivity(activity, anchorCategoryId, simple);
   }

   public static void startActivity(Activity activity, boolean shared) {
      startActivity(activity, shared, null, false);
   }

   @Override
   protected Object setLayout() {
      return com.lorreno.application.R.layout.app_activity_application;
   }

   @Override
   protected void onBindView(Bundle savedInstanceState) {
      // Order matters here. The intent extras and the injected iAppsProvider must be in place
      // before init, which builds both adapters with iAppsProvider. init must also create mAdapter
      // and commonAppAdapter before any of the callbacks below that dereference them can run.
      readIntent(getIntent());
      ARouter.getInstance().inject(this);
      init();
      super.onBindView(savedInstanceState);
      // Add and remove events from the search screen are handled on the main thread, so the lists
      // and adapters change only on the UI thread.
      RxBus.get().register(UpdateCommonAppEvent.class, AndroidSchedulers.mainThread(), this::onUpdateCommonAppEvent);
      llSearch.setOnClickListener(this::onSearchClick);
      startAnimation();
   }

   private void readIntent(Intent intent) {
      anchorCategoryId = intent.getStringExtra(ANCHOR_CATEGORY_ID);
      simple = intent.getBooleanExtra(SIMPLE, false);
   }

   /**
    * Applies an add or remove made elsewhere, found by menuId. A negative position means the app
    * is not in the relevant list, and the event is dropped.
    */
   private void onUpdateCommonAppEvent(UpdateCommonAppEvent event) {
      if (event.operation == AppSearchAdapter.OPERATION_REMOVE) {
         int pos = commonAppAdapter.getPositionByMenuId(event.menuId);
         if (pos >= 0)
            onCommonAppRemove(pos);
      } else if (event.operation == AppSearchAdapter.OPERATION_ADD) {
         int pos = mAdapter.getPositionByMenuId(event.menuId);
         if (pos >= 0)
            onCommonAppAdd(pos);
      }
   }

   private void onSearchClick(View view) {
      // Changes made on the search screen come back through UpdateCommonAppEvent.
      AppSearchActivity.startActivity(ApplicationActivity.this, mAdapter.isEditEnable(),mCommonApplications,false);
   }

   @Override
   public void onDownloadUpdate(AppDownloadEvent downloadEvent) {
      super.onDownloadUpdate(downloadEvent);
      mAdapter.updateStatus(downloadEvent);
      commonAppAdapter.updateStatus(downloadEvent);
   }

   @Override
   public boolean needUpdate(Application latestApp) {
      return super.needUpdate(latestApp);
   }

   @Override
   protected boolean hasNewApp() {
      ArrayList<Application> allApplications = AppCenter.getInstance().getCurrentAllApplications();
      if (allApplications != null) {
         for (Application application : allApplications) {
            if (isNewApp(application))
               return true;
         }
      }
      return false;
   }

   @Override
   public boolean isNewApp(Application latestApp) {
      return super.isNewApp(latestApp);
   }

   @Override
   protected int setStatusBarView() {
      return com.lorreno.application.R.id.status_bar_view;
   }

   private void init() {
      // Read first, because the multi-page preference key loaded at the end of init includes it.
      mUserId = SPConfig.getString("sp_userid", "");
      mAdapter = new ApplicationAdapter(this, mApplications, iAppsProvider);
      mAdapter.setAppManager(this);
      // Four columns, matching the full-row span of 4 returned by spanSizeLookup.
      gridLayoutManager = new GridLayoutManager(this, 4);
      gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
      rcvApps.setLayoutManager(gridLayoutManager);
      rcvApps.setAdapter(mAdapter);
      tabMenu.addOnTabSelectedListener(tabSelectedListener);
      // Layout passes keep currentRcvAppHeight current, and scroll events set isMove and drive tab
      // selection.
      rcvApps.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
      rcvApps.addOnScrollListener(onScrollListener);
      multiPageSwitch.setOnStateChangedListener(multiPageChangeListener);

      // SNAP_TO_START puts the target category title at the top of the list instead of just
      // bringing it into view.
      smoothScroller = new LinearSmoothScroller(this) {
         @Override
         protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
         }
      };
      mAdapter.setOnItemClickListener(onAllAppItemClick);

      commonAppAdapter = new CommonAppAdapter(this, mCommonApplications, iAppsProvider);
      commonAppAdapter.setAppManager(this);
      commonGridLayoutManager = new GridLayoutManager(this, 4);
      rcvCommonApps.setLayoutManager(commonGridLayoutManager);
      rcvCommonApps.setAdapter(commonAppAdapter);
      // Handles drag-to-reorder of common apps; long-press dragging is turned on in onEditClick
      // and off in onFinishClick.
      commonAppItemTouchCallback = new CommonAppItemTouchCallback(commonAppAdapter);
      new ItemTouchHelper(commonAppItemTouchCallback).attachToRecyclerView(rcvCommonApps);
      commonAppAdapter.setOnItemClickListener(onCommonAppItemClick);

      // Per user, default off.
      boolean multiPage = SPConfig.getBoolean("sp_app_multi_page" + mUserId, false);
      multiPageSwitch.setOpened(multiPage);
   }

   @Override
   public void onCommonApplications(ArrayList<Application> commonApplications) {
      // Only the first delivery is taken, so additions, removals and reordering made on this
      // screen are not replaced by a later delivery. Every common app is marked 'sub', the status
      // a removable entry carries.
      if (initFlag)
         return;
      initFlag = true;
      mCommonApplications.clear();
      mCommonApplications.addAll(commonApplications);
      for (Application application : mCommonApplications) {
         application.setStatus("application_status_sub");
      }
   }
   
   @Override
   public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus, ArrayList<Application> mainApplications) {
      mCategoryMenus = categoryMenus;
      // Rebuilds the tabs and the full list from scratch, with the first tab styled as selected.
      tabMenu.removeAllTabs();
      mApplications.clear();
      for (int i = 0; i < categoryMenus.size(); i++) {
         TabLayout.Tab tabItem = tabMenu.newTab();
         View customView = getCustomView(i, i == 0, categoryMenus.get(i).getCategoryName());
         tabItem.setCustomView(customView);
         tabItem.setTag(categoryMenus.get(i).getCategoryId());
         tabMenu.addTab(tabItem);
      }
      tabMenu.addOnTabSelectedListener(onTabSelectedListener);
      mApplications.addAll(mainApplications);
      // Statuses come from mCommonApplications as it stands now. Apps already in the common list
      // get 'none', so an edit-mode tap does nothing; the rest get 'add'. If the common list has
      // not arrived yet, every entry becomes 'add'.
      for (int i = 0; i < mApplications.size(); i++) {
         Application application = mApplications.get(i);
         if (isCommonApplication(application)) {
            application.setStatus("application_status_none");
         } else {
            application.setStatus("application_status_add");
         }
      }
      // Recomputes the blank padding for the new last category without notifying, because
      // notifyDataSetChanged follows on the next line.
      onRecyclerViewHeight(false);
      mAdapter.notifyDataSetChanged();
      // Posted to the main looper so the anchor tab is selected after the new tabs are in place.
      // Selecting it runs tabSelectedListener, which scrolls to that category, and the app bar
      // collapses without animation. If the anchor maps to tab 0, which is already selected, only
      // onTabReselected fires and no scroll happens.
      new Handler(getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            if (!StringUtils.isEmpty(anchorCategoryId)) {
               int position = getPositionByCategoryId(categoryMenus);
               tabMenu.getTabAt(position).select();
               appBarLayout.setExpanded(false,false);
            }
         }
      });
   }

   /**
    * Maps anchorCategoryId to a tab index: 'all' and unknown ids give 0, and otherwise the result
    * is the index of the matching category. anchorCategoryId must be non-null; the only caller
    * checks that it is not empty first.
    */
   public int getPositionByCategoryId(ArrayList<Menus.CategoryMenus> categoryMenus) {
      if ("all".equals(anchorCategoryId)) {
         return 0;
      }
      for (int i = 0; i < categoryMenus.size(); i++) {
         if (anchorCategoryId.equals(categoryMenus.get(i).getCategoryId())) {
            return i;
         }
      }
      return 0;
   }

   /**
    * Builds a tab view in the selected or unselected style; onTabSelectedListener switches between
    * the two styles later.
    */
   public View getCustomView(int n, boolean selected, String name) {
      //自定义一个布局文件
      View view = LayoutInflater.from(this).inflate(R.layout.base_custom_pager_nav, null);
      TextView tvMenu = view.findViewById(R.id.tv_title);
      View nav = view.findViewById(R.id.nav_bar);
      tvMenu.setText(name);

      if (selected) {
         tvMenu.setTextSize(18);
         tvMenu.setTextColor(Utils.getColorAttr(this, com.lorreno.application.R.attr.text_color_1, false));
         tvMenu.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
         nav.setVisibility(View.VISIBLE);
      } else {
         tvMenu.setTextSize(14);
         tvMenu.setTextColor(Utils.getColorAttr(this, com.lorreno.application.R.attr.text_color_3, false));
         tvMenu.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

         nav.setVisibility(View.GONE);
      }
      return view;
   }

   /**
    * Matches by menuId; a common app with a null menuId never matches.
    */
   private boolean isCommonApplication(Application application) {
      for (Application commonApplication : mCommonApplications) {
         if (commonApplication.getMenuId() != null && commonApplication.getMenuId().equals(application.getMenuId())) {
            return true;
         }
      }
      return false;
   }

   /**
    * Animates the close, edit, title and list views back to zero translation over 500 ms, and also
    * brings the list to full opacity. Their starting offsets are not set in this method.
    */
   private void startAnimation() {
      ivClose.animate().translationX(0.0f).setDuration(500).start();
      ivEdit.animate().translationX(0.0f).setDuration(500).start();
      tvTitle.animate().translationY(0.0f).setDuration(500).start();
      rcvApps.animate().translationY(0.0f).alpha(1.0f).setDuration(500).start();
   }

   @OnClick({R2.id.iv_close, R2.id.tv_close})
   public void onCloseClick() {
      onBackPressedSupport();
   }

   @OnClick({R2.id.iv_edit})
   public void onEditClick() {
      // Enters edit mode: icons give way to text buttons, and the multi-page row is shown unless
      // simple is set. The app bar expands, and dragging and edit-mode taps are turned on in both
      // grids.
      ivEdit.setVisibility(View.GONE);
      tvFinish.setVisibility(View.VISIBLE);
      ivClose.setVisibility(View.GONE);
      tvClose.setVisibility(View.VISIBLE);
      if (!simple)
         rltSwitch.setVisibility(View.VISIBLE);
      // Saved before the title is replaced, so onFinishClick can restore it; tvFinish becomes
      // visible in this method.
      normalTitle = tvTitle.getText();
      tvTitle.setText(Utils.getString(com.lorreno.application.R.string.base_edit_common_apps));
      appBarLayout.setExpanded(true, true);
      commonAppItemTouchCallback.setLongPressDragEnabled(true);
      commonAppAdapter.setEditEnable(true);
      mAdapter.setEditEnable(true);
   }

   @OnClick({R2.id.tv_finish})
   public void onFinishClick() {
      // Leaves edit mode by undoing each change onEditClick made, and also resets the collapsing
      // toolbar's scroll flags.
      commonAppItemTouchCallback.setLongPressDragEnabled(false);
      tvFinish.setVisibility(View.GONE);
      ivEdit.setVisibility(View.VISIBLE);
      tvClose.setVisibility(View.GONE);
      ivClose.setVisibility(View.VISIBLE);
      rltSwitch.setVisibility(View.GONE);
      tvTitle.setText(normalTitle);
      commonAppAdapter.setEditEnable(false);
      mAdapter.setEditEnable(false);
      AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) ctllBar.getLayoutParams();
      layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
      ctllBar.setLayoutParams(layoutParams);
      // The common list is handed to sortMenuList in its current order.
      sortMenuList(mCommonApplications);
   }

   private void onRecyclerViewHeight(boolean notify) {
      // Sizes the blank entry as the list height minus the rows of the last category times dp_74,
      // minus dp_40, clamped at 0. The row count divides the menu count by 4 and rounds up.
      // Example: 6 menus give 6/4 = 1, plus 1 for the remainder, so 2 rows and allHeight = 2 ×
      // dp_74 + dp_40. Nothing happens while there are no categories.
      if (mCategoryMenus != null && mCategoryMenus.size() > 0) {
         int lastMenuCount = mCategoryMenus.get(mCategoryMenus.size() - 1).getMenuVersionDTOList().size();
         int column = lastMenuCount / 4 + (lastMenuCount % 4 > 0 ? 1 : 0);
         float blankHeight = getResources().getDimension(com.lorreno.application.R.dimen.dp_74) * column;
         int allHeight = (int) (blankHeight + getResources().getDimension(com.lorreno.application.R.dimen.dp_40));
         mAdapter.setBlankHeight(currentRcvAppHeight - allHeight > 0 ? currentRcvAppHeight - allHeight : 0);
         if (notify)
            mAdapter.notifyDataSetChanged();
      }
   }

   private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
         // Recomputes only when the measured height changes. The notifyDataSetChanged this
         // triggers causes another layout pass, and the equality check keeps that from looping.
         int height = rcvApps.getMeasuredHeight();
         if (currentRcvAppHeight != height) {
            currentRcvAppHeight = height;
            onRecyclerViewHeight(true);
         }
      }
   };

   private int getPosition(int n) {
      // The presenter converts a tab index into the adapter position of that category's title.
      return getPresenter().getTitlePosition(n);
   }

   private void moveToPosition(int position) {
      smoothScroller.setTargetPosition(position);
      //调用startSmoothScroll以平滑滚动的方式滚动到指定的item。
      gridLayoutManager.startSmoothScroll(smoothScroller);
   }

   /**
    * True from the moment the user starts dragging the list until it comes to rest, including any
    * fling that follows. Smooth scrolls started by tab selection never enter the dragging state,
    * so they leave it false.
    */
   private boolean isMove = false;
   private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
         super.onScrollStateChanged(recyclerView, newState);
         if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            isMove = true;
         } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            isMove = false;
         }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
         super.onScrolled(recyclerView, dx, dy);
         // Only user-driven scrolling updates the tabs.
         if (!isMove)
            return;
         // When the first visible entry is a category title, the presenter maps it to its tab,
         // which is selected if it differs from the current one; that selection runs
         // tabSelectedListener, but isMove stops it from scrolling. If position 0 is visible and
         // is not a title, the first tab is selected instead.
         int n = gridLayoutManager.findFirstVisibleItemPosition();
         if ("application_category_title".equals(mApplications.get(n).getMenuType())) {
            int position = getPresenter().getTabPosition(n);
            int selectedTabPosition = tabMenu.getSelectedTabPosition();
            if (position != selectedTabPosition) {
               tabMenu.getTabAt(position).select();
            }
         } else if (n == 0) {
            int position = tabMenu.getSelectedTabPosition();
            LogUtils.e(TAG,"=====:"+position+":====");
            if (position != 0) {
               tabMenu.getTabAt(0).select();
            }
         }
      }
   };

   private void onCommonAppRemove(int position) {
      // Out-of-range positions are ignored. Matching full-list entries go back to 'add' before the
      // removal, and then the rows from the position onward are rebound. Example: with 5 common
      // apps, removing position 1 leaves 4 and rebinds positions 1 to 3.
      if (position >= mCommonApplications.size()) {
         return;
      }
      changeAllAppStatusToAdd(mCommonApplications.get(position));
      mCommonApplications.remove(position);
      commonAppAdapter.notifyItemRemoved(position);
      commonAppAdapter.notifyItemRangeChanged(position, mCommonApplications.size() - position);
   }

   private void onCommonAppAdd(int position) {
      // Only entries with status 'add' are taken, so an app already in the common list, with
      // status 'none', cannot be added twice. The full-list entry becomes 'none', and a clone
      // marked 'sub' is appended at the end of the common list.
      if ("application_status_add".equals(mApplications.get(position).getStatus())) {
         changeAllAppStatusToNone(position);
         Application application = mApplications.get(position).clone();
         application.setStatus("application_status_sub");
         mCommonApplications.add(application);
         commonAppAdapter.notifyItemInserted(mCommonApplications.size() - 1);
      }
   }

   private void changeAllAppStatusToAdd(Application application) {
      // Updates every full-list entry with the same menuId, not just the first one, and notifies
      // each changed row; a null menuId matches nothing.
      for (int i = 0; i < mApplications.size(); i++) {
         Application listApplication = mApplications.get(i);
         if (application.getMenuId() != null && application.getMenuId().equals(listApplication.getMenuId())) {
            listApplication.setStatus("application_status_add");
            mAdapter.notifyItemChanged(i);
         }
      }
   }

   private void changeAllAppStatusToNone(int position) {
      mApplications.get(position).setStatus("application_status_none");
      mAdapter.notifyItemChanged(position);
   }

   @Override
   protected void refreshUnReadNum() {
      super.refreshUnReadNum();
      AppCenter.getInstance().getMenuUnReadInfos();
   }

   @Override
   public void onMainApplications(ArrayList<Application> list) {

   }

   @Override
   public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
      // The null checks cover a delivery that arrives before init has created the adapters.
      if(mAdapter != null){
         mAdapter.onMenuUnReadInfos(menuUnReadInfos);
      }
      if(commonAppAdapter != null){
         commonAppAdapter.onMenuUnReadInfos(menuUnReadInfos);
      }
   }

   @Override
   protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
      return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
   }

}
