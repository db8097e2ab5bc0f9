/*
 * Shows a paged list of collected messages of one type, opens each item according to its adapter
 * view type, and lets a long press remove an item from the collection. The fragment is the view
 * for CollectionFragPresenter: init passes the type to the presenter, which answers through
 * onMessages with pages to append and through onUnCollectMsg with the result of a removal.
 * mMessages is shared by reference with CollectionListAdapter, so every change to it is followed
 * by an adapter notify call. File items are downloaded into the external cache, and their local
 * path is recorded so a later tap opens the file directly.
 */
package com.lorreno.message.fragment;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorreno.message.R;
import com.lorreno.message.R2;
import com.lorreno.message.adapter.CollectionListAdapter;
import com.lorreno.message.adapter.OnLongItemClickListener;
import com.lorreno.message.presenter.CollectionFragPresenter;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.CollectionMessage;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.OpenFileUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.im.activity.PicturePagerActivity;
import com.zennomex.im.activity.TextContentActivity;
import com.zennomex.im.manager.AudioPlayManager;
import com.zennomex.im.manager.IAudioPlayListener;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.webview.WebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionFragment extends BaseFragment<CollectionFragPresenter, ICollectionFragment> implements ICollectionFragment {

    /**
     * Bundle key that newInstance writes the type under and readArguments reads it back from; both
     * must use the same key.
     */
    private static final String ARG_TYPE = "arg_type";
    private static final String TAG = "CollectionFragment";

    @BindView(R2.id.catl_rcv_collection_list)
    RecyclerView rcvCollection;

    @BindView(R2.id.catl_refresh)
    SmartRefreshLayout refresh;

    @BindView(R2.id.catl_empty_view)
    EmptyView emptyView;

    /**
     * Position of the item last long-pressed; onMessageUnCollect hands it to the presenter, which
     * reports it back to onUnCollectMsg as the index to remove.
     */
    int longClickPosition;

    private String type;

    private CollectionListAdapter mAdapter;

    /**
     * Backing list shared with the adapter; it is only appended to or shrunk and never reassigned,
     * so the adapter keeps seeing the same list object.
     */
    private ArrayList<CollectionMessage> mMessages = new ArrayList<>();

    /**
     * Passes the type through fragment arguments rather than a constructor, so it survives the
     * system recreating the fragment.
     */
    public static BaseFragment newInstance(String type) {

        CollectionFragment fragment = new CollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Arguments are read first because init hands type to the presenter.
        readArguments();
        init();
    }

    private void readArguments() {
        // Requires creation through newInstance; without arguments getArguments() returns null.
        type = getArguments().getString(ARG_TYPE);
    }

    private void init() {
        // Pull-to-refresh is off; only load-more at the bottom fetches further pages.
        refresh.setEnableRefresh(false);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String format = simpleDateFormat.format(new Date());

        mAdapter = new CollectionListAdapter(getContext(), mMessages);
        mAdapter.setOnLongItemClickListener(onLongItemClickListener);
        rcvCollection.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvCollection.setAdapter(mAdapter);

        // The loading indicator shown here is dismissed in onMessages whether the first page
        // succeeds or fails.
        getPresenter().init(type);
        showLoading();
        refresh.setOnLoadMoreListener(this::onLoadMore);
    }

    private class VoiceMessagePlayListener implements IAudioPlayListener {
        @Override
        public void onStart(Uri uri) {

        }

        @Override
        public void onStop(Uri uri) {
        }

        @Override
        public void onComplete(Uri uri) {

        }
    }


    /**
     * Tapping the voice item that is already playing stops it (the playing Uri's string equals the
     * local path); otherwise the local file starts playing, or a base_wait_please toast appears
     * when no local path is set yet.
     */
    private void startVoice(CollectionMessage.VoiceContent message) {
        Uri playingUri = AudioPlayManager.getInstance().getPlayingUri();
        if (playingUri!=null&&playingUri.toString().equals(message.getLocalPath())) {
            AudioPlayManager.getInstance().stopPlay();
            return;
        }
        if(message.getLocalPath() != null){
            AudioPlayManager.getInstance().startPlay(getContext(), Uri.parse(message.getLocalPath()), new VoiceMessagePlayListener());
        }else {
            Toast.makeText(Hippius.getApplicationContext(), Utils.getString(com.zennomex.im.R.string.base_wait_please), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles taps and long presses from the adapter; items holds the single option shown in the
     * long-press dialog, and onOptionsItemClick matches the chosen text against that same string
     * resource.
     */
    private OnLongItemClickListener onLongItemClickListener = new OnLongItemClickListener() {
        String[] items = {Utils.getString(R.string.base_un_collect)};

        // Opens the message according to the adapter's view type
        @Override
        public void onItemClick(int position) {
            CollectionMessage message = mMessages.get(position);
            if (mAdapter.getItemViewType(position) == 0) {
                TextContentActivity.startActivity(getContext(),message.getTitle());
            } else if (mAdapter.getItemViewType(position) == 1 || mAdapter.getItemViewType(position) == 2) {
                // A null hideNavigation counts as false, so the action bar is shown unless the
                // flag is explicitly true.
                boolean isShowActionBar = message.getHideNavigation() == null || !message.getHideNavigation();
                WebActivity.startActivity(getActivity(),message.getMsgUrl(), isShowActionBar, message.getTitle(), null, null);
            } else if (mAdapter.getItemViewType(position) == 3) {
                // For "HIM" items the content is JSON and its textContent field is shown;
                // malformed JSON is logged and an empty text is opened. Other items show the raw
                // content.
                boolean isHimMessage = "HIM".equals(message.getBelong());
                String textContent = "";
                if(isHimMessage) {
                    try {
                        JSONObject jsonObject = new JSONObject(message.getImMessageContent());
                        textContent = jsonObject.optString("textContent", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    textContent = message.getImMessageContent();
                }
                TextContentActivity.startActivity(getContext(),textContent);
            } else if (mAdapter.getItemViewType(position) == 7) {
                CollectionMessage.UrlContent urlContent = message.getUrlContent();
                // Link items always show the action bar, whatever their hideNavigation value.
                WebActivity.startActivity(getActivity(),urlContent.getMsgUrl(), true, urlContent.getTitle(), null, null);
            } else if (mAdapter.getItemViewType(position) == 5) {
                CollectionMessage.ImageContent imageContent = message.getImageContent();
                // Builds a one-item image list whose remote and thumbnail Uri are both the image
                // URL, then opens the pager at index 0.
                HImageMessage hImageMessage = new HImageMessage();
                hImageMessage.setRemoteUri(Uri.parse(imageContent.getUrl()));
                hImageMessage.setThumbUri(Uri.parse(imageContent.getUrl()));
                hImageMessage.setMessageId(message.getId());
                ArrayList<HImageMessage> messages = new ArrayList<>();
                messages.add(hImageMessage);
                PicturePagerActivity.startActivity(getContext(), 0, messages,true);
            } else if (mAdapter.getItemViewType(position) == 4) {
                CollectionMessage.VoiceContent voiceContent = message.getVoiceContent();
                startVoice(voiceContent);
            } else if (mAdapter.getItemViewType(position) == 6) {
                CollectionMessage.FileContent fileContent = message.getFileContent();
                // File items go through open, which reuses a stored local copy or downloads one.
                open(fileContent.getUrl());
            }
        }

        @Override
        public void onItemLongClick(int position) {
            // Stored on the fragment because the removal request later reads it through
            // onMessageUnCollect.
            CollectionFragment.this.longClickPosition = position;
            // The lambda's i is the index within items, while the captured position picks the
            // message.
            OptionsPopupDialog.newInstance(getContext(), items)
                    .setOptionsPopupDialogListener((i) -> {onOptionsItemClick(i, mMessages.get(position));})
                    .show();
        }

        // position here indexes items, not the message list.
        public void onOptionsItemClick(int position, CollectionMessage message) {
            String item = items[position];
            if (item.equals(Utils.getString(R.string.base_un_collect))) {
                onMessageUnCollect(message);
            }
        }
    };

    private void onMessageUnCollect(CollectionMessage message) {
        getPresenter().unCollectMessage(message,longClickPosition);
    }

    /**
     * On failure the returned text is toasted and the list stays as it is. On success the row is
     * removed and the rows after it are rebound so their positions update: removing index 2 of 5
     * leaves size 4, so notifyItemRangeChanged(2, 2) covers rows 2 and 3.
     */
    @Override
    public void onUnCollectMsg(boolean isSuccess, int position, String message) {
        if (!isSuccess) {
            Toast(message);
        } else {
            mMessages.remove(position);
            mAdapter.notifyItemRemoved(position);
            mAdapter.notifyItemRangeChanged(position,mMessages.size() - position);
            setEmptyView();
        }
     }
    /**
     * Asks for the next page only when something is already listed; with an empty list the spinner
     * is stopped here, because no presenter call is made that would lead to onMessages stopping
     * it.
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (mMessages != null && mMessages.size() > 0) {
            getPresenter().loadMore();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onMessages(boolean isSuccess, ArrayList<CollectionMessage> messages) {
        dismissLoading();
        // Both indicators are stopped before the success check, so a failed request does not leave
        // them running.
        refresh.finishLoadMore();
        if (!isSuccess) {
            return;
        }
        // Pages are appended in arrival order; nothing here removes duplicates.
        mMessages.addAll(messages);
        mAdapter.notifyDataSetChanged();
        setEmptyView();
    }

    /**
     * Empty view appears only when no messages are listed, both after loading and after a removal.
     */
    private void setEmptyView() {
        if (mMessages == null || mMessages.size() ==0) {
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }
    /**
     * Kept in a field so the download callbacks can update and dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Builds a redirect-download address from a fixed base, a bucket name, the current access
     * token and the file URL. If FileUtils already has a local path for that address the file
     * opens at once; otherwise a horizontal progress dialog shows while the file downloads into
     * the external cache. On completion the file opens and its path is stored. An empty url does
     * nothing.
     */
    private void open(String url) {
        if(StringUtils.isEmpty(url)){

        }else {
            String uri = "https://files.example:9443/" + "hfle/v1/files/redirect-url?bucketName=";
            String bucketName = "hipsimfile";
            // Encoding the file URL keeps its own ? and & characters from splitting the outer
            // query string.
            String content = uri
                    .concat(bucketName)
                    .concat("&access_token=")
                    .concat(Hippius.getAccessToken())
                    .concat("&url=")
                    .concat(Uri.encode(url));
            String localPath = FileUtils.getLocalPath(content);
            if (localPath != null) {
                OpenFileUtil.openFileByPath(getContext(), localPath);
            } else {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setProgress(0);

                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();

                RetrofitDownload2Client.getInstance().downloadFile(content, Utils.getExternalCacheDir().getAbsolutePath(), new DownloadCallback() {

                    @Override
                    public void onPause(String uri) {

                    }

                    @Override
                    public void onProgress(String uri, int progress) {
                        LogUtils.e(TAG,"progress:::"+progress);
                        // progress goes straight to the dialog, whose default maximum is 100.
                        progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onError(String uri, String error) {
                        LogUtils.e(TAG,"error:::"+error);
                        // On error the dialog closes and nothing is opened or recorded.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onCompleted(String uri, String filePath) {
                        progressDialog.dismiss();
                        OpenFileUtil.openFileByPath(getContext(), filePath);
                        LogUtils.e(TAG,filePath);
                        // Stores the downloaded path under uri so FileUtils.getLocalPath can
                        // return it on a later tap.
                        FileUtils.addLocalPath(uri,filePath);
                    }
                });
            }
        }
    }


    /**
     * Base-fragment hooks supply the layout, the presenter and the view given to it; the fragment
     * acts as its own view.
     */
    @Override
    protected Object setLayout() {
        return R.layout.msg_fragment_collection;
    }

    @Override
    protected CollectionFragPresenter createPresenter() {
        return new CollectionFragPresenter();
    }

    @Override
    protected ICollectionFragment createView() {
        return this;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any voice playback started from this list once its views are gone.
        AudioPlayManager.getInstance().stopPlay();
    }
}
