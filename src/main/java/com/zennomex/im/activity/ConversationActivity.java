/*
 * Runs a one-to-one (type 1) or group (type 2) chat screen built in code: a header bar, a message
 * list with a "load earlier" header row, and a container for the input fragment. History comes
 * from HandIM in pages of 20, each page inserted above what is shown. The input fragment calls
 * back into onSendText, onSendFiles and onAt; each send adds its message when sending starts and
 * redraws it on later states. For groups the screen also follows group info through RxBus and pops
 * up the first unread bulletin. A long press starts a forward selection that the header's right
 * text or the back key ends.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.OpenFileUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.HandIM;
import com.zennomex.im.MessageCallback;
import com.zennomex.im.R;
import com.zennomex.im.ResultCallback;
import com.zennomex.im.fragment.ConversationInputFragment;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.net.ApiService;
import com.zennomex.im.widget.BulletDialog;
import com.zennomex.im.widget.adapter.MessageListAdapter;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A chat with a user (type 1) or a group (type 2): its messages, newest at the bottom, earlier
 * pages on demand, and an input bar to send text or files.
 */
public class ConversationActivity extends BaseActivity implements MessageListAdapter.OnItemHandlerListener, ConversationInputFragment.Host {

    /**
     * Intent extra keys shared by startActivity and onBindView.
     */
    private static final String EXTRA_TARGET_ID = "extra_target_id";
    private static final String EXTRA_TARGET_NAME = "extra_target_name";
    private static final String EXTRA_CONVERSATION_TYPE = "extra_conversation_type";
    /**
     * History page size; a page shorter than this hides the load-earlier row.
     */
    private static final int PAGE = 20;
    /**
     * Request code for GroupAtActivity; onActivityResult ignores any other code.
     */
    private static final int REQUEST_AT = 1;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private HeaderBar headerBar;
    private ListView list;
    private TextView tvEarlier;
    private MessageListAdapter adapter;
    /**
     * Created with the activity and put into the container in onBindView; onActivityResult inserts
     * mention text into it.
     */
    private final ConversationInputFragment input = new ConversationInputFragment();
    private String targetId;
    private int type;
    /**
     * True while messages are picked for forwarding; it blocks repeated long presses and changes
     * what back does.
     */
    private boolean selecting;

