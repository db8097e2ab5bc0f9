/*
 * Lets the user rename a group. The current name arrives in the intent, is edited in a field
 * capped at 50 characters, and is sent through ValueUpdateActPresenter when the header's right
 * text is tapped. That text turns dark only while the field holds a non-empty value that differs
 * from the original. A tap removes the header listener and shows loading. onUpdateName then either
 * writes the new name into the cached group info and returns RESULT_OK after 200 ms, or shows the
 * message and reinstalls the listener so the user can retry.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.presenter.ValueUpdateActPresenter;

/**
 * 名称或组织名称的修改
 */
public class ValueUpdateActivity
    extends BaseActivity<ValueUpdateActPresenter, IValueUpdateActivity>
    implements IValueUpdateActivity {
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_GROUP_NAME = "extra_group_name";
    @BindView(R2.id.tv_key)
    TextView  tvKey;
    @BindView(R2.id.iv_clear)
    ImageView ivClear;
    @BindView(R2.id.edt_update_value)
    EditText  edtValue;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    private String mGroupId;
    private String mGroupName;
    /**
     * Holds the value last submitted, so onUpdateName stores the name that was sent even if the
     * field changed in the meantime.
     */
    private String newTitle;

    public static void startActivityForResult(Activity activity, String groupId, String groupName,
        int requestCode) {
        Intent intent = new Intent(activity, ValueUpdateActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override protected Object setLayout() {
        return R.layout.him_aty_value_update;
    }

    @Override protected void onBindView(Bundle savedInstanceState) {
        // The intent extras are read first because init uses mGroupName.
        readIntent();
        startAnimator();
        init();
    }

    private void init() {
        // The Callback enter and exit calls wrap the click, and finally makes the exit call run
        // even if the handler throws.
        headerBar.setTvRightClickListener(view -> {
            Callback.onClick_ENTER(view);
            try {
                onDoneClickListener(view);
            } finally {
                Callback.onClick_EXIT();
            }
        });
        // Starts in the inactive colour because the field opens with the unchanged name.
        headerBar.getTvRightText().setTextColor(Utils.getColor(R.color.light_gray));

        edtValue.setText(mGroupName);
        // When the field's watcher runs on setText, onTextChanged cuts a longer name to 50
        // characters. A 60-character name then leaves 50 in the field, and selecting position 60
        // would point past the end.
        if (mGroupName.length() <= 50) {
            edtValue.setSelection(mGroupName.length());
        }
    }

    @OnTextChanged(value = R2.id.edt_update_value, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable e) {
        // Setting the cut text fires this method again. The second pass sees exactly 50 characters
        // and does not cut again. For example, reaching 53 characters leaves the first 50, with
        // the cursor at the end.
        if (e != null && e.toString().length() > 50) {
            edtValue.setText(e.toString().substring(0, 50));
            edtValue.setSelection(50);
        }
        if (e != null && e.toString().length() > 0 && !e.toString().equals(mGroupName)) {
            headerBar.getTvRightText().setTextColor(Utils.getColor(R.color.dark_gray_4d));
        } else {
            headerBar.getTvRightText().setTextColor(Utils.getColor(R.color.light_gray));
        }
    }

    void onDoneClickListener(View view) {
        newTitle = edtValue.getText().toString();
        if(!StringUtils.isEmpty(newTitle) && !newTitle.equals(mGroupName)){
            // Removing the listener blocks repeated submits while the request is pending; only the
            // failure branch of onUpdateName puts it back.
            headerBar.setTvRightClickListener(null);
            showLoading();
            getPresenter().updateGroupInfo(newTitle, mGroupId);
        }
    }

    private void readIntent() {
        mGroupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        mGroupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
    }

    private void startAnimator() {
        tvKey.animate().translationY(0).alpha(1).setDuration(500).start();
    }

    @Override
    public void onUpdateName(boolean isSucc, String msg) {
        dismissLoading();
        if (isSucc) {
            // The cached group is updated only if HandIM already holds it; if it does not, the
            // step is skipped and the result is still OK.
            IMGroupInfo groupInfo = HandIM.getInstance().getGroupInfo(mGroupId);
            if (groupInfo != null) {
                groupInfo.setName(newTitle);
                HandIM.getInstance().updateGroupInfo(groupInfo);
            }
            // Sets the result and finishes 200 ms after loading has been dismissed.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    setResult(RESULT_OK);
                    finish();
                }
            }, 200);
        } else {
            Toast(msg);
            // Uses the same wrapper as init, so retries report the same Callback events.
            headerBar.setTvRightClickListener(view -> {
                Callback.onClick_ENTER(view);
                try {
                    onDoneClickListener(view);
                } finally {
                    Callback.onClick_EXIT();
                }
            });
        }
    }

    @Override
    protected ValueUpdateActPresenter createPresenter() {
        return new ValueUpdateActPresenter();
    }

    @Override
    protected IValueUpdateActivity createView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to Callback first and then calls the superclass.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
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
