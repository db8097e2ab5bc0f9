/*
 * Handles a user's membership in a tenant. It can join a tenant by employee id, update one
 * property of the staff record, and load the contact choice list for an employee. Each call runs
 * on the IO scheduler and its result reaches the activity view on the main thread. A successful
 * join is followed by a token request when Constants.IM_ENABLE is set.
 */
package com.lorreno.contact.presenter;

import com.lorreno.contact.activity.ITenantUserActivity;
import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ChoiceItem;
import com.zennomex.baselibrary.bean.IMToken;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.dto.PropertyValue;
import com.zennomex.baselibrary.dto.TenantEmployeeId;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TenantUserActPresenter extends BasePresenter<ITenantUserActivity> {
    private static final String TAG = "TenantUserActPresenter";
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    public void joinTenant(String tenantId,String employId){
        TenantEmployeeId tenantEmployeeId = new TenantEmployeeId();
        tenantEmployeeId.setTenantId(tenantId);
        tenantEmployeeId.setEmployeeId(employId);
        apiService.joinTenant(tenantEmployeeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onJoinAccept,this::onJoinError);
    }

    /**
     * The raw Retrofit response is examined because success here is decided by the status code,
     * not by a parsed body.
     */
    private void onJoinAccept(Response<ResponseBody> response) {
        // Only 204 counts as a successful join. The view is told first, and the token refresh
        // follows only when Constants.IM_ENABLE is set.
        if(response.code() == 204){
            getView().onJoinTenant(true, "");
            if (Constants.IM_ENABLE) {
                refreshIMToken();
            }
        }else if(response.code()<300){
            String[] error = getError(response.body());
            getView().onJoinTenant(false,error[1]);
        }else {
            String[] error = getError(response.errorBody());
            getView().onJoinTenant(false,error[1]);
        }
    }

    private void refreshIMToken() {
        apiService.getIMToken("Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAcceptIMToken, this::onIMTokenError);
    }

    private void onAcceptIMToken(IMToken accessToken) {
    }

    private void onIMTokenError(Throwable throwable) {
    }


    private void onJoinError(Throwable t){
        String[] error = getError(t);
        getView().onJoinTenant(false,error[1]);
    }
    /**
     * Key, type and value are copied from the given property into a new PropertyValue, so the
     * request body holds only those three fields. The reply reaches the view through
     * onUpdateResponse.
     */
    public void updateProperty(String tenantId, String employeeId, TenantUserInfo.Property property){
        PropertyValue propertyValue1 = new PropertyValue();
        propertyValue1.setKey(property.getKey());
        propertyValue1.setPropertyType(property.getPropertyType());
        propertyValue1.setPropertyValue(property.getPropertyValue());
        apiService.updateStaffInfo(tenantId,employeeId,propertyValue1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateKeyValueAccept,this::onUpdateKeyValueError);
    }
    /**
     * 修改属性回调
     * @param response
     */
    private void onUpdateKeyValueAccept(com.zennomex.baselibrary.dto.Response response) {
        // A reply marked as failed still reaches the view with its message, flagged false.
        if (!(response.isFailed())) {
            getView().onUpdateResponse(true,response.getMessage());
        }else{
            getView().onUpdateResponse(false,response.getMessage());
        }
    }
    /**
     * 修改属性异常回调
     * @param throwable
     */
    private void onUpdateKeyValueError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onUpdateResponse(false,error[1]);
    }

    /**
     * The list is passed to the view as received; no grouping or filtering happens here.
     */
    public void getChoiceListItem(String employeeId){
        apiService.getContactChoiceList(employeeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChoiceListAccept,this::onChoiceListError);
    }
    private void onChoiceListAccept(ArrayList<ChoiceItem> resultChoiceItem){
        getView().onChoiceItemList(true,resultChoiceItem,null);
    }
    private void onChoiceListError(Throwable t){
        String[] error = getError(t);
        getView().onChoiceItemList(false,null,error[1]);
    }
}
