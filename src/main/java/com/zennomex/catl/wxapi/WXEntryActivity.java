/*
 * Adds no behaviour of its own; it inherits everything from Umeng's WeChat callback activity.
 */
package com.zennomex.catl.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
