/*
 * Lets a user write a group announcement of at most 500 characters and hands it to the presenter
 * for creation. Callers launch it through startActivity with a group id and optional earlier text.
 * readIntent fills mGroupId and content before init prefills the editor. The header bar's right
 * text triggers onReleaseClick, which sends the current editor text. The onBulletCreate callback
 * stamps the local time and author details onto the returned bullet, then hands it back with
 * RESULT_OK after a 200 ms delay.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.presenter.BulletCreateActPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * <p> 创建公告 </p>
 */

public class BulletCreateActivity extends BaseActivity<BulletCreateActPresenter, IBulletCreateActivity>
        implements IBulletCreateActivity {

    /**
     * These keys are shared by both startActivity overloads and readIntent, which must agree on
     * them.
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_CONTENT = "extra_content";
    private String mGroupId;
    private String content;

    @BindView(R.id.header_bar)
    HeaderBar headerBar;
    @BindView(R.id.edt_bullet)
    EditText edtBullet;
    @BindView(R.id.tv_num)
    TextView tvNum;

    /**
     * 跳转该页面
     *
     * @param activity
     * @param groupId
     */
    public static void startActivity(Activity activity,String groupId, int requestCode) {
        // Passing null content means no EXTRA_CONTENT is stored, so the editor opens empty.
        startActivity(activity, groupId, null, requestCode);
    }

    public static void startActivity(Activity activity, String groupId, String content, int requestCode) {
        Intent intent = new Intent(activity, BulletCreateActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        // Empty text is left out, so readIntent reads null for it and init skips the prefill.
        if (!StringUtils.isEmpty(content)) {
            intent.putExtra(EXTRA_CONTENT, content);
        }
        // The caller receives the created bullet in onActivityResult under this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_bullet_create;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run first because init reads the content field it sets.
        readIntent(getIntent());
        init();
    }

    private void init() {
        headerBar.setTvRightClickListener(v -> onReleaseClick(v));

        if (content != null) {
            edtBullet.setText(content);
            // Places the cursor after the prefilled text.
            edtBullet.setSelection(content.length());
        }
    }

    /**
     * The local content shadows the field, so the editor's current text is sent rather than the
     * launch extra. Empty input returns before showing loading, so no request is made.
     */
    void onReleaseClick(View view) {
        String content = edtBullet.getText().toString();
        if (StringUtils.isEmpty(content)) {
            return;
        }
        // onBulletCreate dismisses the loading on both success and failure.
        showLoading();
        getPresenter().createBullet(mGroupId, content);
    }

    @OnTextChanged(value = R.id.edt_bullet, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable editable) {
        String content = editable.toString();
        // A 520-character paste is cut to its first 500 and written back. setText fires this
        // callback again, which now sees 500 characters, skips the trim and shows "500/500".
        if (content.length() > 500) {
            content = content.substring(0, 500);
            edtBullet.setText(content);
            edtBullet.setSelection(content.length());
        }
        tvNum.setText(content.length() + "/500");
    }

    private void readIntent(Intent intent) {
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        content = intent.getStringExtra(EXTRA_CONTENT);
    }

    @Override
    protected BulletCreateActPresenter createPresenter() {
        return new BulletCreateActPresenter();
    }

    @Override
    protected IBulletCreateActivity createView() {
        return this;
    }

    @Override
    public void onBulletCreate(boolean success, Bullet bullet, String message) {
        dismissLoading();
        if (!success) {
            Toast(message);
            return;
        }
        //传递user信息
        UserInfo userInfo = (UserInfo) Hippius.getConfig("user_info");
        // The date is made on the device when the reply arrives, to minute precision, in the
        // pattern yyyy-MM-dd HH:mm.
        bullet.setCreationDate(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(new Date()));

        // With no stored user info, the bullet is returned without author name, image or read
        // users.
        if (userInfo!=null) {
            bullet.setRealName(userInfo.getNickName());
            bullet.setImageUrl(userInfo.getImageUrl());
            // The creator is recorded as the only reader of the new bullet.
            ArrayList<Bullet.User> users = new ArrayList<>();
            Bullet.User readUser = new Bullet.User();
            readUser.id = userInfo.getUserId();
            users.add(readUser);
            bullet.setReadUsers(users);
        }

        // After 200 ms the bullet goes back under EXTRA_RETURN_RESULT and the screen closes.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, bullet);
            setResult(RESULT_OK, intent);
            finish();
        }, 200);
    }
}
