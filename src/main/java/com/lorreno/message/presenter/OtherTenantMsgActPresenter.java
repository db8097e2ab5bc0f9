package com.lorreno.message.presenter;

import com.lorreno.message.activity.IOtherTenantMsgActivity;
import com.lorreno.message.utils.MsgGroupStore;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.TenantMsgGroup;

import java.util.ArrayList;

/**
 * The tenants other than the master one that have stored message groups.
 */
public class OtherTenantMsgActPresenter extends BasePresenter<IOtherTenantMsgActivity> {

    public ArrayList<TenantMsgGroup> getTenantList() {
        return MsgGroupStore.getOtherTenantGroups();
    }
}
