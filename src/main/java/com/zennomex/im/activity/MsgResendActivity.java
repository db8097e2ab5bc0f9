/*
 * Picks where to forward messages. onBindView collects the messages from the intent: one message,
 * a list, or a link card built from route extras. If there are none, the page closes; otherwise
 * the user's conversations are loaded into the list. A tap on a row, or the right header button
 * once multi-select is on, passes the messages and the adapter's selected conversations to
 * showSendDialog from BaseResendActivity. onCheck keeps the header button showing how many rows
 * are ticked, and the pending request is disposed in onDestroy.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.adapter.ConListAdapter;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.net.ApiService;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Forwarding a message to chats: the user's conversations, one tapped or several ticked. Reached
 * by startActivity with a message, or at /him/msgresend with a link card (coverUrl, msgUrl,
 * title, summary, tenantId, forward).
 */
@Route(path = "/him/msgresend")
public class MsgResendActivity extends BaseResendActivity<BasePresenter<IBaseActivity>, IBaseActivity> implements IMsgResendAct {

    private static final String EXTRA_MESSAGE = "extra_message";
    private static final String EXTRA_MESSAGES = "extra_messages";

    /**
     * Filled only by the conversations request; the adapter reads this same list.
     */
    private final ArrayList<ConversationInfo> conversations = new ArrayList<>();
    /**
     * The messages to forward; fixed once onBindView has run.
     */
    private final ArrayList<MessageType> messages = new ArrayList<>();
    private HeaderBar headerBar;
    private RecyclerView rcvList;
    private ConListAdapter adapter;
    private Disposable disposable;

    public static void startActivity(Context context, MessageType message) {
        Intent intent = new Intent(context, MsgResendActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as a service or the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Forwards several messages, each on its own.
     */
    public static void startActivity(android.app.Activity activity, ArrayList<MessageType> messages) {
        Intent intent = new Intent(activity, MsgResendActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MESSAGES, messages);
        activity.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected Object setLayout() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.him_forward_to);
        headerBar.setTvRightText(R.string.him_multi_select);
        page.addView(headerBar);
        rcvList = new RecyclerView(this);
        rcvList.setId(R.id.rcv_list);
        page.addView(rcvList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        MessageType message = intent.getParcelableExtra(EXTRA_MESSAGE);
        // The card is built only when no single message came in and the route extras include
        // msgUrl. Its tenant comes from the tenantId extra.
        if (message == null && intent.hasExtra("msgUrl")) {
            HRichTextMessage card = new HRichTextMessage(intent.getStringExtra("coverUrl"), intent.getStringExtra("msgUrl"),
                    intent.getStringExtra("title"), intent.getStringExtra("summary"), intent.getStringExtra("forward"));
            card.setTenantId(intent.getStringExtra("tenantId"));
            message = card;
        }
        ArrayList<MessageType> several = intent.getParcelableArrayListExtra(EXTRA_MESSAGES);
        // A single message wins; a list passed alongside it is ignored.
        if (message != null) {
            messages.add(message);
        } else if (several != null) {
            messages.addAll(several);
        }
        // With nothing to forward, the page closes before any view or request is set up.
        if (messages.isEmpty()) {
            finish();
            return;
        }
        adapter = new ConListAdapter(this, conversations, this);
        adapter.setOnItemClickListener(position -> showSendDialog(messages, adapter.getSelectedList()));
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(adapter);
        headerBar.setTvRightClickListener(v -> {
            // The first tap switches the list into multi-select and relabels the button with a
            // count of zero. Later taps send only if at least one conversation is ticked;
            // otherwise they do nothing.
            if (!adapter.isSelectAble()) {
                adapter.setSelectAble(true);
                onCheck(null, false);
            } else if (!adapter.getSelectedList().isEmpty()) {
                showSendDialog(messages, adapter.getSelectedList());
            }
        });
        showLoading();
        disposable = RetrofitClient.getInstance().getService(ApiService.class).getConversations()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    dismissLoading();
                    // Cleared first so that a repeated load does not duplicate rows.
                    conversations.clear();
                    conversations.addAll(list);
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    dismissLoading();
                    Toast(Utils.getError(throwable)[1]);
                });
    }

    @Override
    public void onCheck(ConversationInfo info, boolean checked) {
        // Both arguments are ignored; the label always reflects the adapter's current selection
        // size. For example, three ticked conversations fill the count in him_confirm_num with 3.
        headerBar.setTvRightText(String.format(Utils.getString(R.string.him_confirm_num), adapter.getSelectedList().size()));
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }
}
