package com.zennomex.baselibrary.dto;

/**
 * Hotfix survey of an offline app download: the start report carries menuId, menuVersionId,
 * deviceId and successFlag "0"; the result report carries the id the start report got back,
 * successFlag ("1" success, "0" failure) and errorMessage.
 */
public class Hotfix {

    private String id;
    private String menuId;
    private String menuVersionId;
    private String deviceId;
    private String successFlag;
    private String errorMessage;

    public void setId(String id) {
        this.id = id;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setMenuVersionId(String menuVersionId) {
        this.menuVersionId = menuVersionId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
