package com.zennomex.baselibrary;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.modules.BaseAppLogic;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.TimerRecord;
import com.zennomex.pushlibrary.HPushClient;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * Starts what every module needs: the app context, the bundled app configuration
 * ("hippius_config": template and home tabs), the top activity and the router.
 */
public class BaseApplication extends Application {

    private static final String TAG = "BaseApplication";
    /**
     * Route tables written at build time: ARouter's own and this app's.
     */
    private static final String[] ROUTE_MODULES = {"arouterapi", "app"};

    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // ended when the home screen first gets the window focus
        TimerRecord.startRecord("_HOME");
        Hippius.init(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        Hippius.putConfig("hippius_config", loadHippiusConfig());
    }

    /**
     * Runs once the application class has done its own start: registers the route tables, starts
     * the router, the modules and the push client.
     */
    protected void onPostCreated() {
        registerRoutes();
        ARouter.init(this);
        startModuleLogics();
        HPushClient.getInstance().init(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    private HippiusConfig loadHippiusConfig() {
        try (Reader reader = new InputStreamReader(getAssets().open("hippius_config.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, HippiusConfig.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "hippius_config: " + e);
            return null;
        }
    }

    /**
     * What ARouter's build plugin does on a phone: hand the generated route classes to the router
     * before init, as there is no dex to scan for them.
     */
    private void registerRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String module : ROUTE_MODULES) {
                for (String kind : new String[]{"Root", "Interceptors", "Providers"}) {
                    String name = "com.alibaba.android.arouter.routes.ARouter$$" + kind + "$$" + module;
                    try {
                        Class.forName(name);
                        register.invoke(null, name);
                    } catch (ClassNotFoundException ignored) {
                        // this module has no table of that kind
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "route tables: " + e);
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }

    /**
     * The start hooks of the modules, run once the router is up.
     */
    private static final String[] MODULE_LOGICS = {"com.lorreno.contact.ContactsAppLogic"};

    private void startModuleLogics() {
        for (String name : MODULE_LOGICS) {
            try {
                BaseAppLogic logic = (BaseAppLogic) Class.forName(name).newInstance();
                logic.setApplication(this);
                logic.onCreate();
            } catch (Exception e) {
                LogUtils.e(TAG, "module " + name + ": " + e);
            }
        }
    }
}
