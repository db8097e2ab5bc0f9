/*
 * Body holding deviceId, pushName and token, set only by the constructor and never read back here.
 */
package com.zennomex.baselibrary.dto;

public class RegisterPush {

    private String deviceId;
    private String pushName;
    private String token;

    public RegisterPush(String deviceId, String pushName, String token) {
        this.deviceId = deviceId;
        this.pushName = pushName;
        this.token = token;
    }
}
