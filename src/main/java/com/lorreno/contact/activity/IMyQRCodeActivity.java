/*
 * A single callback delivers a list of QRCodeInfo entries, with a success flag and error message.
 */
package com.lorreno.contact.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.QRCodeInfo;

import java.util.ArrayList;

/**
 * 我的二维码页面的Activity接口
 */
public interface IMyQRCodeActivity extends IBaseActivity {
    void onQRCodeInfos(boolean success, ArrayList<QRCodeInfo> responseBody, String errorMsg);
}
