package com.zennomex.baselibrary.modules;

import android.app.Application;

/**
 * The start hook of a module: made and run by the application when the app starts.
 */
public abstract class BaseAppLogic {

    protected Application mApplication;

    public void setApplication(Application application) {
        mApplication = application;
    }

    public void onCreate() {
    }
}
