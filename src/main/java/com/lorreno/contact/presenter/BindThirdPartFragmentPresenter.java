/*
 * Lists, binds and unbinds the user's third-party accounts through ApiService and reports each
 * outcome to the IBindThirdPartFragment view. Each public method starts one request on the io
 * scheduler, and its success or error handler runs on the main thread. Failure text comes from the
 * base presenter's getError, whose second element is what gets passed on.
 */
package com.lorreno.contact.presenter;

import com.lorreno.contact.fragment.IBindThirdPartFragment;
import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.BindThirdPartInfo;
import com.zennomex.baselibrary.bean.ThirdPartUnbind;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class BindThirdPartFragmentPresenter extends BasePresenter<IBindThirdPartFragment> {
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getThirdPartInfos() {
        apiService.getUserThirdPartInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(bindThirdPartInfos -> {
            onGetThirdPartInfos(bindThirdPartInfos);
        }, this::onGetThirdPartError);
    }

    /**
     * Filters the server's list in place, then hands that same list to the view.
     */
    private void onGetThirdPartInfos(ArrayList<BindThirdPartInfo> bindThirdPartInfos) {
        // Keep only bound Android accounts
        Iterator<BindThirdPartInfo> iterator = bindThirdPartInfos.iterator();
        // Iterator.remove is used because removing through the list itself while iterating would
        // throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            BindThirdPartInfo item = iterator.next();
            // An entry survives only with a non-empty open account id and a channel of exactly
            // "android"; for example, channel "ios" or an empty id is dropped. Calling equals on
            // the literal avoids a NullPointerException when channel is null.
            if (StringUtils.isEmpty(item.getOpenAccountId()) || !"android".equals(item.getChannel())) {
                iterator.remove();
            }
        }
        getView().onThirdPartInfos(bindThirdPartInfos);
    }


    private void onGetThirdPartError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onThirdPartError(error[1]);
    }

    /**
     * Builds each multipart form field as a RequestBody: grant type, client id and client secret
     * are fixed strings, the device id comes from DeviceUtil, and the rest come from the
     * arguments.
     */
    public void bindThirdPart(String openId, String openToken, String provider) {
        RequestBody grant_type = Utils.getRequestBody("implicit");
        RequestBody client_id = Utils.getRequestBody("client");
        RequestBody client_secret = Utils.getRequestBody("secret");
        RequestBody device_id = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody provider_body = Utils.getRequestBody(provider);
        RequestBody open_access_token = Utils.getRequestBody(openToken);
        RequestBody open_id = Utils.getRequestBody(openId);

        // The current access token from Hippius goes in the query string alongside the parts.
        apiService.bindThirdPart(Hippius.getAccessToken(), grant_type, client_id, client_secret, device_id, provider_body, open_access_token, open_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(accessToken -> {
                    onBindThirdSuccess(accessToken);
                }, this::onBindThirdError);
    }

    /**
     * An HTTP success can still carry a failed bind: getSuccess decides, and on false the server's
     * message goes to the view.
     */
    private void onBindThirdSuccess(AccessToken2 accessToken) {
        if (accessToken.getSuccess()) {
            getView().onBindThirdPartSuccess();
        } else {
            getView().onBindThirdPartError(accessToken.getMessage());
        }
    }

    /**
     * Transport and HTTP errors here are shown as a toast rather than passed to the view.
     */
    private void onBindThirdError(Throwable e) {
        String[] error = getError(e);
        Toast(error[1]);
    }

    /**
     * Copies only the token and the open account id from the listed entry into the unbind request.
     */
    public void unBindThirdPart(BindThirdPartInfo info) {
        ThirdPartUnbind user = new ThirdPartUnbind();
        user.set_token(info.get_token());
        user.setOpenAccountId(info.getOpenAccountId());
        apiService.unBindThirdAccount(user).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onUnbindSuccess(response), this::onUnbindError);

    }

    /**
     * Because the call returns the raw Response, non-2xx statuses arrive here rather than in
     * onUnbindError.
     */
    private void onUnbindSuccess(retrofit2.Response<ResponseBody> response) {
        // 204 is the only status treated as success; a 200, for example, falls through to the next
        // branch.
        if (response.code() == 204) {
            getView().onUnBindSuccess();
        } else if (response.code() < 300) {
            String[] error = getError(response.body());
            getView().onUnBindError(error[1]);
        } else {
            // For statuses of 300 and above, Retrofit leaves body null, so the message is read
            // from errorBody.
            String[] error = getError(response.errorBody());
            getView().onUnBindError(error[1]);
        }
    }

    /**
     * Only failures that produce no Response, such as network or conversion errors, reach this
     * handler.
     */
    private void onUnbindError(Throwable e) {
        String[] error = getError(e);
        getView().onUnBindError(error[1]);
    }
}
