/*
 * Fetches an employee's list of QR-code entries from the API and passes the outcome to the
 * attached activity view. getQRCodes runs the request on the IO scheduler and delivers the result
 * on the Android main thread. There, onQRCode or onQRCodeError calls the view's onQRCodeInfos
 * once, with a success flag and either the list or an error message.
 */
package com.lorreno.contact.presenter;

import com.lorreno.contact.activity.IMyQRCodeActivity;
import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.QRCodeInfo;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class QRCodeActPresenter extends BasePresenter<IMyQRCodeActivity> {
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getQRCodes(String empNum){
        apiService.getMyQRCode(empNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQRCode, this::onQRCodeError);
    }

    private void onQRCode(ArrayList<QRCodeInfo> qrCodeInfos){
        getView().onQRCodeInfos(true,qrCodeInfos,null);
    }
    private void onQRCodeError(Throwable t){
        t.printStackTrace();
        // The message passed to the view is the second element of the array returned by getError.
        String[] error = getError(t);
        getView().onQRCodeInfos(false,null,error[1]);
    }
}
