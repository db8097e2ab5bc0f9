/*
 * Activity subclass whose nine lifecycle overrides each pass the event to a static Callback hook
 * and then to the matching WXCallbackActivity method; it keeps no state and adds no behaviour of
 * its own.
 */
package com.midebex.hrms2.wxapi;

import android.os.Bundle;

import com.dynatrace.android.callback.Callback;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    protected void onCreate(Bundle bundle) {
        // In every override here Callback is called first and super second, so Callback sees each
        // event before the superclass handles it.
        Callback.onCreate(this);
        super.onCreate(bundle);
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

    protected void onPostCreate(Bundle bundle) {
        // The saved-state Bundle is passed only to super; Callback is given just the activity.
        Callback.onPostCreate(this);
        super.onPostCreate(bundle);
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
