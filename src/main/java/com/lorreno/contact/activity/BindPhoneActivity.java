/*
 * Shows a screen that hosts one fragment in a container and passes it a phone number taken from
 * the launching Intent. Callers start it with startActivity, which stores the number as an extra.
 * onBindView reads that extra into a field before it builds the fragment. Each lifecycle override
 * reports the event to Callback before deferring to the base class.
 */
package com.lorreno.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorreno.contact.R;
import com.lorreno.contact.fragment.BindPhoneTipFragment;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;

public class BindPhoneActivity extends BaseActivity {


    /**
     * Extra key written by startActivity and read by readIntent; both must use it or the number is
     * lost.
     */
    private static final String PHONE = "PHONE";

    private String phone;

    /**
     * Launches for a result with request code 2, so the caller's onActivityResult receives that
     * code; a null phone passes through unchanged.
     */
    public static void startActivity(Activity activity,String phone){
        Intent intent = new Intent(activity,BindPhoneActivity.class);
        intent.putExtra(PHONE,phone);
        activity.startActivityForResult(intent,2);
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Must run before the fragment is built, or phone is still null when handed to
        // newInstance.
        readIntent(getIntent());
        loadRootFragment(R.id.flt_container, BindPhoneTipFragment.newInstance(phone));
    }

    private void readIntent(Intent intent){
        // Returns null if the extra was never put.
        phone = intent.getStringExtra(PHONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Callback gets each event before super in every override.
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
