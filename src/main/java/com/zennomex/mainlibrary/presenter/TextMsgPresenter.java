/*
 * Fetches the detail of one message over the network and hands the outcome to the attached view.
 * getMessageInfo runs the request on an IO thread and delivers the result on the main thread, so
 * the view callbacks run on the UI thread. A transport failure becomes a generic service-error
 * string. A reply that reports failure passes its own message on. Any other reply goes to the view
 * as the success value.
 */
package com.zennomex.mainlibrary.presenter;

import android.util.Log;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.mainlibrary.R;
import com.zennomex.mainlibrary.activity.ITextMsgInfoActivity;
import com.zennomex.mainlibrary.bean.YnjtMessageInfo;
import com.zennomex.mainlibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TextMsgPresenter extends BasePresenter<ITextMsgInfoActivity> {

    private ApiService apiService;

    public TextMsgPresenter() {
        // The service proxy is built once per presenter and reused for every request it makes.
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getMessageInfo(String messageType, String messageId) {
        Log.e("devlog", "messageType = " + messageType);
        Log.e("devlog", "messageId = " + messageId);
        apiService.getMessageInfo(messageType, messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetMessageInfoSuccess,
                        this::onGetMessageInfoError);
    }

    private void onGetMessageInfoError(Throwable throwable) {
        throwable.printStackTrace();
        getView().onMessageInfoError(Utils.getString(R.string.base_error_service));
    }

    private void onGetMessageInfoSuccess(YnjtMessageInfo response) {
        // A reply can arrive without a transport error and still be marked failed; isFailed
        // separates that case from the errors handled in onGetMessageInfoError.
        if (response.isFailed()) {
            getView().onMessageInfoError(response.getMessage());
        } else {
            getView().onMessageInfoSuccess(response);
        }
    }
}
