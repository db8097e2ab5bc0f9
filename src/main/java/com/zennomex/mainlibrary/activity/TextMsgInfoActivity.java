/*
 * Shows a single text message identified by a type and an id passed in the launching intent.
 * startActivity packs both values as extras, and onCreate reads them into fields. onBindView asks
 * TextMsgPresenter to load the message. The result comes back through onMessageInfoSuccess, which
 * fills the title, time and content views, or through onMessageInfoError, which shows the error
 * text.
 */
package com.zennomex.mainlibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.mainlibrary.R;
import com.zennomex.mainlibrary.R2;
import com.zennomex.mainlibrary.bean.YnjtMessageInfo;
import com.zennomex.mainlibrary.presenter.TextMsgPresenter;

public class TextMsgInfoActivity extends BaseActivity<TextMsgPresenter, ITextMsgInfoActivity>
        implements ITextMsgInfoActivity {

    private static final String EXTRA_MESSAGE_TYPE = "EXTRA_MESSAGE_TYPE";
    private static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";

    @BindView(R2.id.tv_msg_title)
    TextView tvTitle;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.view_top)
    View viewTop;

    private String messageType;
    private String messageId;

    /**
     * Launches this screen with the two extras that readIntent expects; either value may be null
     * and is passed on unchanged.
     */
    public static void startActivity(Activity activity, String messageType, String messageID) {
        Intent intent = new Intent(activity, TextMsgInfoActivity.class);
        intent.putExtra(EXTRA_MESSAGE_TYPE, messageType);
        intent.putExtra(EXTRA_MESSAGE_ID, messageID);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(true).init();
    }

    @Override
    protected Object setLayout() {
        return R.layout.main_message_info_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so that messageType and messageId are already
        // set when any work the base class does during creation reads them.
        readIntent(getIntent());
        super.onCreate(savedInstanceState);
    }

    private void readIntent(Intent intent) {
        messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        getPresenter().getMessageInfo(messageType, messageId);
    }

    private void initView(YnjtMessageInfo messageInfo) {
        // A missing or empty title hides nothing by default but shows viewTop in its place, so the
        // header area is never left blank.
        if (!StringUtils.isEmpty(messageInfo.getTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(messageInfo.getTitle());
        } else {
            viewTop.setVisibility(View.VISIBLE);
        }
        tvTime.setText(messageInfo.getCreationDate());
        tvContent.setText(messageInfo.getContent());
        // Text may only be selected when sharing is allowed
        if ("NONE".equals(messageInfo.getShareTo())) {
            tvContent.setTextIsSelectable(false);
            tvTitle.setTextIsSelectable(false);
        } else {
            tvContent.setTextIsSelectable(true);
            tvTitle.setTextIsSelectable(true);
        }
    }

    @Override
    protected TextMsgPresenter createPresenter() {
        return new TextMsgPresenter();
    }

    @Override
    protected ITextMsgInfoActivity createView() {
        return this;
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public void onMessageInfoSuccess(YnjtMessageInfo messageInfo) {
        initView(messageInfo);
    }

    @Override
    public void onMessageInfoError(String msg) {
        Toast(msg);
    }
}
