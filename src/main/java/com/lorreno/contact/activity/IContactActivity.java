/*
 * A single callback delivers a unit info lookup, with a success flag and an error message.
 */
package com.lorreno.contact.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.UnitInfo;

/**
 * 通讯录页面Activity接口
 */
public interface IContactActivity extends IBaseActivity {
    void onUnitInfo(boolean success, UnitInfo unitInfo, String errorMsg);
}
