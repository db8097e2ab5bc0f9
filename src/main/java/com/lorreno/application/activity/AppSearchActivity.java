/*
 * Provides app search with a typing delay, a recent-search history and hot-search tags. A text
 * change in the search field shows or hides the history panel and schedules runnable for 400 ms
 * later. The runnable queries AppCenter, optionally keeps only area apps, and refreshes
 * mSearchAdapter with the results. Tapping a history or hot tag fills the search field, which
 * takes the same path, while tapping a result moves its name to the front of the history, stored
 * in SPConfig as one delimited string. Launch extras decide whether results can be added to or
 * removed from the common apps through an UpdateCommonAppEvent on RxBus.
 */
package com.lorreno.application.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorreno.application.AppCenter;
import com.lorreno.application.R;
import com.lorreno.application.R2;
import com.lorreno.application.adapter.AppSearchAdapter;
import com.lorreno.application.adapter.SearchHistoryAdapter;
import com.lorreno.application.callback.AppListener;
import com.lorreno.application.callback.OnItemClickListener;
import com.lorreno.application.util.VibrateUtils;
import com.dynatrace.android.callback.Callback;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UpdateCommonAppEvent;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import me.yokeyword.fragmentation.SupportHelper;

public class AppSearchActivity extends BaseAppActivity {
    /**
     * These intent extra keys are written by startActivity and read back by readIntent.
     */
    public static String EXTRA_EDITABLE = "editAble";

    public static String EXTRA_COMMON_APPLIST = "commonAppList";

    public static String EXTRA_FROM_AREA = "fromArea";

    /**
     * Opens a read-only search, with no editing, no common-app list and no area filtering.
     */
    public static void startActivity(Activity activity) {
        startActivity(activity, false, null,false);
    }

    /**
     * commonApps may be null; readIntent then stores null in mCommonApps, and init checks for this
     * before using it.
     */
    public static void startActivity(Activity activity, boolean editAble, ArrayList<Application> commonApps,boolean fromArea) {
        Intent intent = new Intent(activity, AppSearchActivity.class);
        intent.putExtra(EXTRA_EDITABLE, editAble);
        intent.putExtra(EXTRA_FROM_AREA,fromArea);
        intent.putParcelableArrayListExtra(EXTRA_COMMON_APPLIST, commonApps);
        activity.startActivity(intent);
    }

    @BindView(R2.id.catl_rlt_bar)
    RelativeLayout rltBar;
    @BindView(R2.id.catl_tv_hot_search)
    TextView tvHotSearch;
    @BindView(R2.id.catl_tv_search_history)
    TextView tvSearchHistory;
    @BindView(R2.id.catl_tv_delete)
    TextView tvDelete;
    @BindView(R2.id.catl_rcv_hot_search)
    RecyclerView rcvHotHistory;
    @BindView(R2.id.catl_rcv_search_history)
    RecyclerView rcvSearchHistory;
    @BindView(R2.id.catl_edt_search)
    EditText edtSearch;
    @BindView(R2.id.catl_ll_history)
    LinearLayout llHistory;
    @BindView(R2.id.catl_rcv_apps)
    RecyclerView rcvApps;
    @BindView(R2.id.catl_empty_view)
    EmptyView emptyView;

    private boolean editAble;
    private boolean fromArea;

    private SearchHistoryAdapter searchHistoryAdapter;
    private SearchHistoryAdapter hotTagAdapter;

    private AppSearchAdapter mSearchAdapter;

    private ArrayList<String> hotTags = new ArrayList<>();

    private ArrayList<String> tags = new ArrayList<>();

    private ArrayList<Application> mSearchApps = new ArrayList<>();
    private ArrayList<Application> mCommonApps = new ArrayList<>();

