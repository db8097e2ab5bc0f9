/*
 * Shows contact search results for a keyword, with further pages loaded on scroll. search either
 * starts a presenter query or, for an empty key, clears the list. ContactSearchFragPresenter
 * answers through onSearchResult, which keeps a result only if its keyword still matches
 * mCurrentKey, so late answers to an older query are dropped. mData is shared with
 * MsgSearchListAdapter and handed to the base class through getItem.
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
import com.lorreno.message.presenter.ContactSearchFragPresenter;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class ContactSearchFragment extends BaseSearchFragment<ContactSearchFragPresenter, IContactSearchFragment> implements IContactSearchFragment {

  @BindView(R2.id.catl_rcv_list)
  RecyclerView rcvList;
  @BindView(R2.id.catl_refresh)
  SmartRefreshLayout refreshLayout;
  @BindView(R2.id.catl_empty_view)
  EmptyView emptyView;

  private MsgSearchListAdapter mAdapter;
  private ArrayList<SearchModel> mData = new ArrayList<>();

  /**
   * Keyword of the latest search; null after a cleared search, so any result still arriving is
   * ignored.
   */
  private String mCurrentKey;

  public static ContactSearchFragment newInstance() {
    return new ContactSearchFragment();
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
    refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
  }

  /**
   * Requests the next page from the presenter without checking whether a search is active.
   */
  public void onLoadMore(RefreshLayout refreshLayout) {
    getPresenter().loadMore();
  }

  @Override
  protected Object setLayout() {
    return R.layout.msg_fragment_contact_search;
  }

  @Override
  protected ContactSearchFragPresenter createPresenter() {
    return new ContactSearchFragPresenter();
  }

  @Override
  protected IContactSearchFragment createView() {
    return this;
  }

  @Override
  protected SearchModel getItem(int position) {
    return mData.get(position);
  }

  @Override
  public void search(String key) {
    if (!StringUtils.isEmpty(key)) {
      // isLoading is inherited from BaseSearchFragment and is cleared again in onSearchResult.
      isLoading = true;
      showLoading();
      mCurrentKey = key;
      getPresenter().search(key);
    } else {
      mCurrentKey = null;
      mData.clear();
      mAdapter.notifyDataSetChanged();
      // A cleared query hides the empty view, so a blank list is not shown as having no results.
      emptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSearchResult(ArrayList<SearchModel> resultList, String keyword, boolean isLoadMore) {
    isLoading = false;
    dismissLoading();
    refreshLayout.finishLoadMore();
    // Example: typing "ab" then "abc" sets mCurrentKey to "abc"; a late result for "ab" fails this
    // check and only stops the indicators.
    if (mCurrentKey != null && mCurrentKey.equals(keyword)) {
      mAdapter.setKeyword(mCurrentKey);
      // A load-more page is appended; a fresh search replaces the whole list.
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
