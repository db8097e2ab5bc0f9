/*
 * Shows the messages in one conversation that match a search text, and lets the user change the
 * text, page through more hits and open any hit. The launch extras fill targetId, conversationType
 * and the starting key. init searches for that key at once through ConHistoryActPresenter, and the
 * answers arrive in onMsgList. Later edits wait for a 300 ms pause on the main-thread handler
 * before searching again, and onLoadMore asks for more hits for the text now in the field.
 * onMsgList drops any answer whose key no longer matches the field, so only the newest query fills
 * the shared messages list that the adapter shows.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.MemberHistoryAdapter;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.presenter.ConHistoryActPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class ConversationHistoryActivity extends BaseActivity<ConHistoryActPresenter, IConHistoryActivity> implements IConHistoryActivity {

    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.edt_search)
    EditText edtSearch;
    @BindView(R2.id.tv_sb_history)
    TextView tvSBHistory;
    @BindView(R2.id.iv_clear)
    ImageView ivClear;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    private MemberHistoryAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is changed in place and the adapter notified, and the
     * field is never reassigned, so the adapter always sees the same instance.
     */
    private ArrayList<SearchMessage> messages = new ArrayList<>();

    /**
     * Extra keys shared by startActivity and readIntent; both sides must use the same constant.
     */
    private static String EXTRA_TARGET_NAME = "extra_target_name";
    private static String EXTRA_TARGET_ID = "extra_target_id";
    private static String EXTRA_CONVERSATION_TYPE = "extra_conversation_type";
    private static String EXTRA_KEY = "extra_key";

    private String targetName, targetId, key;
    private int conversationType;

    /**
     * key must not be null, because init calls key.length() on it.
     */
    public static void startActivity(Context context, String targetName, String targetId, int conversationType, String key) {
        Intent intent = new Intent(context, ConversationHistoryActivity.class);
        intent.putExtra(EXTRA_TARGET_NAME, targetName);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_CONVERSATION_TYPE, conversationType);
        intent.putExtra(EXTRA_KEY, key);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_conv_history;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();
    }

    /**
     * The first afterTextChanged is ignored; init writes the starting key into the field and
     * searches for it directly, so the debounce would otherwise repeat that search.
     */
    boolean first = true;
    private Handler handler;
    /**
     * Runs 300 ms after the last edit. Empty text clears the list without sending a request;
     * otherwise it searches for the text as it reads when the runnable runs, not when it was
     * posted.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (edtSearch.getText().toString().length() == 0) {
                messages.clear();
                mAdapter.notifyDataSetChanged();
            } else {
                getPresenter().search(targetId, conversationType, edtSearch.getText().toString());
            }
        }
    };

    @OnTextChanged(value = R2.id.edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onEditSearch(Editable s) {
        ivClear.setVisibility(s.toString().length() == 0 ? View.GONE : View.VISIBLE);
        if (first) {
            first = false;
            return;
        }

        // Removing the pending run before posting restarts the delay. Typing "a", "ab" and "abc"
        // less than 300 ms apart sends one search, for "abc".
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 300);
    }

    @OnClick(R2.id.iv_back)
    void onBackClick(View view) {
        onBackPressedSupport();
    }

    @OnClick(R2.id.iv_clear)
    void onClearClick(View view) {
        edtSearch.setText("");
    }

    private void readIntent(Intent intent) {
        targetId = intent.getStringExtra(EXTRA_TARGET_ID);
        targetName = intent.getStringExtra(EXTRA_TARGET_NAME);
        // Falls back to conversation type 1 when the extra is absent.
        conversationType = intent.getIntExtra(EXTRA_CONVERSATION_TYPE, 1);
        key = intent.getStringExtra(EXTRA_KEY);
    }

    private void init() {
        // Bound to the main looper, so the debounced search runs on the UI thread, where it reads
        // the field.
        handler = new Handler(getMainLooper());
        tvName.setText(targetName);
        // This setText fires the text watcher once, and the first flag absorbs that call.
        edtSearch.setText(key);
        // Puts the cursor after the starting key.
        edtSearch.setSelection(key.length());
        tvSBHistory.setText(String.format(Utils.getString(R.string.base_sb_history), targetName));

        // Only pull-up paging is used; pull-down refresh is turned off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        mAdapter = new MemberHistoryAdapter(this, messages);
        mAdapter.setOnItemClickListener(this::onItemClick);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(mAdapter);
        showLoading();
        // Initial search for the launch key; onMsgList dismisses the loading indicator.
        getPresenter().search(targetId, conversationType, key);
    }

    private void onItemClick(int pos) {
        // pos indexes messages, so the list must match what the adapter shows; the hit's IM
        // timestamp goes to MsgRecordActivity along with the conversation.
        MsgRecordActivity.startActivity(this, targetId, conversationType, messages.get(pos).getImTimeStamp(), false);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Pages with the text now in the field, which is also the text onMsgList compares each
        // answer against.
        getPresenter().loadMore(targetId, conversationType, edtSearch.getText().toString());
    }

    @Override
    protected ConHistoryActPresenter createPresenter() {
        return new ConHistoryActPresenter();
    }


    /**
     * Handles both fresh searches and pages. If the field reads "abc" when an answer for "ab"
     * arrives, the method returns at once and leaves the list and the loading state unchanged.
     */
    @Override
    public void onMsgList(boolean isSuccess, ArrayList<SearchMessage> _messages, String s, boolean isLoadMore, String key) {
        if (!edtSearch.getText().toString().equals(key)) {
            return;
        }
        refreshLayout.finishLoadMore();
        dismissLoading();
        // A failed fresh search empties the list; a failed page keeps the rows already shown.
        if (!isSuccess) {
            if (!isLoadMore) {
                messages.clear();
            }
        } else {
            // Pages are appended, while a fresh search replaces the whole list.
            if (isLoadMore) {
                messages.addAll(_messages);
            } else {
                messages.clear();
                messages.addAll(_messages);
            }
        }
        mAdapter.notifyDataSetChanged();
        // The empty view follows the list size after every accepted answer.
        emptyView.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected IConHistoryActivity createView() {
        return this;
    }

    /**
     * Each lifecycle override below reports to Callback before calling the superclass.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        Callback.onCreate(this);
        super.onCreate(bundle);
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
