/*
 * Callbacks report a ChoiceItem option list, the result of an update and the result of joining a
 * tenant.
 */
package com.lorreno.contact.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.ChoiceItem;

import java.util.ArrayList;

/**
 * 任职信息页面的Activity接口
 */
public interface ITenantUserActivity extends IBaseActivity {
    void onChoiceItemList(boolean success, ArrayList<ChoiceItem> items, String errorMsg);

    void onUpdateResponse(boolean success, String errorMsg);
    void onJoinTenant(boolean success, String errorMsg);
}
