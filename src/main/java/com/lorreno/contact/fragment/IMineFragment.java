/*
 * Callbacks for a profile page: one delivers the user and their tenant records, and the other
 * signals that the background should be refreshed.
 */
package com.lorreno.contact.fragment;

import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IMineFragment extends IBaseFragment {

    void onUserInfo(UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos);

    void onRefreshBackground();
}
