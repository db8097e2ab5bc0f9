/*
 * Asks the server to make a tenant the signed-in user's master tenant and reports the outcome to
 * the view. The stored user id goes through Utils.en before the request. The view gets either
 * success with the tenant id, or failure with a message and null.
 */
package com.lorreno.contact.presenter;

import com.lorreno.contact.R;
import com.lorreno.contact.activity.IMasterTenantSetActivity;
import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class MasterTenantSetPresenter extends BasePresenter<IMasterTenantSetActivity> {
    private ApiService apiService;
    private String userId;

    public MasterTenantSetPresenter() {
        userId = SPConfig.getString("sp_userid", "");
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void setMasterTenant(String tenantId) {
        String enUserId = Utils.en(userId, "iam");
        apiService.setMasterTenant(enUserId, tenantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onMasterTenantSetAccept(response, tenantId),
                        throwable -> onMasterTenantSetError(throwable));
    }

    private void onMasterTenantSetAccept(Response<Void> response, String tenantId) {
        // Only HTTP 204 counts as success; any other status, 200 included, is reported with the
        // generic error string.
        if (response.code() == 204) {
            getView().onMasterSet(true, "", tenantId);
        } else {
            getView().onMasterSet(false, Utils.getString(R.string.base_set_error), null);
        }
    }

    private void onMasterTenantSetError(Throwable e) {
        // The second element of getError's result is what the view receives as the message.
        String[] error = getError(e);
        getView().onMasterSet(false, error[1], null);
    }
}
