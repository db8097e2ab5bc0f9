/*
 * Builds a QR-code request for one tenant and passes the server's reply to the fragment view.
 * getQRCode finds the employee number for the given tenant in the shared tenant-user config. It
 * fills that number and the stored user id into the entry's payload template, then posts the
 * payload to the entry's own API URL. The reply is handled on the main thread.
 */
package com.lorreno.contact.presenter;

import com.lorreno.contact.fragment.IQRCodeFragment;
import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.bean.QRCode;
import com.zennomex.baselibrary.bean.QRCodeInfo;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class QRCodeFragPresenter extends BasePresenter<IQRCodeFragment> {
    private static final String TAG = "QRCodeFragPresenter";
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getQRCode(QRCodeInfo qrCodeInfo,String tenantId){
        // The cached config value is cast and iterated without a null check, so the config must
        // already hold the tenant user list. If several entries share the tenant id, the last one
        // wins. With no match or a null tenantId, empNum stays an empty string.
        ArrayList<TenantUserInfo> tenants = (ArrayList<TenantUserInfo>) Hippius.getConfig("tenant_user_info");
        String empNum = "";
        for (TenantUserInfo info : tenants) {
            if(tenantId != null && tenantId.equals(info.getTenantId())){
                empNum = info.getEmployeeNum();
            }
        }
        QRCode qrCode = new QRCode();
        // When params is null, the request is sent with no payload set.
        if(qrCodeInfo.getParams() != null){
            // fill the payload template placeholders
            qrCode.setPayload(qrCodeInfo.getParams().replace("${employeeNum}",empNum)
                    .replace("${userId}",SPConfig.getString("sp_userid","")));
        }
        LogUtils.e(TAG,qrCodeInfo.getApiUrl()+"=");
        apiService.getQRCode(qrCodeInfo.getApiUrl(),qrCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQRCodeAccept, this::onQRCodeAcceptError);
    }
    /**
     * A reply whose payload is empty counts as a failure but carries no message, so the view
     * receives null for both the code object and the message.
     */
    private void onQRCodeAccept(QRCode body) {
        if (!StringUtils.isEmpty(body.getPayload())) {
            getView().onQRCode(true, body, null);
        } else {
            getView().onQRCode(false, null, null);
        }
    }
    private void onQRCodeAcceptError(Throwable t){
        String[] error = getError(t);
        getView().onQRCode(false,null,error[1]);
    }
}
