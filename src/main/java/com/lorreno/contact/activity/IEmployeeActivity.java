/*
 * One callback gives the contact detail page a UserInfo together with a list of TenantUserInfo
 * entries.
 */
package com.lorreno.contact.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;

import java.util.ArrayList;

/**
 * 联系人信息页面的Activity接口
 */
public interface IEmployeeActivity extends IBaseActivity {
    void onUserInfo(UserInfo userInfo,ArrayList<TenantUserInfo> tenantUserInfoList);
}
