/*
 * Sends a calling-card share request on the IO scheduler and passes the outcome to the activity
 * view on the main thread. A reply that arrives but is marked failed goes to the same view error
 * callback as a network error. In that case the view gets the server's message rather than one
 * taken from getError.
 */
package com.lorreno.contact.presenter;

import com.lorreno.contact.activity.IShareCallingCardActivity;
import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ShareRequest;
import com.zennomex.baselibrary.bean.ShareResponse;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShareCallingCardPresenter extends BasePresenter<IShareCallingCardActivity> {

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);


    public void doShare(ShareRequest request) {
        apiService.shareCallingCard(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetShareInfoSuccess, this::onGetShareInfoError);
    }

    /**
     * Only a reply not marked as failed is passed whole to the view.
     */
    private void onGetShareInfoSuccess(ShareResponse shareResponse) {
        if (!shareResponse.isFailed()) {
            getView().getShareInfoSuccess(shareResponse);
        } else {
            getView().getShareInfoError(shareResponse.getMessage());
        }
    }

    private void onGetShareInfoError(Throwable t) {
        getView().getShareInfoError(getError(t)[1]);
    }
}
