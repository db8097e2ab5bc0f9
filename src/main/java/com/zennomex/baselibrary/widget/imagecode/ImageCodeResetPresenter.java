/*
 * Fetches a captcha key through ApiService.getResetCaptchaKey and reports it to an
 * IImageCodeDialog. getCaptchaKey runs the request on an io thread and delivers the result on the
 * main thread. Both a response flagged as failed and a thrown error become onCaptchaKey(false,
 * null, message). getImgCodeURL builds the image address from a key, and detachView drops pending
 * requests.
 */
package com.zennomex.baselibrary.widget.imagecode;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** 重置密码-图片验证码请求-Presenter */
public class ImageCodeResetPresenter implements IImageDialogPresenter {

    private ApiService mApiService;

    /** View */
    private IImageCodeDialog mView;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public ImageCodeResetPresenter(IImageCodeDialog dialog) {
        mView = dialog;
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /** 获取图片验证码key */
    @Override
    public void getCaptchaKey() {
        // Each call adds one subscription to compositeDisposable, so detachView cancels all
        // repeated refreshes together.
        Disposable disposable = mApiService.getResetCaptchaKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCaptchaKey,
                        this::onCaptchaKeyError);
        compositeDisposable.add(disposable);
    }

    private void onCaptchaKey(Captcha captcha) {
        // A response flagged as failed reaches the view as a failure with the server's message and
        // a null captcha.
        if (!captcha.isFailed()) {
            mView.onCaptchaKey(true, captcha, null);
        } else {
            mView.onCaptchaKey(false, null, captcha.getMessage());
        }
    }

    private void onCaptchaKeyError(Throwable e) {
        String[] error = Utils.getError(e);
        // Only the second element of the array from Utils.getError is shown to the user.
        mView.onCaptchaKey(false, null, error[1]);
    }

    @Override
    public void detachView() {
        if (compositeDisposable != null) {
            // clear disposes the current subscriptions but leaves the container usable for later
            // getCaptchaKey calls.
            compositeDisposable.clear();
        }
    }

    @Override
    public String getImgCodeURL(String key) {
        // Appends the key to a fixed path that differs from the one ImageDialogPresenter uses.
        return "https://server.example:9443/hipspfm/hippius/v1/users/public/captcha/" + key;
    }
}
