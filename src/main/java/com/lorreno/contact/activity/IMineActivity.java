/*
 * Callbacks report the results of updating a key/value pair, loading a Region and uploading a
 * file.
 */
package com.lorreno.contact.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Region;

/**
 * 我的页面Activity接口
 */
public interface IMineActivity extends IBaseActivity {
    void onUpdateKeyValue(boolean success,String key,String value,String errorMsg);
    void onRegion(boolean success, Region region);
    void onUploadFile(boolean success, String errorMsg);
}
