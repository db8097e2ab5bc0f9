/*
 * Fetches a captcha key through ApiService.getImgCaptchaKey for the dialog's login type and passes
 * the outcome to an IImageCodeDialog. Requests run on an io thread and results come back on the
 * main thread. Server-flagged failures and thrown errors both end as onCaptchaKey(false, null,
 * message). getImgCodeURL turns a key into the image address, and detachView cancels outstanding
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

/** 获取图片验证码KEY */
public class ImageDialogPresenter implements IImageDialogPresenter {

    private ApiService apiService;

    /** View */
    private IImageCodeDialog mView;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public ImageDialogPresenter(IImageCodeDialog dialog) {
        mView = dialog;
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /** 获取图片验证码key */
    @Override
    public void getCaptchaKey() {
        // Every refresh adds its subscription to compositeDisposable, so a single clear in
        // detachView cancels them all.
        Disposable disposable = apiService.getImgCaptchaKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCaptchaKey,
                        this::onCaptchaKeyError);
        compositeDisposable.add(disposable);
    }

    /** 获取到CaptchaKey*/
    private void onCaptchaKey(Captcha captcha) {
        // isFailed decides the success flag. On failure only the server message is passed on, with
        // a null captcha.
        if (!captcha.isFailed()) {
            mView.onCaptchaKey(true, captcha, null);
        } else {
            mView.onCaptchaKey(false, null, captcha.getMessage());
        }
    }

    private void onCaptchaKeyError(Throwable e) {
        // The user sees the second element of the array that Utils.getError returns.
        String[] error = Utils.getError(e);
        mView.onCaptchaKey(false, null, error[1]);
    }

    @Override
    public String getImgCodeURL(String key) {
        // The key is appended to a fixed path that differs from the one used by
        // ImageCodeResetPresenter.
        return "https://server.example:9443/oauth/public/captcha/" + key;
    }

    @Override
    public void detachView() {
        if (compositeDisposable != null) {
            // clear disposes pending subscriptions but keeps the container open for later
            // additions.
            compositeDisposable.clear();
        }
    }
}
