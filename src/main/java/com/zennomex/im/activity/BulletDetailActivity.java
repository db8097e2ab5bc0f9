/*
 * Shows one group announcement passed in the launch intent. For its creator, the screen also
 * offers delete, re-edit and a link to the read list. readIntent and then init fill the views, and
 * init reports the bullet as read unless the caller says it already is. Delete goes through a
 * confirm dialog to the presenter, and onBulletDelete returns the bullet id with result code 1.
 * Re-edit opens BulletCreateActivity with request code 1, and its successful result is passed on
 * with result code 2. The caller can therefore tell a deletion (1) from an edit (2).
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.im.R;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.presenter.BulletDetailActPresenter;

/**
 * <p> 公告详情 </p>
 */

public class BulletDetailActivity extends BaseActivity<BulletDetailActPresenter, IBulletDetailAct> implements IBulletDetailAct {

    /**
     * These keys are private, so callers must build the intent through startActivity.
     */
    private static final String EXTRA_BULLET = "extra_bullet";
    private static final String EXTRA_IS_CREATOR = "extra_is_creator";
    private static final String EXTRA_GROUP_ID = "extra_group_id";
    private static final String EXTRA_IS_READ = "extra_is_read";

    private String groupId;
    private boolean isCreator;
    private Bullet bullet;
    private boolean isRead;

    @BindView(R.id.header_bar)
    HeaderBar headerBar;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_read_num)
    TextView tvReadNum;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rlt_re_edit)
    RelativeLayout rltReEdit;

    /**
     * 跳转该页面
     *
     * @param activity
     * @param groupId  组织id
     */
    public static void startActivity(Activity activity, String groupId, boolean isCreator, Bullet bullet, boolean isRead, int requestCode) {
        Intent intent = new Intent(activity, BulletDetailActivity.class);
        intent.putExtra(EXTRA_IS_CREATOR, isCreator);
        intent.putExtra(EXTRA_BULLET, bullet);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_IS_READ, isRead);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_bullet_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();
    }

    private void readIntent(Intent intent) {
        isCreator = intent.getBooleanExtra(EXTRA_IS_CREATOR, false);
        // init reads the bullet's fields directly, so a bullet extra must be supplied.
        bullet = intent.getParcelableExtra(EXTRA_BULLET);
        groupId = intent.getStringExtra(EXTRA_GROUP_ID);
        isRead = intent.getBooleanExtra(EXTRA_IS_READ, false);
    }

    private void init() {
        // Only the creator gets the delete icon and its click handler.
        if (isCreator) {
            headerBar.setIvRightIcon(R.drawable.base_delete_dark);
            headerBar.setIvRightClickListener(v -> onDeleteClick(v));
        }

        // A view set to GONE cannot be clicked, so onReadNumClick and onReEditClick are reachable
        // only by the creator.
        tvReadNum.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        rltReEdit.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        ImageLoadUtils.loadImage(ivHead, bullet.getImageUrl(), "public", R.drawable.base_default_icon);
        tvName.setText(bullet.getRealName());
        // The count is the size of readUsers, with null counted as 0. For example, three readers
        // give the string resource a value of 3.
        tvReadNum.setText(String.format(Utils.getString(R.string.him_num_has_read),
                bullet.getReadUsers() == null ? 0 : bullet.getReadUsers().size()));
        tvContent.setText(bullet.getContent());
        tvTime.setText(bullet.getCreationDate());

        //上报已读
        if (!isRead) {
            getPresenter().setBulletRead(groupId, bullet.getId());
        }
    }

    private void onDeleteClick(View view) {
        showTipDialog();
    }

    private void showTipDialog() {
        new TipDialog.Builder()
                .setContent(Utils.getString(R.string.base_delete_bullet_tip))
                .setOkText(Utils.getString(R.string.base_ok))
                .setOkTextColor(Utils.getColor(R.color.message_page_color))
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Loading appears only after the user confirms and is dismissed in
                        // onBulletDelete.
                        showLoading();
                        getPresenter().deleteBullet(groupId, bullet.getId());
                    }
                })
                .build(this).show();
    }

    @OnClick(R.id.rlt_re_edit)
    void onReEditClick(View view) {
        // Request code 1 matches the check in onActivityResult, and the current content prefills
        // the editor.
        BulletCreateActivity.startActivity(this, groupId, bullet.getContent(), 1);
    }

    @OnClick(R.id.tv_read_num)
    void onReadNumClick(View view) {
        BulletReadListActivity.startActivity(this, groupId, bullet.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed edit is handled; a cancelled edit leaves this screen open. The new
        // bullet data from BulletCreateActivity is forwarded unchanged with result code 2.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(2, data);
            finish();
        }
    }

    @Override
    public void onBulletDelete(boolean success, String message) {
        dismissLoading();
        if (!success) {
            Toast(message);
            return;
        }
        // After a 200 ms delay posted on a view, the deleted bullet's id is returned with result
        // code 1. That code is separate from request code 1 used for re-edit.
        tvContent.postDelayed(() -> {
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, bullet.getId());
            setResult(1, intent);
            finish();
        }, 200);
    }

    @Override
    protected BulletDetailActPresenter createPresenter() {
        return new BulletDetailActPresenter();
    }

    @Override
    protected IBulletDetailAct createView() {
        return this;
    }


}
