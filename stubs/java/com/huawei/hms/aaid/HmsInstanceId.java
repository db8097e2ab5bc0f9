// Stand-in for HMS Core's push token service (com.huawei.hms.aaid.HmsInstanceId). A token comes
// only from HMS Core (package com.huawei.hwid) on the phone: without it getToken fails the way the
// SDK does, with an ApiException. With it the token is made on the phone, as Huawei's servers are
// not reachable here, and kept in the app's data.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.huawei.hms.common.ApiException;

import java.security.SecureRandom;

public class HmsInstanceId {

    public static final String HMS_CORE = "com.huawei.hwid";

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Blocks like the SDK's: not for the main thread.
     */
    public String getToken() throws ApiException {
        try {
            context.getPackageManager().getPackageInfo(HMS_CORE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new ApiException(907135000, "HMS Core is not installed");
        }
        SharedPreferences prefs = context.getSharedPreferences("hms_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = "hms" + Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
