/*
 * Two callbacks return search results, one for units and one for employees. Each echoes the
 * searched keyword and a setData flag next to success and error.
 */
package com.lorreno.contact.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.ContactSearch;

/**
 * 联系人搜索页面的Activity接口
 */
public interface IContactSearchActivity extends IBaseActivity {
    void onUnitSearch(boolean success, ContactSearch<ContactSearch.Unit> contactSearch, String errorMsg, String keyword, boolean setData);

    void onContactSearch(boolean success, ContactSearch<ContactSearch.Employee> contactSearch, String errorMsg, String keyword, boolean setData);
}
