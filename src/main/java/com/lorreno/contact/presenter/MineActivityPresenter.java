/*
 * Backs the user's own profile screen: it uploads an avatar image, updates single profile fields,
 * loads region data and checks tenant join status. Each request runs on the io scheduler and
 * reports to the view on the main thread with a success flag plus the url, field or region.
 */
package com.lorreno.contact.presenter;

import com.lorreno.contact.R;
import com.lorreno.contact.activity.IMineActivity;
import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.Region;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.dto.KeyValue;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.RetrofitUploadClient;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MineActivityPresenter extends BasePresenter<IMineActivity> {
    private static final String TAG = "MineActivityPresenter";
    private ApiService apiService;
    /**
     * Uploads go through a separate client from RetrofitUploadClient; all other calls use
     * apiService.
     */
    private ApiService uploadService;

    public MineActivityPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        uploadService = RetrofitUploadClient.getInstance().getService(ApiService.class);
    }

    public void uploadFile(String path) {
        uploadService.uploadImage(FileUtils.makeMultipartBody(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> onUploadFileAccept(url),
                        throwable -> onUploadFileError(throwable));
    }

    private void onUploadFileAccept(String url) {
        LogUtils.e(TAG, url);
        // The url returned by the server is passed on unchanged.
        getView().onUploadFile(true, url);
    }

    private void onUploadFileError(Throwable e) {
        e.printStackTrace();
        // On failure the view gets the localized failure text in the place of the url.
        getView().onUploadFile(false, Utils.getString(R.string.base_update_avatar_failed));
    }

    /**
     * Sends one field as a KeyValue pair; key and value are carried into both callbacks so the
     * view knows which field the answer belongs to.
     */
    public void updateKeyValue(String key, String value) {
        apiService.updateUserInfo(new KeyValue(key, value))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onUpdateKeyValueAccept(response, key, value),
                        throwable -> onUpdateKeyValueError(throwable, key, value));
    }

    private void onUpdateKeyValueAccept(Response response, String key, String value) {
        // The server's message is forwarded in both outcomes; only the failed flag decides which
        // one is reported.
        if (!response.isFailed()) {
            getView().onUpdateKeyValue(true, key, value, response.getMessage());
        } else {
            getView().onUpdateKeyValue(false, key, value, response.getMessage());
        }
    }

    private void onUpdateKeyValueError(Throwable e, String key, String value) {
        String[] error = getError(e);
        getView().onUpdateKeyValue(false, key, value, error[1]);
    }

    /**
     * Returns false as soon as any record has haveJoin "N". An empty list gives true, and any
     * value other than "N", null included, counts as joined.
     */
    public boolean isAllJoined(ArrayList<TenantUserInfo> tenantUserInfos) {
        for (TenantUserInfo t : tenantUserInfos) {
            if ("N".equals(t.getHaveJoin())) {
                return false;
            }
        }
        return true;
    }

    public void getRegion(String region, String parentRegion) {
        apiService.getRegion(region, parentRegion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> onRegionAccept(r), throwable -> onRegionError(throwable));
    }

    private void onRegionAccept(Region region) {
        // A failed region answer produces no view call, the same as a transport error in
        // onRegionError, so the view sees only successes.
        if (!region.isFailed()) {
            getView().onRegion(true, region);
        }
    }

    private void onRegionError(Throwable e) {
    }
}
