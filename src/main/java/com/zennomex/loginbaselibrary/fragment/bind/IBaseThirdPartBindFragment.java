/*
 * Login page callbacks plus those of third-party binding: an access token received or failed, then
 * the bind succeeded or failed.
 */
package com.zennomex.loginbaselibrary.fragment.bind;

import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;

public interface IBaseThirdPartBindFragment extends IBaseLoginFragment {

    void onGetAccessToken(AccessToken accessToken);

    void onGetTokenError(int code, String errorKey, String errorMessage, int errorTimes);

    void onBindThirdPartSuccess();

    void onBindThirdPartError(String message);
}
