/*
 * Starts and stops the foreground service that watches call state, and keeps a per-account on/off
 * switch in SPConfig under PHONE_LISTENER_SWITCH followed by the logged-in account. Starting sets
 * the switch on and a manual stop sets it off, while a logout stop leaves it as it was. Overlay
 * permission checks and requests go to SettingsCompat.
 */
package com.lorreno.contact.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.zennomex.baselibrary.config.SPConfig;

import java.util.Objects;

public class CallHelper {
    public static final String PHONE_LISTENER_SWITCH = "phoneListenerSwitch";
    public static final String ON = "on";
    public static final String OFF = "off";

    public static void startPhoneStateListener(Context context) {

        Intent intent = new Intent(context, PhoneStateListenService.class);
        // From Android O, a service started from the background must be started with
        // startForegroundService, and the service then has to call startForeground itself, which
        // PhoneStateListenService does in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Objects.requireNonNull(context).startForegroundService(intent);
        } else {
            Objects.requireNonNull(context).startService(intent);
        }
        // The key is the prefix joined to the account, so account "a1" gives
        // "phoneListenerSwitcha1". With no logged-in account, the bare prefix is used.
        SPConfig.putString(PHONE_LISTENER_SWITCH + SPConfig.getString("sp_login_account", ""), ON);
    }

    /**
     * logout to stop listener service
     */
    public static void stopPhoneStateListenerByLogout(Context context) {
        // The switch is not cleared here, so an account that had it on still reads as on after the
        // next login.
        stopService(context);
    }

    /**
     * 手动切换状态，停止监视监听器
     */
    public static void stopPhoneStateListenerBySwitch(Context context) {
        stopService(context);
        SPConfig.putString(PHONE_LISTENER_SWITCH + SPConfig.getString("sp_login_account", ""), OFF);
    }

    private static void stopService(Context context) {
        Intent intent = new Intent(context, PhoneStateListenService.class);
        Objects.requireNonNull(context).stopService(intent);
    }

    /**
     * whether phoneListenerSwitch is on for the current account
     */
    public static boolean isPhoneListenerSwitchON() {
        String account = SPConfig.getString("sp_login_account", "");
        Log.e("CALL",PHONE_LISTENER_SWITCH + account + "is :" + SPConfig.getString(PHONE_LISTENER_SWITCH + account, OFF));
        // A key that was never written falls back to OFF, so it reads as false.
        return ON.equals(SPConfig.getString(PHONE_LISTENER_SWITCH + account, OFF));
    }

    /**
     * 启动SettingsCompat页面并由用户开启权限
     */
    public static void requestFloatPermission(Context context) {
        SettingsCompat.manageDrawOverlays(context);
    }

    /**
     * check FloatPermission
     */
    public static boolean checkFloatPermission(Context context) {
        return SettingsCompat.canDrawOverlays(context);
    }

}
