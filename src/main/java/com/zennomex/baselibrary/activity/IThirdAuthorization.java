/*
 * Callbacks for the two third-party requests, app details and authorization code; on failure the
 * data argument is null.
 */
package com.zennomex.baselibrary.activity;

public interface IThirdAuthorization extends IBaseActivity {
    void onThirdAuthInfo(boolean isSuccess, ThirdAuthInfo thirdAuthInfo, String message);

    void onThirdAuthCode(boolean isSuccess, ThirdAuthCode thirdAuthCode, String message);
}
