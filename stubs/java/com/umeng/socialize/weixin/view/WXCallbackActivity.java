// Stand-in for UMeng's WeChat callback screen (com.umeng.socialize.weixin.view.WXCallbackActivity).
// WeChat opens it to answer a sign-in or share; with no WeChat SDK here there is nothing to hand
// the answer to, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
