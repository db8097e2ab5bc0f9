/*
 * Callbacks deliver the Region list to pick from and then the outcome of the update request.
 */
package com.lorreno.contact.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Region;

import java.util.ArrayList;

/**
 * 地区选择页面的Activity接口
 */
public interface IRegionSelectActivity extends IBaseActivity {
    void onRegionSelectList(boolean success,ArrayList<Region> regions,String errorMsg);
    void onUpdateResponse(boolean success,String errorMsg);
}
