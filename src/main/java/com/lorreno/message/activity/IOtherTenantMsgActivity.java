/*
 * Marker view interface that adds no methods to IBaseActivity.
 */
package com.lorreno.message.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

public interface IOtherTenantMsgActivity extends IBaseActivity {
}
