/*
 * Shows a conversation's message record a page at a time. onBindView reads the target, type and
 * timestamp from the intent, wires up the list and load-more, and asks ConHistoryActPresenter for
 * the first page with an empty key. The presenter answers through onMsgList, which replaces or
 * appends to the shared messages list. Once, it scrolls to the message whose timestamp equals the
 * one requested. Pull-to-refresh is off, so only loading further pages is possible.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.im.R;
import com.zennomex.im.adapter.MemberHistoryAdapter;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.presenter.ConHistoryActPresenter;

import java.util.ArrayList;

/**
 * The record of one conversation, newest first, opened at the message sent at imTimeStamp.
 */
public class MsgRecordActivity extends BaseActivity<ConHistoryActPresenter, IConHistoryActivity> implements IConHistoryActivity {
    private static final String EXTRA_TARGET_ID = "extra_target_id";
    private static final String EXTRA_CONVERSATION_TYPE = "extra_conversation_type";
    private static final String EXTRA_TIME_STAMP = "extra_time_stamp";

    private final ArrayList<SearchMessage> messages = new ArrayList<>();
    private MemberHistoryAdapter adapter;
    private RecyclerView rcvList;
    private SmartRefreshLayout refreshLayout;
    private EmptyView emptyView;
    private String targetId;
    private int conversationType;
    private long imTimeStamp;
    /**
     * Set once the requested message has been found and scrolled to, so later pages do not move
     * the list again.
     */
    private boolean positioned;

    /**
     * The last argument is false at every call site; the record has no other mode.
     */
    public static void startActivity(Context context, String targetId, int conversationType, long imTimeStamp, boolean unused) {
        Intent intent = new Intent(context, MsgRecordActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_CONVERSATION_TYPE, conversationType);
        intent.putExtra(EXTRA_TIME_STAMP, imTimeStamp);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_activity_msg_record;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        // With no extras, the type falls back to 1 and the timestamp to 0.
        conversationType = getIntent().getIntExtra(EXTRA_CONVERSATION_TYPE, 1);
        imTimeStamp = getIntent().getLongExtra(EXTRA_TIME_STAMP, 0);
        rcvList = findViewById(R.id.rcv_list);
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyView = findViewById(R.id.empty_view);

        adapter = new MemberHistoryAdapter(this, messages);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(adapter);
        refreshLayout.setEnableRefresh(false);
        // Later pages use the same target, type and empty key as the first search.
        refreshLayout.setOnLoadMoreListener(layout -> getPresenter().loadMore(targetId, conversationType, ""));
        showLoading();
        getPresenter().search(targetId, conversationType, "");
    }

    @Override
    public void onMsgList(boolean isSuccess, ArrayList<SearchMessage> list, String errorMessage, boolean isLoadMore, String key) {
        dismissLoading();
        // Also called for the first page, where there is no load-more to finish.
        refreshLayout.finishLoadMore();
        if (!isSuccess) {
            Toast(errorMessage);
        } else {
            // A first-page result replaces the list; a load-more result is appended after what is
            // already shown.
            if (!isLoadMore) {
                messages.clear();
            }
            messages.addAll(list);
            adapter.notifyDataSetChanged();
            // Until a match is found, each result rescans the whole list. Example: the first page
            // holds 20 messages and none matches; after the next page the list holds 40, the match
            // at index 27 is scrolled to, and positioned prevents any further scrolling.
            if (!positioned) {
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getImTimeStamp() == imTimeStamp) {
                        positioned = true;
                        rcvList.scrollToPosition(i);
                        break;
                    }
                }
            }
        }
        // This check also runs after a failure, so an empty record shows the empty view even when
        // the request failed.
        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected ConHistoryActPresenter createPresenter() {
        return new ConHistoryActPresenter();
    }

    @Override
    protected IConHistoryActivity createView() {
        return this;
    }
}
