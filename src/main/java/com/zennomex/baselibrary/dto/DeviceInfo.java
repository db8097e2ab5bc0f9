/*
 * Describes this device and app, built by getDeviceInfo; the server id is added later through
 * setDeviceId.
 */
package com.zennomex.baselibrary.dto;

import android.os.Build;

import com.zennomex.baselibrary.utils.DeviceUtil;

/**
 * What the app reports about this device; deviceId is the id the server gave it.
 */
public class DeviceInfo {

    private String deviceId;
    private String ime;
    private String deviceBrand;
    private String deviceModel;
    private String osVersion;
    private String appVersion;
    private String platform;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public static DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        // ime comes from DeviceUtil.getDeviceID and is separate from the server-issued deviceId.
        info.ime = DeviceUtil.getDeviceID();
        info.deviceBrand = Build.BRAND;
        info.deviceModel = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        info.appVersion = DeviceUtil.getAppVersion();
        info.platform = "android";
        // deviceId is still null here until setDeviceId is called.
        return info;
    }
}
