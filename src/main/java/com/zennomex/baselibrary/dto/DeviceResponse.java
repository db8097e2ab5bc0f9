/*
 * Server answer adding a device id to Response's failure flag, code and message.
 */
package com.zennomex.baselibrary.dto;

public class DeviceResponse extends Response {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
