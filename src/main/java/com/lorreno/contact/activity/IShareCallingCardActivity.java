/*
 * Share info loading reports through two callbacks: one gets the ShareResponse, the other an error
 * message.
 */
package com.lorreno.contact.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.ShareResponse;

public interface IShareCallingCardActivity extends IBaseActivity {
    void getShareInfoSuccess(ShareResponse msg);

    void getShareInfoError(String msg);
}
