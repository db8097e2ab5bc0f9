// Stand-in for UMeng's share/sign-in options (com.umeng.socialize.UMShareConfig).
package com.umeng.socialize;

public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    /**
     * Ask the platform to authorise again each time user info is fetched.
     */
    public void isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
    }
}
