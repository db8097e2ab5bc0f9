/*
 * Searches colleagues by keyword as the user types and lets them be picked into the shared
 * selection. Typing is debounced on the main thread: each change cancels the pending search and
 * schedules a new one 400 ms later, and clearing the field empties the list. Replies arrive in
 * onContactSearch, which drops answers for a keyword no longer in the field and keeps only the
 * given tenant's colleagues when a tenant is set. When the server reports more pages it appends a
 * row with employee id "load"; tapping that row asks the presenter for the next page.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.contact.SelectStatus;
import com.zennomex.baselibrary.contact.adpter.ContactSearchAdapter;
import com.zennomex.baselibrary.contact.presenter.ContactSearchFragPresenter;
import com.zennomex.baselibrary.utils.StringUtils;

import java.util.ArrayList;

/**
 * Search for colleagues to pick, in one company when a tenant is given. A last "load more" row
 * fetches the next page.
 */
public class ContactSearchFragment extends BaseContactSelectFragment<ContactSearchFragPresenter, IContactSearchFragment>
        implements IContactSearchFragment {

    private static final String ARG_TENANT_ID = "arg_tenant_id";

    private final ArrayList<ContactSearch.Employee> mData = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ContactSearchAdapter mAdapter;
    private EditText edtSearch;
    private String tenantId;
    /**
     * Reads the field when it runs, not when it was posted, so it searches the latest text, and
     * runs only for a non-empty keyword.
     */
    private final Runnable searchRunnable = () -> {
        String keyword = edtSearch.getText().toString();
        if (!StringUtils.isEmpty(keyword)) {
            getPresenter().search(keyword);
        }
    };

    public static ContactSearchFragment newInstance(String tenantId) {
        ContactSearchFragment fragment = new ContactSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TENANT_ID, tenantId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_con_search;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        tenantId = getArguments().getString(ARG_TENANT_ID);
        edtSearch = getRootView().findViewById(R.id.base_edt_search);
        getRootView().findViewById(R.id.base_tv_search_cancel).setOnClickListener(v -> {
            hideSoftInput();
            pop();
        });
        RecyclerView rcvList = getRootView().findViewById(R.id.rcv_list);
        mAdapter = new ContactSearchAdapter(getContext(), mData);
        mAdapter.setView(this);
        mAdapter.setOnItemClickListener(this::onItemClick);
        mAdapter.setOnCheckClickListener(this::onCheckClick);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "ab" quickly posts a search for "a", cancels it on "b" and posts
                // one for "ab", so only "ab" is searched, 400 ms after the last key.
                handler.removeCallbacks(searchRunnable);
                if (s.length() > 0) {
                    handler.postDelayed(searchRunnable, 400);
                } else {
                    // Clearing empties the list at once; a reply still on its way for the old
                    // keyword is then dropped by the keyword check in onContactSearch.
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        edtSearch.requestFocus();
        showSoftInput(edtSearch);
    }

    private void onItemClick(int position) {
        ContactSearch.Employee employee = mData.get(position);
        // The "load" row holds no real colleague; it fetches the next page for the current text.
        if ("load".equals(employee.getEmployeeId())) {
            getPresenter().loadMore(edtSearch.getText().toString());
            return;
        }
        SelectStatus status = getSelectStatus(employee.getUserId(), employee.getEmployeeId());
        // Fixed or unpickable colleagues ignore row taps; otherwise the tap flips the selection.
        if (status == SelectStatus.SELECTED || status == SelectStatus.UN_SELECTED) {
            onCheckClick(position, status == SelectStatus.UN_SELECTED);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onCheckClick(int position, boolean checked) {
        ContactSearch.Employee employee = mData.get(position);
        if (checked) {
            selectUser(employee.getUserId(), employee.getEmployeeId(), employee.getEmployeeNum(),
                    employee.getEmployeeName(), employee.getAvatar());
        } else {
            unSelectUser(employee.getUserId(), employee.getEmployeeId());
        }
    }

    @Override
    public void onContactSearch(boolean success, ContactSearch<ContactSearch.Employee> contactSearch, String keyword,
                                boolean loadMore, boolean more, String message) {
        // A reply for a keyword the field no longer holds is discarded, so a slow earlier search
        // cannot overwrite newer results.
        if (!keyword.equals(edtSearch.getText().toString())) {
            return;
        }
        if (!success) {
            Toast(message);
            return;
        }
        // A first page replaces the list. A next page first removes the trailing "load" row so it
        // ends up after the new rows, e.g. [A, B, load] plus page [C] with more false gives [A, B,
        // C].
        if (!loadMore) {
            mData.clear();
        } else if (!mData.isEmpty() && "load".equals(mData.get(mData.size() - 1).getEmployeeId())) {
            mData.remove(mData.size() - 1);
        }
        if (contactSearch.getContent() != null) {
            for (ContactSearch.Employee employee : contactSearch.getContent()) {
                // With no tenant every result is kept; otherwise other tenants' results are
                // skipped, so a page may add fewer rows than the server sent.
                if (StringUtils.isEmpty(tenantId) || tenantId.equals(employee.getTenantId())) {
                    mData.add(employee);
                }
            }
        }
        if (more) {
            ContactSearch.Employee loadRow = new ContactSearch.Employee();
            loadRow.setEmployeeId("load");
            mData.add(loadRow);
        }
        mAdapter.notifyDataSetChanged(keyword);
    }

    @Override
    public void onDestroyView() {
        // The pending search is cancelled so it cannot run after the view and its field are gone.
        handler.removeCallbacks(searchRunnable);
        super.onDestroyView();
    }

    @Override
    protected ContactSearchFragPresenter createPresenter() {
        return new ContactSearchFragPresenter();
    }

    @Override
    protected IContactSearchFragment createView() {
        return this;
    }
}
