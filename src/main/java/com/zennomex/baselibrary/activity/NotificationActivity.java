/*
 * Handles a tapped push message without showing a screen of its own. It copies the menu and
 * message details from the intent into Hippius config entries, opens the home route with pageCode
 * "message", and finishes at once. readIntent must run before needOpenApp, because needOpenApp
 * reads the fields that readIntent fills. Every config entry is written before navigation starts.
 */
package com.zennomex.baselibrary.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

//推送消息处理通用界面
public class NotificationActivity extends BaseActivity {
    private static final String TAG = "NotificationActivity";
    private String menuId;
    private String pushExtra;

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        needOpenApp();
        needOpenMessage(getIntent());
        ARouter.getInstance().build("/home/homeactivity")
                .withString("pageCode","message").navigation(this);
        finish();
    }

    private void needOpenApp() {
        // Only a non-empty menuId stores an entry, under need_open_app, as
        // {"menuId":…,"pushExtra":…}. With org.json, a null pushExtra leaves that key out. A JSON
        // error is only printed.
        if (!StringUtils.isEmpty(menuId)){
            try {
                JSONObject config = new JSONObject();
                config.put("menuId", menuId);
                config.put("pushExtra", pushExtra);
                Hippius.putConfig("need_open_app",config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A message notification: home opens the message it is about.
     */
    private void needOpenMessage(Intent intent) {
        // Each of the three extras is handled on its own. A non-empty one is parsed as JSON and
        // stored under its own extra name; for example, openText = {"id":1} gives config openText
        // → {"id":1}. A string that is not valid JSON is printed and skipped, while the other
        // extras are still processed.
        for (String kind : new String[]{"openUrl", "openRichText", "openText"}) {
            String message = intent.getStringExtra(kind);
            if (StringUtils.isEmpty(message)) continue;
            try {
                Hippius.putConfig(kind, new JSONObject(message));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void readIntent(Intent intent) {
        // Either extra may be absent, which leaves its field null. needOpenApp then either skips
        // the entry or leaves that key out.
        menuId = intent.getStringExtra("menuId");
        pushExtra = intent.getStringExtra("pushExtra");
        LogUtils.e(TAG, menuId + "====" + pushExtra);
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
     * Each lifecycle override here reports the event to Callback before running the base class
     * code.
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
