/*
 * Callbacks report an update result, a fetched Captcha with its key ID, and the result of a code
 * check.
 */
package com.lorreno.contact.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Captcha;

/**
 * 信息修改页面的Activity接口
 */
public interface IValueUpdateActivity extends IBaseActivity {
    void onUpdateResponse(boolean success, String errorMsg);
    void onGetCaptcha(boolean success, Captcha captcha, String keyID, String errorMsg);
    void onCheckCode(boolean success, String errorMsg);
}
