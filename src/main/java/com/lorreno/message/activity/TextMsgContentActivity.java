/*
 * Shows one Message's title, creation time and content for a tenant, both passed in the launch
 * intent. The message's shareTo value decides two things. When it is "NONE", the watermark is
 * turned on for this tenant and the title and content cannot be selected. Any other value turns
 * the watermark off and allows selection. The watermark settings are static fields on
 * WatermarkViewGroup, so they hold for the whole process until another screen assigns them.
 */
package com.lorreno.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorreno.message.R;
import com.lorreno.message.R2;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.WatermarkViewGroup;

public class TextMsgContentActivity extends BaseActivity {
    private static final String TAG = TextMsgContentActivity.class.getSimpleName();

    public static final String EXTRA_TENANT_ID = "extra_tenant_id";
    public static final String EXTRA_MESSAGE = "extra_message";

    @BindView(R2.id.catl_tv_msg_title)
    TextView tvTitle;
    @BindView(R2.id.catl_tv_time)
    TextView tvTime;
    @BindView(R2.id.catl_tv_content)
    TextView tvContent;
    @BindView(R2.id.catl_view_top)
    View viewTop;

    private String tenantId;
    private Message message;

    /**
     * message must not be null, because onCreate calls getShareTo on it before anything else.
     */
    public static void startActivity(Activity activity, Message message, String tenantId) {
        Intent intent = new Intent(activity, TextMsgContentActivity.class);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        intent.putExtra(EXTRA_MESSAGE, message);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_text_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        // The intent is read before super.onCreate because the watermark choice depends on the
        // message, and the static settings are assigned before the base class runs its own
        // creation.
        readIntent(getIntent());
        if ("NONE".equals(message.getShareTo())) {
            WatermarkViewGroup.watermarkEnable = true;
            WatermarkViewGroup.tenantId = this.tenantId;
        } else {
            WatermarkViewGroup.watermarkEnable = false;
            // Resetting tenantId here keeps an earlier screen's tenant from carrying over into the
            // shared static state.
            WatermarkViewGroup.tenantId = "";
        }
        super.onCreate(savedInstanceState);
    } 

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void readIntent(Intent intent) {
        tenantId = intent.getStringExtra(EXTRA_TENANT_ID);
        message = intent.getParcelableExtra(EXTRA_MESSAGE);
    }

    private void init() {
        // A blank title leaves the title view as the layout defines it and shows viewTop in its
        // place.
        if (!StringUtils.isEmpty(message.getTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(message.getTitle());
        } else {
            viewTop.setVisibility(View.VISIBLE);
        }
        tvTime.setText(message.getCreationDate());
        tvContent.setText(message.getContent());
        if ("NONE".equals(message.getShareTo())) {
            tvContent.setTextIsSelectable(false);
            tvTitle.setTextIsSelectable(false);
        }else {
            tvContent.setTextIsSelectable(true);
            tvTitle.setTextIsSelectable(true);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter or view contract is used, since the screen only displays intent data.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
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
