/*
 * Shows the combined search results for a keyword. search() records the key, starts the delayed
 * loading indicator and asks the presenter to search. Results arrive through onSearchResult, which
 * drops any response whose keyword differs from the latest key, then refills the list the adapter
 * renders and toggles the empty view. Clicks go to the base class onItemClick, which reads rows
 * through getItem and sends channel rows (type 5) back to onChannelItemClick here. init must have
 * run before search or onSearchResult, because both use mAdapter and the bound views.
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
import com.lorreno.message.presenter.AllSearchFragPresenter;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;

import java.util.ArrayList;

public class AllSearchFragment extends BaseSearchFragment<AllSearchFragPresenter, IAllSearchFragment> implements IAllSearchFragment {
    private static final String TAG = "AllSearchFragment";
    private String currentKey;
    /**
     * This list is handed to the adapter in init and is only ever cleared and refilled, never
     * reassigned.
     */
    private ArrayList<SearchModel> searchModels = new ArrayList<>();
    @BindView(R2.id.catl_rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.catl_empty_view)
    EmptyView emptyView;
    private MsgSearchListAdapter mAdapter;

    public static BaseFragment newInstance() {
        return new AllSearchFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {

        mAdapter = new MsgSearchListAdapter(getContext(), searchModels);
        mAdapter.setOnItemClickListener(this);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);
    }

    @Override
    public void search(String mCurrentKey) {
        // An empty key cancels the search. Clearing currentKey makes any late response fail the
        // keyword check in onSearchResult, and the empty view is hidden because nothing was
        // searched.
        if (!StringUtils.isEmpty(mCurrentKey)) {
            isLoading = true;
            showLoading();
            // The key is stored before the request so the response can be matched against it. For
            // example, typing "ab" then "abc" leaves currentKey as "abc", so a late result for
            // "ab" is discarded.
            currentKey = mCurrentKey;
            getPresenter().searchAll(mCurrentKey);
        } else {
            currentKey = null;
            searchModels.clear();
            mAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_fragment_all_search;
    }

    @Override
    protected AllSearchFragPresenter createPresenter() {
        return new AllSearchFragPresenter();
    }

    @Override
    public void onSearchResult(ArrayList<SearchModel> searchModels, String keyword) {
        // The loading state is cleared before the keyword check, so this also happens for
        // responses that are then discarded.
        dismissLoading();
        isLoading = false;
        // ignore results that belong to an outdated keyword
        if (keyword == null || !keyword.equals(currentKey)) {
            return;
        }
        this.searchModels.clear();
        this.searchModels.addAll(searchModels);
        mAdapter.setKeyword(keyword);
        mAdapter.notifyDataSetChanged();
        // The empty view appears only when a response for the current key returned no rows.
        emptyView.setVisibility(this.searchModels.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected SearchModel getItem(int position) {
        return searchModels.get(position);
    }

    @Override
    protected void onChannelItemClick(SearchModel model) {
        super.onChannelItemClick(model);
        // The returned group info is dereferenced for its tenant id, so a null from
        // decorateMsgGroup would throw here.
        MsgGroupInfo groupInfo = getPresenter().decorateMsgGroup(model.getMsgGroupInfo());
        MsgListActivity.startActivity(getActivity(), groupInfo, groupInfo.getTenantId());
    }

    @Override
    protected IAllSearchFragment createView() {
        return this;
    }
}
