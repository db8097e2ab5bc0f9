/*
 * Runs a search screen where an input field switches the view between a wrapping list of saved
 * keywords and a tabbed pager of result pages. Saved keywords come from the presenter into `tags`,
 * and that same list backs the history adapter. Each text change first re-decides which of the two
 * views is visible. It then reschedules a search on the pager adapter 100 ms later, so only the
 * last edit in a quick burst is searched. The public methods let other code switch the tab, toggle
 * the progress bar, read the keyword or ask the presenter to save it. Each lifecycle override
 * reports to `Callback` before calling super.
 */
package com.lorreno.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorreno.message.R;
import com.lorreno.message.R2;
import com.lorreno.message.adapter.MsgSearchPagerAdapter;
import com.lorreno.message.presenter.MsgSearchActPresenter;
import com.dynatrace.android.callback.Callback;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.adpter.SearchHistoryAdapter;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportHelper;

public class MsgSearchActivity extends BaseActivity<MsgSearchActPresenter, IMsgSearchActivity> implements IMsgSearchActivity {

    @BindView(R2.id.catl_tab_menu)
    TabLayout tabMenu;
    @BindView(R2.id.catl_view_pager)
    ViewPager viewPager;
    @BindView(R2.id.catl_edt_search)
    EditText edtSearch;
    @BindView(R2.id.catl_rcv_search_history)
    RecyclerView rcvSearchHistory;
    @BindView(R2.id.catl_ll_history)
    LinearLayout llHistory;
    @BindView(R2.id.catl_progressbar)
    ProgressBar progressBar;
    @BindView(R2.id.catl_iv_search)
    ImageView ivSearch;

    /**
     * The same list instance is given to `SearchHistoryAdapter` and to the presenter's clear and
     * put calls, so this field is the one shared copy of the history.
     */
    private ArrayList<String> tags = new ArrayList<>();

    /**
     * Bound to the main looper so the delayed search runs on the UI thread, where it can read
     * `edtSearch`.
     */
    private Handler handler;
    private SearchHistoryAdapter searchHistoryAdapter;
    private MsgSearchPagerAdapter mAdapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MsgSearchActivity.class));
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_search_activity;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    /**
     * `tags` is filled before `updateHistory` because that method decides visibility from
     * `tags.size()`; the field is still empty here, so history shows exactly when any saved
     * keyword exists.
     */
    private void init() {
        SupportHelper.showSoftInput(edtSearch);

        tags.addAll(getPresenter().getHistorySearch());
        updateHistory();
        searchHistoryAdapter = new SearchHistoryAdapter(this, tags);
        searchHistoryAdapter.setOnItemClickListener(this::onTagItemClick);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        // history tags flow in rows and wrap onto new lines
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        rcvSearchHistory.setLayoutManager(layoutManager);
        rcvSearchHistory.setAdapter(searchHistoryAdapter);

        // `onTextChanged` uses this handler, so it must be set before any text change reaches that
        // method.
        handler = new Handler(getMainLooper());

        mAdapter = new MsgSearchPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);

        tabMenu.setupWithViewPager(viewPager);
        // Each tab gets a custom view from the adapter; `i == 0` passes true only for the first
        // tab, which starts selected.
        for (int i = 0; i < tabMenu.getTabCount(); i++) {
            tabMenu.getTabAt(i).setCustomView(mAdapter.getCustomView(i, i == 0, R.color.message_page_color));
        }
        tabMenu.addOnTabSelectedListener((TabLayout.BaseOnTabSelectedListener) mAdapter.onTabSelectedListener);
        // Setting the offscreen limit to the page count keeps every page's fragment alive instead
        // of destroying far pages on swipe.
        viewPager.setOffscreenPageLimit(mAdapter.getCount());
    }

    /**
     * `pos` indexes `tags`; setting the text fires `onTextChanged`, which hides the history and
     * schedules a search, and the selection moves the cursor to the end.
     */
    private void onTagItemClick(int pos) {
        String key = tags.get(pos);
        edtSearch.setText(key);
        edtSearch.setSelection(key.length());
    }

    /**
     * History shows only when there is at least one keyword and the field is empty. For example,
     * with 3 tags and the text "a", the pager shows instead; with 0 tags, the pager shows even
     * when the field is empty.
     */
    private void updateHistory() {
        if (tags.size() > 0 && edtSearch.getText().length() == 0) {
            llHistory.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        } else {
            llHistory.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only positions greater than zero change the page, and the change is made without animation;
     * any other value leaves the current tab as it is.
     */
    public void changePage(String type) {
        int position = mAdapter.getPosition(type);
        if (position > 0) {
            viewPager.setCurrentItem(position, false);
        }
    }

    public void showProgressBar(boolean isShow) {
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public String getSearchKey() {
        return edtSearch.getText().toString();
    }

    /**
     * Removing the pending runnable before posting makes this a 100 ms debounce. Typing "a" then
     * "b" within 100 ms runs one search, for "ab".
     */
    @OnTextChanged(value = R2.id.catl_edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable s) {
        updateHistory();
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);
    }

    /**
     * Reads the field when it runs, not when it was posted, so the search always uses the latest
     * text.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mAdapter.search(edtSearch.getText().toString());
        }
    };

    @OnClick(R2.id.catl_tv_delete)
    void onDelete(View view) {
        // The presenter receives the list before it is cleared locally, so it still sees every
        // saved keyword.
        getPresenter().clearHistorySearch(tags);
        tags.clear();
        updateHistory();
    }

    public void putCurrentHistory() {
        String keyword = edtSearch.getText().toString();
        getPresenter().putHistorySearch(tags, keyword);
    }


    @OnClick(R2.id.catl_tv_cancel)
    void onCancelClick(View view) {
        // The keyboard is hidden before going back so it does not stay open over the previous
        // screen.
        hideSoftInput(edtSearch);
        onBackPressedSupport();
    }

    @Override
    protected MsgSearchActPresenter createPresenter() {
        return new MsgSearchActPresenter();
    }

    @Override
    protected IMsgSearchActivity createView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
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
