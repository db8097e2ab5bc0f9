package com.lorreno.contact.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * View contract for MasterTenantSetActivity, which implements it and returns itself from
 * createView.
 */
public interface IMasterTenantSetActivity extends IBaseActivity {
    /**
     * 主部门设置结果回调
     * @param success 设置是否成功
     * @param error   错误信息
     * @param tenantId   设置的主部门id
     */
    void onMasterSet(boolean success,String error,String tenantId);
}
