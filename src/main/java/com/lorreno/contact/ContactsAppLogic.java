/*
 * Module startup hook that ties the phone-state listener to the login lifecycle. On create it
 * subscribes to logout events and starts the listener only when the switch is on, a token is
 * stored and both phone permissions are granted. A later logout event stops it.
 */
package com.lorreno.contact;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.lorreno.contact.service.CallHelper;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.modules.BaseAppLogic;
import com.zennomex.baselibrary.rxbus.LogoutEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ContactsAppLogic extends BaseAppLogic {

    private final String ACCESS_TOKEN = "access_token";

    @Override
    public void onCreate() {
        super.onCreate();
        // Events are delivered on the main thread, so the stop call made in logout runs there.
        RxBus.get().register(LogoutEvent.class, AndroidSchedulers.mainThread(), logOutEvent -> logout(logOutEvent));
        // An empty stored token counts as logged out, so no listener starts, and a missing
        // permission also skips the start.
        if(CallHelper.isPhoneListenerSwitchON() && !StringUtils.isEmpty(SPConfig.getString(ACCESS_TOKEN,""))
                && ContextCompat.checkSelfPermission(mApplication,"android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mApplication, "android.permission.READ_CALL_LOG") == PackageManager.PERMISSION_GRANTED){
            CallHelper.startPhoneStateListener(mApplication);
        }
    }

    private void logout(LogoutEvent logOutEvent) {
        CallHelper.stopPhoneStateListenerByLogout(mApplication);
    }
}
