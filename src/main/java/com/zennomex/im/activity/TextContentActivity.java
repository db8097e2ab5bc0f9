/*
 * Shows a block of text passed in the launching intent as scrollable, selectable text after emoji
 * processing. startActivity puts the string under EXTRA_CONTENT. onBindView reads it back, wraps
 * it in a SpannableStringBuilder, runs AndroidEmoji.ensure on that builder and sets the builder on
 * tvContent. The activity has no presenter, and its lifecycle overrides only report to Callback
 * before the superclass calls.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;

import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.emoticon.AndroidEmoji;

public class TextContentActivity extends BaseActivity {
    public static final String EXTRA_CONTENT = "extra_content";
    @BindView(R2.id.tv_content)
    TextView tvContent;
    private String content;

    public static void startActivity(Context context, String content) {
        Intent intent = new Intent(context, TextContentActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override protected Object setLayout() {
        return R.layout.him_activity_content;
    }

    @Override protected void onBindView(Bundle savedInstanceState) {
        // readIntent has to run first because content is used further down.
        readIntent(getIntent());
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());//设置可滚动
        // Selectable text lets the user copy parts of the content while scrolling stays enabled.
        tvContent.setTextIsSelectable(true);

        // The return value of AndroidEmoji.ensure is not used, so any change it makes has to be
        // made to this builder, which is then the object displayed.
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        AndroidEmoji.ensure(builder);
        tvContent.setText(builder);
    }

    private void readIntent(Intent intent) {
        content = intent.getStringExtra(EXTRA_CONTENT);
    }

    /**
     * No presenter or view interface is needed, since the screen uses nothing beyond the intent
     * extra.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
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
