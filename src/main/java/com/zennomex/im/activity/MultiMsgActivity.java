/*
 * Shows the messages bundled inside one forwarded multi-message as a read-only chat list.
 * onBindView reads the current user id, takes the message out of the intent and then runs init,
 * which marks each item as sent or received and fills the adapter. Tapping a file resolves it to a
 * redirect download URL and either opens a cached local copy or downloads it behind a progress
 * dialog, then records the cache entry. Tapping an image opens a pager over every image in the
 * list, starting at the tapped one.
 */
package com.zennomex.im.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.OpenFileUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HMultiMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.widget.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultiMsgActivity extends BaseActivity {
    /**
     * Key under which startActivity stores the parcelable and readIntent reads it back.
     */
    public static final String EXTRA_MULTI_MESSAGE = "extra_multi_message";

    private static final String TAG = "MultiMsgActivity";

    @BindView(R2.id.list)
    ListView listView;

    private HMultiMessage hMultiMessage;

    private MessageListAdapter mListAdapter;

    /**
     * Compared with each sender id in decorate; with the empty default, only messages whose sender
     * id is also empty count as sent.
     */
    private String mUserId;
    /**
     * A new dialog is created for each download that misses the cache, and the download callbacks
     * update and dismiss whichever dialog is newest.
     */
    private ProgressDialog progressDialog;

    public static void startActivity(Context context, HMultiMessage hMultiMessage) {
        Intent intent = new Intent(context, MultiMsgActivity.class);
        intent.putExtra(EXTRA_MULTI_MESSAGE, hMultiMessage);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_multi_msg;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Must be read before init, because decorate compares every sender against it.
        mUserId = SPConfig.getString("sp_userid", "");

        readIntent(getIntent());

        init();
    }

    private void readIntent(Intent intent) {
        hMultiMessage = intent.getParcelableExtra(EXTRA_MULTI_MESSAGE);
    }

    private MessageListAdapter.OnFileClickListener onFileClickListener = new MessageListAdapter.OnFileClickListener() {
        @Override
        public void onFileClick(int position) {
            // The position indexes the adapter's data, and the cast expects the adapter to report
            // file clicks only for file messages.
            HFileMessage hFileMessage = (HFileMessage) mListAdapter.getItem(position);
            open(hFileMessage.getUrl());
        }
    };

    private void init() {
        ArrayList<MessageType> datas = hMultiMessage.getMessageTypes();
        // Runs before addCollection so the adapter sees directions and thumbnail URIs on its first
        // render.
        decorate(datas);
        mListAdapter = new MessageListAdapter(this);
        mListAdapter.addCollection(datas);
        mListAdapter.setOnFileClickListener(onFileClickListener);
        listView.setAdapter(mListAdapter);
        mListAdapter.setOnImageClickListener(this::onImageClick);
    }

    private void open(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        // File service redirect that serves the file from the IM bucket
        String downloadUrl = "https://files.example:9443/"
                + "hfle/v1/files/redirect-url?bucketName="
                + "hipsimfile"
                + "&access_token="
                + Hippius.getAccessToken()
                + "&url="
                + Uri.encode(url);
        // The cache is keyed by the full download URL, the same key addLocalPath writes in
        // onCompleted. Because the access token is part of that key, a file cached under an older
        // token is downloaded again.
        String cachePath = FileUtils.getLocalPath(downloadUrl);
        if (cachePath != null) {
            OpenFileUtil.openFileByPath(MultiMsgActivity.this, cachePath);
            return;
        }

        progressDialog = new ProgressDialog(MultiMsgActivity.this);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        // The file goes into the app's external cache directory, and the callbacks below drive the
        // dialog.
        RetrofitDownload2Client.getInstance().downloadFile(downloadUrl, Utils.getExternalCacheDir().getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onProgress(String url, int progress) {
                LogUtils.e(TAG, "progress:::" + progress);
                // The progress value goes straight to the dialog, whose default maximum is 100.
                progressDialog.setProgress(progress);
            }

            @Override
            public void onCompleted(String url, String path) {
                progressDialog.dismiss();
                OpenFileUtil.openFileByPath(MultiMsgActivity.this, path);
                LogUtils.e(TAG, path);
                // Stored after opening, so the next tap on the same file with the same token skips
                // the download.
                FileUtils.addLocalPath(url, path);
            }

            @Override
            public void onPause(String url) {

            }

            @Override
            public void onError(String url, String error) {
                LogUtils.e(TAG, "error:::" + error);
                // Only the dialog is closed, and nothing is cached, so tapping again retries the
                // download.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Turns the adapter position into an index within the image-only list. For data [text, image
     * A, file, image B] with a tap at 3, the list is [A, B] and the position becomes 1. Images
     * with a null uid are kept but never matched. If nothing matches, the raw adapter position is
     * passed on, and if uids repeat, the last match wins.
     */
    private void onImageClick(int position) {
        List<MessageType> datas = mListAdapter.getData();

        MessageType clickImageMessage = datas.get(position);

        ArrayList<HImageMessage> hImageMessages = new ArrayList<>();
        for (MessageType messageType : datas) {
            if (messageType instanceof HImageMessage == false) {
                continue;
            }

            hImageMessages.add((HImageMessage) messageType);

            if (messageType.getUid() == null) {
                continue;
            }
            if (messageType.getUid().equals(clickImageMessage.getUid())) {
                position = hImageMessages.size() - 1;
            }
        }

        PicturePagerActivity.startActivity(this, position, hImageMessages, true);
    }

    private void decorate(ArrayList<MessageType> datas) {
        for (MessageType data : datas) {
            if (mUserId.equals(data.getSenderId())) {
                data.setMessageDirection(MessageType.MessageDirection.SEND);
            } else {
                data.setMessageDirection(MessageType.MessageDirection.RECEIVE);
            }

            if (data instanceof HImageMessage) {
                HImageMessage hImageMessage = (HImageMessage) data;
                // The list shows the remote image itself as the thumbnail.
                hImageMessage.setThumbUri(hImageMessage.getRemoteUri());
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Neither a presenter nor a view is created, so nothing here calls getPresenter.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
