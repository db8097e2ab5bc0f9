/*
 * Callbacks a password set page receives: registration result, the login that follows, and errors
 * with a code and hint.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IBasePasswordSetFragment extends IBaseFragment {

    void onRegisterSuccess(RegisterResponse response);

    void onAccessToken();

    void onLoginSuccess();

    void onLoginError(int code, String hint);

    void onError(int code, String hint);
}
