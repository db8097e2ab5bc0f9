/*
 * Shows one group member's messages. setLayout builds a header titled with the member's name above
 * a list. onBindView requests the group's history once, keeps only the entries whose sender
 * matches the member, and fills the shared messages list that the adapter reads. A tap on an entry
 * hands its timestamp to MsgRecordActivity, so the group record opens at that message. The request
 * is held in disposable and dropped in onDestroy.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.adapter.MemberHistoryAdapter;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.net.ApiService;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The messages one member sent in a group, newest first; a tap opens the chat at that message.
 */
public class MemberHistoryActivity extends BaseActivity {

    private static final String EXTRA_GROUP_ID = "extra_group_id";
    private static final String EXTRA_USER = "extra_user";

    /**
     * This list is owned here and handed to the adapter by reference, so adding to it and then
     * calling notifyDataSetChanged is how the list on screen updates.
     */
    private final ArrayList<SearchMessage> messages = new ArrayList<>();
    private RecyclerView rcvList;
    private Disposable disposable;

    public static void startActivity(Activity activity, String groupId, IMGroupInfo.User user) {
        Intent intent = new Intent(activity, MemberHistoryActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_USER, user);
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
        HeaderBar headerBar = new HeaderBar(this);
        IMGroupInfo.User user = getIntent().getParcelableExtra(EXTRA_USER);
        headerBar.setTitle(user.getName());
        page.addView(headerBar);
        // rcvList is assigned here, not in onBindView, and onBindView relies on it already
        // existing.
        rcvList = new RecyclerView(this);
        rcvList.setId(R.id.rcv_list);
        // Height 0 with weight 1 makes the list take all the height left under the header.
        page.addView(rcvList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        String groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        IMGroupInfo.User user = getIntent().getParcelableExtra(EXTRA_USER);
        // The member's id and each message's sender id go through the same Utils.de call with the
        // same second argument, so the comparison below matches like with like.
        String userId = Utils.de(user.getUserId(), "hipspfm");
        MemberHistoryAdapter adapter = new MemberHistoryAdapter(this, messages);
        // Conversation type 2 is the same value MsgSearchActivity treats as a group.
        adapter.setOnItemClickListener(position -> MsgRecordActivity.startActivity(this, groupId, 2,
                messages.get(position).getImTimeStamp(), false));
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(adapter);
        showLoading();
        // This is a single request with fixed paging arguments and no load-more. Only the member's
        // messages among what this one call returns are ever shown.
        disposable = RetrofitClient.getInstance().getService(ApiService.class).searchHistory(groupId, 2, null, 0, 200)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    dismissLoading();
                    for (SearchMessage message : list) {
                        // A null userId matches nothing, which leaves the list empty rather than
                        // failing.
                        if (userId != null && userId.equals(Utils.de(message.getFromId(), "hipspfm"))) {
                            messages.add(message);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    dismissLoading();
                    // The text shown is the second element of the array returned by
                    // Utils.getError.
                    Toast(Utils.getError(throwable)[1]);
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the callbacks from touching the adapter or showing a toast after the
        // activity is gone.
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }
}
