/*
 * Shows group search results for a keyword and loads further pages on scroll. search starts a
 * GroupSearchFragPresenter query, or clears the list when the key is empty. onSearchResult applies
 * a result only while its keyword equals mCurrentKey, so answers to a superseded query are
 * discarded. mData is shared with MsgSearchListAdapter and exposed to BaseSearchFragment through
 * getItem.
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
import com.lorreno.message.presenter.GroupSearchFragPresenter;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class GroupSearchFragment extends BaseSearchFragment<GroupSearchFragPresenter, IGroupSearchFragment> implements IGroupSearchFragment, ISearchFragment {

  @BindView(R2.id.catl_rcv_list)
  RecyclerView rcvList;
  @BindView(R2.id.catl_refresh)
  SmartRefreshLayout refreshLayout;
  @BindView(R2.id.catl_empty_view)
  EmptyView emptyView;

  private MsgSearchListAdapter mAdapter;
  private ArrayList<SearchModel> mData = new ArrayList<>();
  /**
   * Latest keyword searched; set to null when the query is cleared, which discards any result
   * still in flight.
   */
  private String mCurrentKey;

  public static GroupSearchFragment newInstance() {
    return new GroupSearchFragment();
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

    refreshLayout.setEnableRefresh(false);
    refreshLayout.setOnLoadMoreListener(this::loadMore);
  }

  /**
   * Asks the presenter for the next page; no check for an active search is made here.
   */
  private void loadMore(RefreshLayout refreshLayout) {
    getPresenter().loadMore();
  }

  @Override
  protected Object setLayout() {
    return R.layout.msg_fragment_group_search;
  }

  @Override
  protected GroupSearchFragPresenter createPresenter() {
    return new GroupSearchFragPresenter();
  }

  @Override
  protected IGroupSearchFragment createView() {
    return this;
  }

  @Override
  protected SearchModel getItem(int position) {
    return mData.get(position);
  }

  @Override
  public void search(String key) {
    if (!StringUtils.isEmpty(key)) {
      showLoading();
      // isLoading comes from BaseSearchFragment and is reset when a result arrives.
      isLoading = true;
      mCurrentKey = key;
      getPresenter().search(key);
    } else {
      mCurrentKey = null;
      mData.clear();
      mAdapter.notifyDataSetChanged();
      // Hiding the empty view on a cleared query keeps a blank list from reading as no results.
      emptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSearchResult(ArrayList<SearchModel> resultList, String keyword, boolean isLoadMore) {
    isLoading = false;
    dismissLoading();
    refreshLayout.finishLoadMore();
    // A result for "gr" arriving after the user typed "gro" fails this match and only stops the
    // indicators.
    if (mCurrentKey != null && mCurrentKey.equals(keyword)) {
      mAdapter.setKeyword(mCurrentKey);
      // A load-more page extends the list; a new search replaces it.
      if (isLoadMore) {
        mData.addAll(resultList);
      } else {
        mData.clear();
        mData.addAll(resultList);
      }
      mAdapter.notifyDataSetChanged();
      emptyView.setVisibility(mData.size()>0?View.GONE:View.VISIBLE);
    }
  }
}
