/*
 * An activity that receives WeChat callbacks through the inherited Umeng handling. Each lifecycle
 * override first reports to the Dynatrace Callback and then hands on to the parent.
 */
package com.lorreno.come02.prod.wxapi;

import android.os.Bundle;

import com.dynatrace.android.callback.Callback;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调 Activity
 */
public class WXEntryActivity extends WXCallbackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every override here keeps this order, so monitoring sees each lifecycle event before the
		// inherited handling runs for it.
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
