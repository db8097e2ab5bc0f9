/*
 * Lists a conversation's picture messages in a four-column grid, with a full-width year row before
 * each run of pictures from a new year. A single searchKind request with "ImgMsg", 0 and 200 fills
 * rows, which the adapter and onImageClick both read. The header's right text first switches the
 * grid into selection mode and later forwards the ticked pictures; the adapter calls
 * updateSelected to refresh the count. Tapping a picture opens a pager over all pictures in the
 * list.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.adapter.ImgVideoAdapter;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.net.ApiService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The pictures sent in a conversation, newest first under their year; a tap shows them large,
 * ticked ones (at most 9) are forwarded.
 */
public class ImgVideoActivity extends BaseActivity implements IImgVideoActivity {

    private static final String EXTRA_TARGET_ID = "extra_target_id";
    private static final String EXTRA_CONVERSATION_TYPE = "extra_conversation_type";

    /**
     * Shared with the adapter: year header rows and image messages in one list, so adapter
     * positions index straight into it.
     */
    private final ArrayList<MessageType> rows = new ArrayList<>();
    private HeaderBar headerBar;
    private RecyclerView rcvList;
    private ImgVideoAdapter adapter;
    /**
     * The search request, disposed in onDestroy.
     */
    private Disposable disposable;

    public static void startActivity(Activity activity, String targetId, int type) {
        Intent intent = new Intent(activity, ImgVideoActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_CONVERSATION_TYPE, type);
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
        headerBar.setTitle(R.string.him_pictures);
        headerBar.setTvRightText(R.string.him_multi_select);
        page.addView(headerBar);
        rcvList = new RecyclerView(this);
        rcvList.setId(R.id.rcv_list);
        page.addView(rcvList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        String targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        // A missing type defaults to 1.
        int type = getIntent().getIntExtra(EXTRA_CONVERSATION_TYPE, 1);
        adapter = new ImgVideoAdapter(this, rows, this);
        adapter.setOnItemClickListener(this::onImageClick);
        GridLayoutManager grid = new GridLayoutManager(this, 4);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Year rows span all 4 columns and pictures take one each, so every year starts a
                // new grid line.
                return adapter.getItemViewType(position) == ImgVideoAdapter.TYPE_YEAR ? 4 : 1;
            }
        });
        rcvList.setLayoutManager(grid);
        rcvList.setAdapter(adapter);
        // The first tap turns selection on and shows the count; later taps forward a copy of the
        // selection, and only when it is not empty.
        headerBar.setTvRightClickListener(v -> {
            if (!adapter.isSelectAble()) {
                adapter.setSelectAble(true);
                adapter.notifyDataSetChanged();
                updateSelected();
            } else if (!adapter.getSelectedList().isEmpty()) {
                MsgResendActivity.startActivity(this, new ArrayList<>(adapter.getSelectedList()));
            }
        });
        showLoading();
        disposable = RetrofitClient.getInstance().getService(ApiService.class).searchKind(targetId, type, "ImgMsg", 0, 200)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    dismissLoading();
                    // lastYear starts null, so the first message always gets a header.
                    String lastYear = null;
                    Calendar calendar = Calendar.getInstance();
                    for (SearchMessage message : list) {
                        // Example: messages from years Y, Y and Y-1 yield header Y, image, image,
                        // header Y-1, image.
                        calendar.setTimeInMillis(message.getImTimeStamp());
                        String year = String.valueOf(calendar.get(Calendar.YEAR));
                        if (!year.equals(lastYear)) {
                            HTextMessage header = new HTextMessage();
                            // A header row is a text message marked by the id "YEAR" that carries
                            // the year in its target id.
                            header.setMessageId("YEAR");
                            header.setTargetId(year);
                            rows.add(header);
                            lastYear = year;
                        }
                        // The content is parsed as JSON; a parse failure ends the stream in the
                        // error handler, which hides loading and shows a toast.
                        HImageMessage image = HImageMessage.getMessageType(new JSONObject(message.getContent()));
                        image.setMessageId(message.getId());
                        // The thumbnail is the remote image itself, and the row is marked SENT.
                        image.setThumbUri(image.getRemoteUri());
                        image.setSendTime(message.getImTimeStamp());
                        image.setSendStatus(MessageType.SentStatus.SENT);
                        rows.add(image);
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    dismissLoading();
                    Toast(Utils.getError(throwable)[1]);
                });
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }

    private void onImageClick(int position) {
        ArrayList<HImageMessage> images = new ArrayList<>();
        int index = 0;
        for (MessageType row : rows) {
            if (row instanceof HImageMessage) {
                // index counts only images, skipping year rows. Example: for rows year, image,
                // image, year, image and a tap at position 4, index is 2.
                if (row == rows.get(position)) index = images.size();
                images.add((HImageMessage) row);
            }
        }
        PicturePagerActivity.startActivity(this, index, images, true);
    }

    @Override
    public void updateSelected() {
        // Shows the selected count in the forward label.
        headerBar.setTvRightText(String.format(Utils.getString(R.string.him_forward_num), adapter.getSelectedList().size()));
    }
}
