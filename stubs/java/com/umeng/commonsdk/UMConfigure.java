// Stand-in for UMeng's common SDK setup (com.umeng.commonsdk.UMConfigure): records that it was
// initialised; there is no UMeng service behind it.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean isInit = false;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        isInit = true;
    }
}
