/*
 * Builds an activity on BaseActivity that provides no presenter, view or layout, and does nothing
 * in its view-binding hook. Each lifecycle override first passes this activity to the matching
 * Dynatrace Callback method and then calls the superclass handler, so every event reaches both in
 * that order.
 */
package com.zennomex.hippius.activity;

import android.os.Bundle;

import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;

public class icon1 extends BaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        // Returns null, so no presenter object comes from this class.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Callback.onCreate runs before super.onCreate, so the Dynatrace hook sees the event
        // before any setup in BaseActivity. Every other lifecycle override here keeps this
        // callback-first order.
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
        // Returns null as the layout, so this class supplies no layout value of its own.
        return null;
    }
}
