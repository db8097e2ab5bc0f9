/*
 * Opens the home route with pageCode "message" and closes itself at once, without showing a screen
 * of its own. setLayout returns null, and no presenter or view is created. Every lifecycle
 * override reports the event to Callback before running the base class code.
 */
package com.zennomex.baselibrary.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dynatrace.android.callback.Callback;

public class PendingActivity extends BaseActivity {
    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // finish() follows navigation, so this activity leaves the back stack and pressing Back on
        // the home screen does not return here.
        ARouter.getInstance().build("/home/homeactivity")
                .withString("pageCode","message").navigation(this);
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    /**
     * Callback is told about the event before the base class runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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

    @Override
    protected Object setLayout() {
        return null;
    }
}
