/*
 * Application entry point that installs MultiDex right after the base context is attached. On
 * creation it reports to Dynatrace, runs the base setup, then calls onPostCreated.
 */
package com.zennomex.hippius;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.BaseApplication;

public class HippiusApplication extends BaseApplication {

    @Override
    public void onCreate() {
        Callback.onCreate(this);
        super.onCreate();
        onPostCreated();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
