/*
 * Lists channel search results for a keyword. search() records the key, starts loading and asks
 * the presenter, and onSearchResult discards responses for any other keyword before updating the
 * list. A response flagged hasMore is appended to the existing rows, while any other response
 * replaces them. The refresh layout has both refresh and load-more disabled in init, yet
 * finishLoadMore is still called on every response. Clicking a channel row opens its message list
 * with the group info returned by the presenter.
 */
package com.lorreno.message.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorreno.message.R;
import com.lorreno.message.R2;
import com.lorreno.message.activity.MsgListActivity;
import com.lorreno.message.adapter.MsgSearchListAdapter;
import com.lorreno.message.presenter.ChannelSearchFragPresenter;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class ChannelSearchFragment extends BaseSearchFragment<ChannelSearchFragPresenter, IChannelSearchFragment> implements IChannelSearchFragment {
    @BindView(R2.id.catl_rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.catl_empty_view)
    EmptyView emptyView;
    @BindView(R2.id.catl_refresh)
    SmartRefreshLayout refreshLayout;
    /**
     * This list is handed to the adapter in init and is only cleared and refilled in place, never
     * reassigned.
     */
    private ArrayList<SearchModel> mData = new ArrayList<>();
    private MsgSearchListAdapter mAdapter;
    private String mCurrentKey;

    public static ChannelSearchFragment newInstance() {
        return new ChannelSearchFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        mAdapter = new MsgSearchListAdapter(getContext(), mData);
        mAdapter.setOnItemClickListener(this);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);
        // With both gestures off, the layout only wraps the list, and nothing starts a load-more
        // from the user's side.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_fragment_channel_search;
    }

    @Override
    protected ChannelSearchFragPresenter createPresenter() {
        return new ChannelSearchFragPresenter();
    }

    @Override
    public void search(String mCurrentKey) {
        if (!StringUtils.isEmpty(mCurrentKey)) {
            isLoading = true;
            showLoading();
            this.mCurrentKey = mCurrentKey;
            getPresenter().search(this.mCurrentKey);
        } else {
            // Clearing the key makes late responses fail the check in onSearchResult. The empty
            // view is hidden because no search took place.
            this.mCurrentKey = null;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected SearchModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    protected void onChannelItemClick(SearchModel searchModel) {
        super.onChannelItemClick(searchModel);
        // The returned group info is dereferenced for its tenant id, so a null from
        // decorateMsgGroup would throw here.
        MsgGroupInfo groupInfo = getPresenter().decorateMsgGroup(searchModel.getMsgGroupInfo());
        MsgListActivity.startActivity(getActivity(), groupInfo, groupInfo.getTenantId());
    }

    @Override
    protected IChannelSearchFragment createView() {
        return this;
    }

    @Override
    public void onSearchResult(ArrayList<SearchModel> data, String keyword, boolean hasMore) {
        // The loading flag, the indicator and finishLoadMore are all handled before the keyword
        // check, so they run for discarded responses too.
        isLoading = false;
        dismissLoading();
        refreshLayout.finishLoadMore();
        // ignore results that belong to an outdated keyword
        if (mCurrentKey == null || !mCurrentKey.equals(keyword)) {
            return;
        }
        mAdapter.setKeyword(mCurrentKey);
        // For example, with 20 rows shown, a hasMore response of 10 rows leaves 30. A response
        // without the flag leaves exactly its own 10.
        if (hasMore) {
            mData.addAll(data);
        } else {
            mData.clear();
            mData.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
        // The empty view shows only when a response for the current key leaves the list empty.
        emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