    private Handler mHandler;
    /**
     * Runs the search once typing pauses; onSearchChanged reposts it each time, so only the latest
     * text is searched.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String searchKey = edtSearch.getText().toString();
            // Old results are cleared first, so an empty key leaves the list empty instead of
            // showing stale matches.
            mSearchApps.clear();
            if (searchKey != null && searchKey.length() > 0) {
                ArrayList<Application> searchApps = AppCenter.getInstance().search(searchKey);

                if (fromArea) {
                    filterForAreaApplications(searchApps);
                }
                mSearchApps.addAll(searchApps);
                // The empty view appears only when a non-empty key finds nothing, for example
                // "xyz" with zero matches; an empty key hides it.
                emptyView.setVisibility(mSearchApps.size() > 0 ? View.GONE : View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            mSearchAdapter.notifyDataSetChanged(searchKey);
        }
    };

    /**
     * Tapping a history tag or hot tag fills the search field and puts the cursor at the end; the
     * text change then starts the normal delayed search.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            edtSearch.setText(tags.get(position));
            edtSearch.setSelection(tags.get(position).length());
        }
    };

    private OnItemClickListener onHotTagClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            edtSearch.setText(hotTags.get(position));
            edtSearch.setSelection(hotTags.get(position).length());
        }
    };

    private OnItemClickListener onAppItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Hides the keyboard and records the tapped app's name in the history before opening
            // the app.
            hintKeyBoard(edtSearch);
            putHistorySearch(mSearchApps.get(position).getMenuName());
            VibrateUtils.getInstance().vibrate(AppSearchActivity.this);
            openApplication(mSearchApps.get(position));
        }

        @Override
        public void onOperationClick(int position, int function) {
            // Only the add and remove codes are handled; each posts the app's menu id together
            // with fromArea, and any other function code does nothing.
            if (function == AppSearchAdapter.OPERATION_ADD) {
                Application application = mSearchApps.get(position);
                if (application == null) {
                    return;
                }
                UpdateCommonAppEvent updateCommonAppEvent = new UpdateCommonAppEvent(application.getMenuId(), AppSearchAdapter.OPERATION_ADD,fromArea);
                RxBus.get().post(updateCommonAppEvent);
            } else if (function == AppSearchAdapter.OPERATION_REMOVE) {
                Application application = mSearchApps.get(position);
                if (application == null) {
                    return;
                }
                UpdateCommonAppEvent updateCommonAppEvent = new UpdateCommonAppEvent(application.getMenuId(), AppSearchAdapter.OPERATION_REMOVE,fromArea);
                RxBus.get().post(updateCommonAppEvent);
            }
        }
    };

    private AppListener appListener = new AppListener() {
        @Override
        public void onHotApplications(ArrayList<Application> applications) {
            // A null list is ignored; each hot app's name is appended to hotTags, and the
            // hot-search label shows only when at least one tag exists.
            if (applications != null) {
                for (Application application : applications) {
                    hotTags.add(application.getMenuName());
                    hotTagAdapter.notifyDataSetChanged();
                }
                tvHotSearch.setVisibility(hotTags.size() == 0 ? View.GONE : View.VISIBLE);
            }
        }
    };

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected Object setLayout() {
        return R.layout.app_activity_app_search;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
        // Registered after init() because the listener updates hotTagAdapter, which init()
        // creates.
        AppCenter.getInstance().addAppListener(appListener);
        startAnimator();
    }

    @Override
    protected int getPageColor() {
        return R.color.app_page_color;
    }

    private void init() {
        // The extras must be read first, because the editable flag and the common-app list are
        // applied to mSearchAdapter further down.
        readIntent(getIntent());
        // onSearchChanged uses this Handler to delay the search.
        mHandler = new Handler();
        tags.addAll(getHistorySearch());
        SupportHelper.showSoftInput(edtSearch);

        // History tags flow left to right and wrap onto new rows.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rcvSearchHistory.setLayoutManager(flexboxLayoutManager);
        searchHistoryAdapter = new SearchHistoryAdapter(this, tags);
        searchHistoryAdapter.setOnItemClickListener(onItemClickListener);
        rcvSearchHistory.setAdapter(searchHistoryAdapter);
        // With no stored history, the history title, list and delete button start hidden.
        if (tags.size() == 0) {
            setSearchHistoryViewVisible(false);
        }

        FlexboxLayoutManager hotTagLayoutManager = new FlexboxLayoutManager(this);
        hotTagLayoutManager.setFlexDirection(FlexDirection.ROW);
        hotTagLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rcvHotHistory.setLayoutManager(hotTagLayoutManager);
        hotTagAdapter = new SearchHistoryAdapter(this, hotTags);
        hotTagAdapter.setOnItemClickListener(onHotTagClickListener);
        rcvHotHistory.setAdapter(hotTagAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mSearchAdapter = new AppSearchAdapter(this, mSearchApps);
        // The common-app list reaches the adapter only in editable mode, and only when the intent
        // supplied one.
        if(editAble && mCommonApps != null){
            mSearchAdapter.setCommonApps(mCommonApps);
        }
        mSearchAdapter.setEditAble(editAble);
        rcvApps.setLayoutManager(linearLayoutManager);
        rcvApps.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnItemClickListener(onAppItemClickListener);
    }

    private void readIntent(Intent intent){
        editAble = intent.getBooleanExtra(EXTRA_EDITABLE,false);
        mCommonApps = intent.getParcelableArrayListExtra(EXTRA_COMMON_APPLIST);
        fromArea = intent.getBooleanExtra(EXTRA_FROM_AREA,false);
    }

    private void startAnimator() {
        // Slides the search bar and the history panel to zero translation over 300 ms.
        rltBar.animate()
                .translationX(0)
                .setDuration(300)
                .start();
        llHistory.animate()
                .translationY(0)
                .setDuration(300)
                .start();
    }

    @OnTextChanged(value = R2.id.catl_edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSearchChanged(Editable text) {
        // Non-empty text hides the history panel; empty text shows it only when there is a history
        // entry or a hot tag, and otherwise leaves its visibility unchanged.
        if (text.toString().length() > 0) {
            llHistory.setVisibility(View.GONE);
        } else if (tags.size() > 0 || hotTags.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
            setSearchHistoryViewVisible(true);
        }

        // Cancelling the pending search before reposting debounces typing: typing "a" and then
        // "ab" within 400 ms runs one search, for "ab".
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 400);
    }

    private void setSearchHistoryViewVisible(boolean visible) {
        // An empty history always hides its section, even when the caller asks for it to be
        // visible.
        if (tags.size() == 0) {
            visible = false;
        }
        tvSearchHistory.setVisibility(visible ? View.VISIBLE : View.GONE);
        rcvSearchHistory.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvDelete.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Keeps only applications flagged as area menus
    private void filterForAreaApplications(ArrayList<Application> applications) {
        // Removing through the iterator changes the list in place while walking it, and "1".equals
        // counts a null flag as not an area menu.
        Iterator<Application> iterator = applications.iterator();
        while (iterator.hasNext()) {
            if (!"1".equals(iterator.next().getAreaMenuFlag())) {
                iterator.remove();
            }
        }
    }


    @OnClick(R2.id.catl_tv_cancel)
    public void onCancelClick(View view) {
        // Hides the keyboard before leaving the screen.
        hideSoftInput(edtSearch);
        onBackPressed();
    }

    @OnClick(R2.id.catl_tv_delete)
    public void onHistoryClean() {
        // Clears both the in-memory history and the stored string; hot tags stay as they are.
        clearHistorySearch();
        setSearchHistoryViewVisible(false);
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    private void putHistorySearch(String key) {
        // Empty names are never recorded.
        if (StringUtils.isEmpty(key)) {
            return;
        }
        // A key that is already present is removed so it appears only once, at the front; the loop
        // stops at once after the removal.
        for (String k : tags) {
            if (key.equals(k)) {
                tags.remove(k);
                break;
            }
        }
        tags.add(0, key);
        // Caps the history at ten entries: adding an eleventh key drops the last, oldest one.
        if (tags.size() > 10) {
            tags.remove(tags.size() - 1);
        }
        searchHistoryAdapter.notifyDataSetChanged();
        // Keys are stored as one string, each followed by the "&0&" separator
        String s_key = "";
        for (String k : tags) {
            // For example, tags ["mail", "hr"] are saved as "mail&0&hr&0&".
            s_key += k + "&0&";
        }
        SPConfig.putString("sp_app_search_keys", s_key);
    }

    private ArrayList<String> getHistorySearch() {
        ArrayList<String> keys = new ArrayList<>();
        String key = SPConfig.getString("sp_app_search_keys", "");
        // split drops trailing empty strings, so "mail&0&hr&0&" gives ["mail", "hr"]; an empty
        // stored string gives [""], which the check below treats as having no history.
        String[] aKeys = key.split("&0&");
        if (aKeys.length > 0 && aKeys[0].length() > 0) {
            Collections.addAll(keys, aKeys);
        }
        return keys;
    }

    private void clearHistorySearch() {
        tags.clear();
        SPConfig.putString("sp_app_search_keys", "");
        searchHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
        // Unregisters from AppCenter so that later hot-app callbacks no longer reach this screen's
        // views.
        AppCenter.getInstance().removeAppListener(appListener);
    }

    private void hintKeyBoard(View view) {
        try {
            // Returns quietly when there is no view, context or input method service; any other
            // failure is only printed.
            if (view == null || view.getContext() == null) {
                return;
            }
            InputMethodManager mInputManager = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mInputManager == null) {
                return;
            }
            mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Callback.onCreate(this);
        super.onCreate(bundle);
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        Callback.onPostCreate(this);
        super.onPostCreate(bundle);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
