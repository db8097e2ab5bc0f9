/*
 * Result callbacks, each with a success flag and a message, for starting a scan, confirming a
 * login and cancelling it.
 */
package com.lorreno.message.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

public interface IScanToLoginActivity extends IBaseActivity {

    void onStartScanResult(boolean isSuccess, String message);

    void scanToLoginResult(boolean isSuccess, String message);

    void scanToCancelResult(boolean isSuccess, String message);
}
