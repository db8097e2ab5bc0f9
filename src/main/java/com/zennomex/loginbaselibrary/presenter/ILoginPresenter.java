package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;

/**
 * What LoginPresenter reports while it runs a login.
 */
public interface ILoginPresenter {

    void onUnBindThirdPart(ThirdPartInfo thirdPartInfo, String message);

    /**
     * type: 0 the server's error body, 1 an unreadable HTTP error, 2 no connection, 3 other.
     */
    void onLoginError(int type, String errorKey, String errorMessage, int errorTimes);

    void onDeviceForbidden();

    void onGetAccessToken(AppVersionResponse appVersionResponse);

    void onLoginSuccess();
}
