package com.zennomex.pushlibrary;

import android.app.Application;

/**
 * One push channel (a vendor's push service or JPush) as HPushClient drives it.
 */
public interface IPush {

    void init(Application application);

    /**
     * Starts receiving for the signed-in user; called before the token is sent to the server.
     */
    void login();

    void logout();

    String getPushName();

    /**
     * Null while the channel has no token, e.g. on a phone without the vendor's push service.
     */
    String getPushToken();
}
