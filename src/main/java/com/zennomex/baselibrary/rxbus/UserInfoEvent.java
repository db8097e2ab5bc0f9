/*
 * Holds user and tenant records fixed at construction. The list reference is stored as given, so
 * later changes by the sender show through.
 */
package com.zennomex.baselibrary.rxbus;

import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;

import java.util.ArrayList;

/**
 * The signed-in user and the user's records in each tenant; either may be null while unknown.
 */
public class UserInfoEvent {

    private final UserInfo userInfo;
    private final ArrayList<TenantUserInfo> tenantUserInfos;

    public UserInfoEvent(UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos) {
        this.userInfo = userInfo;
        this.tenantUserInfos = tenantUserInfos;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ArrayList<TenantUserInfo> getTenantUserInfos() {
        return tenantUserInfos;
    }

    @Override
    public String toString() {
        // Relies on the beans' own toString and on the list's.
        return "UserInfoEvent{userInfo=" + userInfo + ", tenantUserInfos=" + tenantUserInfos + "}";
    }
}
