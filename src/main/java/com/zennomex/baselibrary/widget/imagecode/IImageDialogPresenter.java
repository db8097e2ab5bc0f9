/*
 * Fetches a captcha key, builds its image URL, detaches its view.
 */
package com.zennomex.baselibrary.widget.imagecode;

public interface IImageDialogPresenter {

    void getCaptchaKey();

    String getImgCodeURL(String key);

    void detachView();
}
