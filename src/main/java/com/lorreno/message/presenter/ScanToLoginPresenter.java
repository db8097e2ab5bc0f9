package com.lorreno.message.presenter;

import com.lorreno.message.activity.IScanToLoginActivity;
import com.lorreno.message.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ScanLoginResult;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the steps of a scan-to-login: "scan" (code read), "login" (confirmed) and "cancel".
 * Each answer goes to the view as a success flag plus the server's or the error's message.
 */
public class ScanToLoginPresenter extends BasePresenter<IScanToLoginActivity> {

    private static final int SCAN = 0;
    private static final int LOGIN = 1;
    private static final int CANCEL = 2;

    private ApiService apiService;

    public ScanToLoginPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void startToScan(String qrCodeId, String type) {
        send(apiService.scanLogin(qrCodeId, type), SCAN);
    }

    public void scanToLogin(String qrCodeId, String type) {
        send(apiService.scanLogin(qrCodeId, type), LOGIN);
    }

    public void scanToCancel(String qrCodeId, String type) {
        send(apiService.scanLogin(qrCodeId, type), CANCEL);
    }

    private void send(Observable<ScanLoginResult> request, int step) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onResult(step, !result.isFailed(), result.getMessage()),
                        throwable -> onResult(step, false, getError(throwable)[1])
                );
    }

    private void onResult(int step, boolean success, String message) {
        // The screen may be gone by the time the answer arrives.
        if (getView() == null) {
            return;
        }
        if (step == SCAN) {
            getView().onStartScanResult(success, message);
        } else if (step == LOGIN) {
            getView().scanToLoginResult(success, message);
        } else {
            getView().scanToCancelResult(success, message);
        }
    }
}
