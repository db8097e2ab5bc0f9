/*
 * Shows keyword search results in a list whose adapter reads mData directly. search() records the
 * key and asks the presenter. The presenter answers through onSearchResult, which drops any answer
 * whose keyword no longer equals mCurrentKey, then either appends to the list or replaces it.
 * Pull-to-refresh is off. Reaching the end of the list asks the presenter for more, and that page
 * comes back through the same callback. init() uses the bound views, so it runs from onBindView.
 */
package com.lorreno.message.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorreno.message.R;
import com.lorreno.message.R2;
import com.lorreno.message.adapter.MsgSearchListAdapter;
import com.lorreno.message.presenter.IMSearchFragPresenter;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class IMSearchFragment extends BaseSearchFragment<IMSearchFragPresenter, IIMSearchFragment>
        implements IIMSearchFragment {
    @BindView(R2.id.catl_rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.catl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.catl_empty_view)
    EmptyView emptyView;

    /**
     * Keyword of the latest non-empty search, or null after a blank one; onSearchResult compares
     * against it to discard stale answers.
     */
    private String mCurrentKey;
    private MsgSearchListAdapter mAdapter;
    /**
     * The adapter is built over this same list, so results are changed in place and the adapter is
     * only notified, never rebuilt.
     */
    private ArrayList<SearchModel> mData;

    public static IMSearchFragment newInstance() {
        return new IMSearchFragment();
    }

    @Override
    protected IIMSearchFragment createView() {
        return this;
    }

    public IMSearchFragment() {
        // Filled before onBindView, so init() and getItem() always find a list, even if it is
        // empty.
        mData = new ArrayList<>();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // The adapter shares mData rather than a copy, so every later add or clear is seen after
        // notifyDataSetChanged.
        mAdapter = new MsgSearchListAdapter(getContext(), mData);
        mAdapter.setOnItemClickListener(this);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);

        // Only load-more is active; loadMore ignores the layout argument and just forwards to the
        // presenter.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this::loadMore);
    }

    private void loadMore(RefreshLayout refreshLayout) {
        getPresenter().loadMore();
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_fragment_im_search;
    }

    @Override
    protected IMSearchFragPresenter createPresenter() {
        return new IMSearchFragPresenter();
    }

    @Override
    public void search(String key) {
        // A null or empty key resets the screen: the list empties and the empty view is hidden,
        // not shown, so a blank query shows neither results nor the empty state.
        if (!StringUtils.isEmpty(key)) {
            isLoading = true;
            showLoading();
            mCurrentKey = key;
            getPresenter().search(key);
        } else {
            mCurrentKey = null;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchResult(ArrayList<SearchModel> list, String keyword, boolean good) {
        // Loading state and the load-more spinner end before the keyword check, so every callback
        // stops them, stale or not.
        isLoading = false;
        dismissLoading();
        refreshLayout.finishLoadMore();
        // Ignore results for a keyword that is no longer current
        if (mCurrentKey == null || !mCurrentKey.equals(keyword)) {
            return;
        }

        // The adapter gets the current keyword only for answers that match it.
        mAdapter.setKeyword(mCurrentKey);
        // When good is true the page is appended, e.g. 20 shown plus 20 more gives 40. When it is
        // false the list is replaced by this result.
        if (good) {
            mData.addAll(list);
        } else {
            mData.clear();
            mData.addAll(list);
        }

        mAdapter.notifyDataSetChanged();
        // The empty view shows only when a matching result leaves zero items.
        emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected SearchModel getItem(int position) {
        // Positions index mData directly, the same list the adapter draws.
        return mData.get(position);
    }
}
