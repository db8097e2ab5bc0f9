/*
 * Registration and the login after it for the password set page. register posts the new account
 * and reports success or the server's message through onError. startLogin hands off to a
 * LoginPresenter whose callbacks come back here. The page's onLoginError gets only a type and a
 * hint, so a forbidden device and an unbind message are reported as login errors too.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.fragment.register.IBasePasswordSetFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Registers the account with its new password, then logs it in through LoginPresenter.
 */
public class BasePasswordSetPresenter extends BasePresenter<IBasePasswordSetFragment> implements ILoginPresenter {

    /**
     * Retrofit service for the register request.
     */
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    /**
     * Built with this, so login results arrive at the override methods below.
     */
    private final LoginPresenter loginPresenter = new LoginPresenter(this);

    /**
     * checkerUid: the key of the verification the account passed before.
     */
    public void register(String checkerUid, RegisterInfo registerInfo) {
        apiService.registerUser(checkerUid, registerInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegisterResponse, this::onRegisterError);
    }

    private void onRegisterResponse(RegisterResponse response) {
        if (getView() == null) return;
        if (!response.isFailed()) {
            getView().onRegisterSuccess(response);
        } else {
            // A failed answer is reported with code 0 and the server's message.
            getView().onError(0, response.getMessage());
        }
    }

    private void onRegisterError(Throwable throwable) {
        String[] error = getError(throwable);
        // error[0] holds the code as text and is parsed to int; error[1] is the hint.
        if (getView() != null) getView().onError(Integer.parseInt(error[0]), error[1]);
    }

    public void startLogin(String account, String password) {
        loginPresenter.startLogin(account, password);
    }

    public void doOtherRequest() {
        loginPresenter.doOtherRequest();
    }

    @Override
    public void onGetAccessToken(AppVersionResponse appVersionResponse) {
        // The AppVersionResponse is dropped; the page only learns that the token came.
        if (getView() != null) getView().onAccessToken();
    }

    @Override
    public void onLoginSuccess() {
        if (getView() != null) getView().onLoginSuccess();
    }

    @Override
    public void onLoginError(int type, String errorKey, String errorMessage, int errorTimes) {
        // errorKey and errorTimes are dropped; the page gets only the type and the message.
        if (getView() != null) getView().onLoginError(type, errorMessage);
    }

    @Override
    public void onDeviceForbidden() {
        // A forbidden device becomes a type 3 login error with the base_system_type_forbidden
        // text.
        onLoginError(3, null, Utils.getString(R.string.base_system_type_forbidden), -1);
    }

    @Override
    public void onUnBindThirdPart(ThirdPartInfo thirdPartInfo, String message) {
        // The ThirdPartInfo is dropped; the page sees a type 0 login error with the message.
        onLoginError(0, null, message, -1);
    }
}
