package com.zennomex.loginbaselibrary;

import android.content.Context;

/**
 * Microsoft account sign-in, when the app carries it.
 */
public interface IMicroLoginProvider {

    void onCreateView(Context context);

    void setIntuneProvider(Object intuneProvider);

    void login();

    void setCallback(IMicroLoginCallback callback);
}