    public static void startActivity(Context context, String targetId, String name, int type) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_TARGET_NAME, name);
        intent.putExtra(EXTRA_CONVERSATION_TYPE, type);
        // A start from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no calling task to join.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
        page.addView(headerBar);
        list = new ListView(this);
        list.setId(R.id.list);
        tvEarlier = new TextView(this);
        tvEarlier.setId(R.id.him_load_earlier);
        tvEarlier.setText(R.string.him_load_earlier);
        tvEarlier.setPadding(0, 24, 0, 24);
        tvEarlier.setGravity(android.view.Gravity.CENTER);
        // The load-earlier row is a list header, so it scrolls above the oldest message and is not
        // one of the adapter's items. List positions are therefore one higher than adapter
        // indexes.
        list.addHeaderView(tvEarlier);
        // Height 0 with weight 1 lets the list take all the space between the header bar and the
        // input container.
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        FrameLayout input = new FrameLayout(this);
        input.setId(R.id.flt_container);
        page.addView(input);
        return page;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        // A missing type defaults to 1, a one-to-one chat.
        type = getIntent().getIntExtra(EXTRA_CONVERSATION_TYPE, 1);
        headerBar.setTitle(getIntent().getStringExtra(EXTRA_TARGET_NAME));
        adapter = new MessageListAdapter(this);
        adapter.setOnItemHandlerListener(this);
        adapter.setOnImageClickListener(this::onImageClick);
        adapter.setOnFileClickListener(this::onFileClick);
        list.setAdapter(adapter);
        tvEarlier.setOnClickListener(v -> loadEarlier());
        // Group chats only: the group-info icon, the group-info listener, the cached info with a
        // refresh, and the bulletin check.
        if (type == 2) {
            headerBar.setIvRightIcon(R.drawable.base_default_icon);
            headerBar.setIvRightIconEnable(true);
            headerBar.setIvRightClickListener(v -> GroupInfoActivity.startActivity(this, targetId));
            disposables.add(RxBus.get().register(IMGroupInfo.class, AndroidSchedulers.mainThread(), info -> {
                // Both ids pass through Utils.de with the same key, so only this group's events
                // update the adapter.
                if (Utils.de(targetId, "hipsmsg").equals(Utils.de(info.getId(), "hipsmsg"))) {
                    adapter.setGroupInfo(info);
                    adapter.notifyDataSetChanged();
                }
            }));
            // Cached info is used at once, so receipts can draw before the refresh answers.
            adapter.setGroupInfo(HandIM.getInstance().getGroupInfo(targetId));
            // the members may have changed since the group was kept: the count of the receipts
            HandIM.getInstance().refreshGroupInfo(targetId);
            showNewBulletin();
        }
        // Puts the input fragment into the container whose id was set in setLayout.
        loadRootFragment(R.id.flt_container, input);
        // The header's right text serves as the forward button once a long press has labelled it.
        headerBar.setTvRightClickListener(v -> forwardSelected());
        // A null cursor asks for the newest page and scrolls to the bottom once it arrives.
        load(null);
    }

    /**
     * The newest bulletin the user has not read yet pops up over the chat.
     */
    private void showNewBulletin() {
        // Fetches this group's bulletins; any failure is ignored and no dialog shows.
        ApiService api = RetrofitClient.getInstance().getService(ApiService.class);
        disposables.add(api.getBullets(targetId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bullets -> {
                    String me = HandIM.getInstance().getUserId();
                    for (Bullet bullet : bullets) {
                        boolean read = false;
                        if (bullet.getReadUsers() != null) {
                            // A bulletin counts as read when the current user's id equals any
                            // reader's id.
                            for (Bullet.User user : bullet.getReadUsers()) read |= me.equals(user.id);
                        }
                        // Only the first unread bulletin in list order pops up; the return after
                        // show() stops the scan, so one call shows at most one dialog.
                        if (!read) {
                            BulletDialog.newInstance(this, bullet, new BulletDialog.OnClickListener() {
                                @Override
                                public void onKnowClick(android.app.Dialog dialog, View v, String id) {
                                    dialog.dismiss();
                                    // Marks the bulletin read after the dialog closes; both the
                                    // result and any error are ignored.
                                    disposables.add(api.readBullet(targetId, id).subscribeOn(Schedulers.io())
                                            .subscribe(b -> { }, e -> { }));
                                }

                                @Override
                                public void onMoreClick(android.app.Dialog dialog, String id) {
                                    dialog.dismiss();
                                    // Opens the full bulletin list of this group.
                                    BulletListActivity.startActivity(ConversationActivity.this, targetId, false);
                                }

                                @Override
                                public void onReadNumClick(View v, String id) {
                                    // Opens the read and unread lists for the bulletin whose id
                                    // the dialog passes.
                                    BulletReadListActivity.startActivity(ConversationActivity.this, targetId, id);
                                }
                            }).show();
                            return;
                        }
                    }
                }, throwable -> { }));
    }

    private void load(Long before) {
        showLoading();
        // before is the send time of the oldest message shown, so each call asks for up to PAGE
        // messages older than it.
        HandIM.getInstance().getHistoryMessages(targetId, type, before, PAGE, new ResultCallback<ArrayList<MessageType>>() {
            @Override
            public void onSuccess(int requestId, ArrayList<MessageType> messages) {
                dismissLoading();
                // earlier pages go above what is shown; a short page means nothing is left
                for (int i = messages.size() - 1; i >= 0; i--) {
                    // Inserting at 0 from the last item backwards keeps the page's own order: for
                    // a page [m1, m2, m3], m3 goes in first, then m2 above it, then m1 on top.
                    adapter.add(messages.get(i), 0);
                }
                // Example: a full page of 20 keeps the row visible; a page of 7 hides it.
                tvEarlier.setVisibility(messages.size() < PAGE ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                // Only the first load jumps to the bottom. Because of the header row, position
                // getCount() is the last message: with 20 messages, list positions run 0 to 20.
                if (before == null) list.setSelection(adapter.getCount());
            }

            @Override
            public void onError(int requestId, String errorMessage) {
                dismissLoading();
                Toast(errorMessage);
            }
        });
    }

    private void loadEarlier() {
        // The adapter's first item is the oldest message shown, and its send time is the cursor
        // for the next page; with no messages nothing loads.
        MessageType first = adapter.getItem(0);
        if (first != null) load(first.getSendTime());
    }

    @Override
    public void onSendText(String text) {
        HTextMessage message = new HTextMessage();
        message.setText(text);
        send(message);
    }

    @Override
    public void onSendFiles(ArrayList<File> files) {
        // Each file becomes its own message, sent in list order with its own callback.
        for (File file : files) {
            HFileMessage message = new HFileMessage();
            message.setLocalPath(file.getAbsolutePath());
            message.setFileName(file.getName());
            message.setFileSize(file.length());
            send(message);
        }
    }

    private void send(MessageType message) {
        HandIM.getInstance().sendMessage(message, targetId, type, new MessageCallback() {
            @Override
            public void onSending(MessageType m) {
                // The message is added as soon as sending begins, so it shows before the server
                // answers; later states only redraw it.
                adapter.add(m);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSend(MessageType m) {
            }

            @Override
            public void onSent(MessageType m) {
                adapter.notifyDataSetChanged();
                // Once sent, the message is also handed to HandIM.onNewMessageReceive, the same
                // entry used for received ones.
                HandIM.getInstance().onNewMessageReceive(m);
            }

            @Override
            public void onError(MessageType m) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Collects every image message in list order, and index is where the tapped one falls among
     * them. Example: for items text, image, text, image and a tap at position 3, images holds two
     * entries and index is 1. The match is by identity, not equals.
     */
    private void onImageClick(int position) {
        ArrayList<HImageMessage> images = new ArrayList<>();
        int index = 0;
        for (MessageType m : adapter.getData()) {
            if (m instanceof HImageMessage) {
                if (m == adapter.getItem(position)) index = images.size();
                images.add((HImageMessage) m);
            }
        }
        PicturePagerActivity.startActivity(this, index, images, true);
    }

    /**
     * A file of the chat comes down through the file service once, then opens.
     */
    private void onFileClick(int position) {
        // A file with no URL does nothing.
        String url = ((HFileMessage) adapter.getItem(position)).getUrl();
        if (StringUtils.isEmpty(url)) return;
        // The download address is made from the file service, the current access token and the
        // encoded file URL; the same string is the key for the local copy.
        String uri = "https://im-server.example:9443/hfle/v1/files/redirect-url?bucketName=hipsimfile&access_token="
                + Hippius.getAccessToken() + "&url=" + Uri.encode(url);
        // A path stored earlier under the same address opens directly, with no download.
        String path = FileUtils.getLocalPath(uri);
        if (path != null) {
            OpenFileUtil.openFileByPath(this, path);
            return;
        }
        showLoading();
        // Downloads into the external cache directory; onCompleted stores key to path, so the next
        // tap opens the local file.
        RetrofitDownload2Client.getInstance().downloadFile(uri, Utils.getExternalCacheDir().getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onProgress(String key, int progress) {
            }

            @Override
            public void onCompleted(String key, String path) {
                dismissLoading();
                FileUtils.addLocalPath(key, path);
                OpenFileUtil.openFileByPath(ConversationActivity.this, path);
            }

            @Override
            public void onPause(String key) {
            }

            @Override
            public void onError(String key, String error) {
                dismissLoading();
                Toast(error);
            }
        });
    }

    @Override
    public void onAt() {
        // Mentions work only in group chats; in a one-to-one chat the call does nothing.
        if (type == 2) GroupAtActivity.startActivityForResult(this, targetId, REQUEST_AT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns for other request codes, a cancel, or no data.
        if (requestCode != REQUEST_AT || resultCode != RESULT_OK || data == null) return;
        // after the "@" typed: the names, each further one with its own "@"
        ArrayList<String> names = new ArrayList<>();
        // Mentioning everyone inserts one localized name in place of the member names.
        if (data.getBooleanExtra("EXTRA_AT_ALL", false)) {
            names.add(getString(R.string.him_at_all));
        } else {
            ArrayList<IMGroupInfo.User> users = data.getParcelableArrayListExtra("EXTRA_AT_LIST");
            for (IMGroupInfo.User user : users) names.add(user.getName());
        }
        // Example: picked members A and B insert "A @B " after the "@" already typed.
        input.insert(TextUtils.join(" @", names) + " ");
    }

    @Override
    public void onWarningViewClick(int position, MessageType data, View v) {
        // a message that failed goes again
        adapter.getData().remove(data);
        // The message is removed first, and send() adds it again on onSending, so it shows once,
        // at the bottom.
        send(data);
    }

    @Override
    public void onPortraitViewClick(int position, MessageType data, String nameInContext, View v) {
    }

    @Override
    public void onReceiptViewClick(int position, MessageType data, View v) {
        // A receipt tap opens the read list for this message in this chat.
        GroupMsgReadListActivity.startActivity(this, targetId, data);
    }

    /**
     * A long press picks messages to pass on: the pressed one, and those ticked after it.
     */
    @Override
    public void onItemLongClick(int position, MessageType data, View v) {
        // A long press during selection is ignored, so only the first one starts it.
        if (selecting) return;
        selecting = true;
        adapter.updateSelectStatus(true);
        // The pressed message is the first one selected.
        adapter.addSelected(position);
        headerBar.setTvRightText(R.string.him_forward);
    }

    private void forwardSelected() {
        // Taken before leaveSelection, which clears the adapter's selection mode.
        ArrayList<MessageType> selected = adapter.getSelectedList();
        leaveSelection();
        // With nothing selected, the mode just ends.
        if (!selected.isEmpty()) MsgResendActivity.startActivity(this, selected);
    }

    private void leaveSelection() {
        // Clears the flag, the adapter's selection mode and the forward label together.
        selecting = false;
        adapter.updateSelectStatus(false);
        headerBar.setTvRightText("");
    }

    @Override
    public void onBackPressedSupport() {
        // During selection, back only ends the selection; the next back closes the screen.
        if (selecting) {
            leaveSelection();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the bus listener and the bulletin requests.
        disposables.clear();
        super.onDestroy();
    }
}
