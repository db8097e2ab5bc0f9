/*
 * Runs the contact search screen: typing in the search box waits for a 400 ms pause on the
 * main-thread handler, then asks the presenter to search, and results come back through
 * onContactSearch and onUnitSearch. Those callbacks keep separate employee and unit lists, and
 * mergeData rebuilds the single employeeUnits list the result adapter shows: a unit section, an
 * optional divider, then an employee section, each headed by a title with its total count.
 * Reaching the bottom or tapping a load-more row fetches the next page, or, in the all-results
 * mode, opens a new copy of this screen narrowed to contacts or units. Past search terms come from
 * the presenter and appear as tappable tags while the box is empty.
 */
package com.lorreno.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.lorreno.contact.adapter.ContactSearchAdapter;
import com.lorreno.contact.adapter.OnItemLongClickListener;
import com.lorreno.contact.presenter.ContactSearchActPresenter;
import com.dynatrace.android.callback.Callback;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.adpter.SearchHistoryAdapter;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.EmployeeUnit;
import com.zennomex.baselibrary.contact.adpter.OnItemClickListener;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.UnitDialog;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportHelper;

public class ContactSearchActivity extends BaseActivity<ContactSearchActPresenter, IContactSearchActivity>
        implements IContactSearchActivity {
    /**
     * Search modes passed through EXTRA_TYPE; TYPE_ALL is also what readIntent falls back to, and
     * only in TYPE_ALL does a load-more row open a narrowed screen instead of paging here.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_CONTACT = 1;
    public static final int TYPE_UNIT = 2;

    private static final String TAG = "ContactSearchActivity";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_KEYWORD = "extra_keyword";

    @BindView(R2.id.catl_rlt_bar)
    RelativeLayout rltBar;
    @BindView(R2.id.catl_edt_search)
    EditText edtSearch;
    @BindView(R2.id.catl_ll_history)
    LinearLayout llHistory;
    @BindView(R2.id.catl_rcv_search_history)
    RecyclerView rcvSearchHistory;
    @BindView(R2.id.catl_rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.catl_border_top)
    View borderTop;
    @BindView(R2.id.catl_progress_bar)
    ProgressBar progressBar;
    @BindView(R2.id.catl_iv_search)
    ImageView ivSearch;
    @BindView(R2.id.catl_empty_view)
    EmptyView emptyView;

    /**
     * Both adapters are built over the lists below, so those lists must be changed in place and
     * followed by a notify call rather than replaced.
     */
    private SearchHistoryAdapter searchHistoryAdapter;
    private ContactSearchAdapter contactSearchAdapter;

    private ArrayList<String> tags = new ArrayList<>();
    /**
     * employees and units grow across load-more pages; employeeUnits is derived from them by
     * mergeData and is the list the result adapter draws.
     */
    private ArrayList<ContactSearch.Employee> employees = new ArrayList<>();
    private ArrayList<ContactSearch.Unit> units = new ArrayList<>();
    private ArrayList<EmployeeUnit> employeeUnits = new ArrayList<>();

    /**
     * Created in onBindView before the keyword is set, because setting text posts the delayed
     * search on it.
     */
    private Handler handler;

    /**
     * Totals from the latest reply for each kind, shown in the section titles; they can be larger
     * than the number of rows loaded so far.
     */
    private int totalEmpNum, totalUnitNum;
    private String keyword;
    private int type;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ContactSearchActivity.class));
    }

    /**
     * With a non-empty keyword the new screen fills the box on start, which starts a search
     * through the text watcher.
     */
    public static void startActivity(Activity activity, int type, String keyword) {
        Intent intent = new Intent(activity, ContactSearchActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent runs first so the presenter receives the mode and keyword is known for the
        // check below.
        readIntent();
        getPresenter().setType(type);
        handler = new Handler(getMainLooper());
        startAnimator();
        init();
        // Setting the text fires onSearchChanged, so a passed-in keyword starts a search 400 ms
        // later without typing; the keyboard is kept hidden in that case.
        if (!StringUtils.isEmpty(keyword)) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            edtSearch.setText(keyword);
            edtSearch.setSelection(keyword.length());
        }
    }

    private void readIntent() {
        // A missing type gives 0, which is TYPE_ALL; keyword is null when its extra is absent.
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
    }

    /**
     * The progress bar and the search icon share one spot, so exactly one of them is visible.
     */
    private void showProgress(boolean isShow) {
        progressBar.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        ivSearch.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
    }

    private void init() {
        SupportHelper.showSoftInput(edtSearch);

        // History is loaded once here into the shared tags list; the history block stays hidden
        // when it has no entries.
        tags.addAll(getPresenter().getHistorySearch());
        llHistory.setVisibility(tags.size() > 0 ? View.VISIBLE : View.GONE);

        // Row direction with wrapping lets the history tags flow onto further lines as they fill
        // the width.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rcvSearchHistory.setLayoutManager(flexboxLayoutManager);

        searchHistoryAdapter = new SearchHistoryAdapter(this, tags);
        searchHistoryAdapter.setOnItemClickListener(onItemClickListener);
        rcvSearchHistory.setAdapter(searchHistoryAdapter);

        contactSearchAdapter = new ContactSearchAdapter(this, employeeUnits);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(contactSearchAdapter);
        rcvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops at the end of the list, the next page is requested for the
                // current box text.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    // In TYPE_UNIT the next unit page is requested; any other mode, TYPE_ALL
                    // included, pages employees.
                    showProgress(true);
                    if (type == TYPE_UNIT) {
                        getPresenter().loadMoreUnit(edtSearch.getText().toString());
                    } else {
                        getPresenter().loadMore(edtSearch.getText().toString());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        contactSearchAdapter.setOnItemClickListener(onContactItemClickListener);
    }

    /**
     * The presenter clears history through the same tags list the adapter holds, so a notify is
     * enough to redraw it.
     */
    @OnClick(R2.id.catl_tv_delete)
    void onDeleteClick() {
        getPresenter().clearHistorySearch(tags);
        searchHistoryAdapter.notifyDataSetChanged();
        llHistory.setVisibility(View.GONE);
    }

    /**
     * Tapping a tag puts its text in the box; the text watcher then runs the search after the
     * usual delay.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            edtSearch.setText(tags.get(position));
            edtSearch.setSelection(tags.get(position).length());
        }
    };

    private OnItemLongClickListener onContactItemClickListener = new OnItemLongClickListener() {
        @Override
        public void onItemClick(int position) {
            ContactSearchActPresenter presenter = getPresenter();
            // Any tap on a result row first records the current box text in history and refreshes
            // the tag list.
            presenter.putHistorySearch(tags, edtSearch.getText().toString());
            searchHistoryAdapter.notifyDataSetChanged();
            // item types: 0 employee, 1 unit, 3 load more
            if (employeeUnits.get(position).getType() == 0) {
                ContactSearch.Employee item = employeeUnits.get(position).getEmployee();
                CatlEmployeeActivity.startActivity(ContactSearchActivity.this,
                        item.getUserId(), item.getTenantId(), item.getEmployeeId(),
                        item.getEmployeeName(), false);
            } else if (employeeUnits.get(position).getType() == 1) {
                ContactSearch.Unit item = employeeUnits.get(position).getUnit();
                ContactActivity.startActivity(ContactSearchActivity.this,
                        item.getTenantId(), item.getUnitId());
            } else if (employeeUnits.get(position).getType() == 3) {
                onLoadMore(employeeUnits.get(position).getLoadMore(), edtSearch.getText().toString());
            }
        }

        // LoadMore type 0 means employees and any other value means units; in TYPE_ALL the tap
        // opens a new screen limited to that kind with the same keyword, while a narrowed screen
        // fetches the next page in place.
        private void onLoadMore(EmployeeUnit.LoadMore loadMore, String keyword) {
            if (loadMore.getType() == 0) {
                if (type == TYPE_ALL) {
                    startActivity(ContactSearchActivity.this, TYPE_CONTACT, keyword);
                } else {
                    showProgress(true);
                    getPresenter().loadMore(edtSearch.getText().toString());
                }
            } else {
                if (type == TYPE_ALL) {
                    startActivity(ContactSearchActivity.this, TYPE_UNIT, keyword);
                } else {
                    showProgress(true);
                    getPresenter().loadMoreUnit(edtSearch.getText().toString());
                }
            }
        }

        @Override
        public void onItemLongClick(int position) {
            if (employeeUnits.get(position).getType() == 0) {
                EmployeeUnit employeeUnit = employeeUnits.get(position);
                UnitDialog dialog = UnitDialog.newInstance(ContactSearchActivity.this, employeeUnit.getEmployee());
                dialog.show();
            }
        }
    };

    @Override
    public void onContactSearch(boolean isSuccess, ContactSearch contactSearch, String keyword, String error, boolean isLoadMore) {
        showProgress(false);
        if (isSuccess && keyword.equals(edtSearch.getText().toString())) {
            if (!isLoadMore) {
                employees.clear();
            }
            totalEmpNum = contactSearch.getTotalElements();
            employees.addAll(contactSearch.getContent());
            mergeData();
            borderTop.setVisibility(employeeUnits.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            contactSearchAdapter.notifyDataSetChanged(edtSearch.getText().toString());
        } else if (!isSuccess) {
            // Errors are shown whatever keyword the failed reply was for.
            Toast(error);
        }
    }

    @Override
    public void onUnitSearch(boolean isSuccess, ContactSearch<ContactSearch.Unit> contactSearch, String keyword, String error, boolean isLoadMore) {
        showProgress(false);
        if (!isLoadMore) {
            units.clear();
        }
        if (isSuccess && keyword.equals(edtSearch.getText().toString())) {
            totalUnitNum = contactSearch.getTotalElements();
            units.addAll(contactSearch.getContent());
            mergeData();
            borderTop.setVisibility(employeeUnits.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            contactSearchAdapter.notifyDataSetChanged(edtSearch.getText().toString());
        } else if (!isSuccess) {
            Toast(error);
        }
    }

    /**
     * Rebuilds the shown list from both sources; for example, 2 units and 3 employees give a
     * title, 2 unit rows, a divider, a title and 3 employee rows, 8 rows in all. The empty view
     * shows only when no rows result.
     */
    private void mergeData() {
        employeeUnits.clear();
        addUnits();
        addDivider();
        addEmployees();
        emptyView.setVisibility(employeeUnits.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void addUnits() {
        if (units.size() <= 0) {
            return;
        }
        EmployeeUnit title = new EmployeeUnit();
        title.setTitle(new EmployeeUnit.Title(Utils.getString(R.string.base_unit), totalUnitNum));
        employeeUnits.add(title);

        for (ContactSearch.Unit unit: units) {
            EmployeeUnit employeeUnit = new EmployeeUnit();
            employeeUnit.setUnit(unit);
            employeeUnits.add(employeeUnit);
        }
    }

    private void addDivider() {
        // An EmployeeUnit with nothing set is added between the sections only when both have rows.
        if (employees.size() > 0 & units.size() > 0) {
            EmployeeUnit divider = new EmployeeUnit();
            employeeUnits.add(divider);
        }
    }

    private void addEmployees() {
        if (employees.size() <= 0) {
            return;
        }
        EmployeeUnit title = new EmployeeUnit();
        title.setTitle(new EmployeeUnit.Title(Utils.getString(R.string.base_employee), totalEmpNum));
        employeeUnits.add(title);

        for (ContactSearch.Employee employee : employees) {
            EmployeeUnit employeeUnit = new EmployeeUnit();
            employeeUnit.setEmployee(employee);
            employeeUnits.add(employeeUnit);
        }
    }

    @OnTextChanged(value = R2.id.catl_edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSearchChanged(Editable editable) {
        // Any pending search is cancelled first, so a burst of keystrokes ends in one search for
        // the final text.
        handler.removeCallbacks(runnable);
        if (editable.toString().length() > 0) {
            llHistory.setVisibility(View.GONE);
            // debounce: search only after input pauses
            handler.postDelayed(runnable, 400);
        } else {
            // Emptying the box brings back the history and blanks the result rows, but employees
            // and units are not cleared here.
            llHistory.setVisibility(tags.size() > 0 ? View.VISIBLE : View.GONE);
            employeeUnits.clear();
            contactSearchAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R2.id.catl_tv_cancel)
    void onCancelClick() {
        hideSoftInput(edtSearch);
        onBackPressedSupport();
    }

    /**
     * Reads the box when it runs, not when it was posted, so it always searches the latest text.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            onSearch(edtSearch.getText().toString());
        }
    };

    private void onSearch(String keyword) {
        showProgress(true);
        getPresenter().search(keyword);
    }

    private void startAnimator() {
        // Both views slide to zero translation over 200 ms.
        rltBar.animate().translationX(0).setDuration(200).start();
        llHistory.animate().translationY(0).setDuration(200).start();
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_search;
    }

    @Override
    protected ContactSearchActPresenter createPresenter() {
        return new ContactSearchActPresenter();
    }

    @Override
    protected IContactSearchActivity createView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to Callback before calling the superclass.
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
