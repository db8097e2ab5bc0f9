/*
 * Shows a colleague's calling card and, on request, shares a link to it. The intent carries the
 * user, an optional tenant record, and the ids. onBindView fills the card and builds a single
 * share request that the share button sends to the presenter each time it is tapped. The presenter
 * answers through getShareInfoSuccess, which opens the system share sheet, or getShareInfoError,
 * which shows the message.
 */
package com.lorreno.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreno.contact.R;
import com.lorreno.contact.presenter.ShareCallingCardPresenter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.ShareRequest;
import com.zennomex.baselibrary.bean.ShareResponse;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;

/**
 * A colleague's calling card (name, company, position) and a button that shares a link to it.
 */
public class ContactShareCallingCardActivity extends BaseActivity<ShareCallingCardPresenter, IShareCallingCardActivity>
        implements IShareCallingCardActivity {

    private static final String EXTRA_USER_INFO = "userInfo";
    private static final String EXTRA_MASTER = "master";
    private static final String EXTRA_EMPLOYEE_ID = "employeeId";
    private static final String EXTRA_TENANT_ID = "tenantId";

    /**
     * Kept as a field because the share text, built later in getShareInfoSuccess, needs the
     * nickname.
     */
    private UserInfo userInfo;

    public static void startActivity(Activity activity, UserInfo userInfo, TenantUserInfo master, String employeeId, String tenantId) {
        Intent intent = new Intent(activity, ContactShareCallingCardActivity.class);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putExtra(EXTRA_MASTER, master);
        intent.putExtra(EXTRA_EMPLOYEE_ID, employeeId);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        activity.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_share_card;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        userInfo = getIntent().getParcelableExtra(EXTRA_USER_INFO);
        TenantUserInfo master = getIntent().getParcelableExtra(EXTRA_MASTER);
        // The avatar falls back to the default icon drawable.
        ImageLoadUtils.loadImage((ImageView) findViewById(R.id.catl_iv_avatar), userInfo.getImageUrl(), "public", R.drawable.base_default_icon);
        ((TextView) findViewById(R.id.catl_tv_name)).setText(userInfo.getNickName());
        // Without a tenant record, the company and position views keep whatever the layout gives
        // them.
        if (master != null) {
            ((TextView) findViewById(R.id.catl_tv_company)).setText(master.getTenantName());
            ((TextView) findViewById(R.id.catl_tv_position)).setText(master.getMasterPosition());
        }
        // The request is built once here, so each tap resends the same user, employee and tenant
        // ids.
        ShareRequest request = new ShareRequest();
        request.setUserId(userInfo.getUserId());
        request.setEmployeeId(getIntent().getStringExtra(EXTRA_EMPLOYEE_ID));
        request.setTenantId(getIntent().getStringExtra(EXTRA_TENANT_ID));
        findViewById(R.id.catl_tv_share).setOnClickListener(v -> getPresenter().doShare(request));
    }

    @Override
    public void getShareInfoSuccess(ShareResponse msg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the nickname, one space, then the URL from the answer.
        intent.putExtra(Intent.EXTRA_TEXT, userInfo.getNickName() + " " + msg.getShareUrl());
        // A chooser lets the user pick the target app every time instead of a remembered default.
        startActivity(Intent.createChooser(intent, Utils.getString(R.string.base_share)));
    }

    @Override
    public void getShareInfoError(String msg) {
        Toast(msg);
    }

    @Override
    protected ShareCallingCardPresenter createPresenter() {
        return new ShareCallingCardPresenter();
    }

    @Override
    protected IShareCallingCardActivity createView() {
        return this;
    }
}
