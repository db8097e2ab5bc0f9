/*
 * Requests a third-party app's details and its authorization code through ApiService, and hands
 * each result to the attached IThirdAuthorization view on the main thread. Both methods run the
 * call on an io thread. A response is reported with !isFailed() as the success flag and with its
 * own message. An error is reported as false with null data and the second entry of getError(e).
 * Each callback first checks getView(), so a result that arrives after the view is detached is
 * dropped.
 */
package com.zennomex.baselibrary.activity;

import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ThirdAuthorizationPresenter extends BasePresenter<IThirdAuthorization> {

    /**
     * Obtained once for each presenter from the shared RetrofitClient instance.
     */
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getThirdPartInfo(String clientId) {
        apiService.getThirdAuthInfo(clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) {
                        getView().onThirdAuthInfo(!info.isFailed(), info, info.getMessage());
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().onThirdAuthInfo(false, null, getError(e)[1]);
                    }
                });
    }

    public void getThirdAuthCode(String clientId, String redirectUri) {
        apiService.getThirdAuthCode(clientId, redirectUri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    if (getView() != null) {
                        getView().onThirdAuthCode(!code.isFailed(), code, code.getMessage());
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().onThirdAuthCode(false, null, getError(e)[1]);
                    }
                });
    }
}
