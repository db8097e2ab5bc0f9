/*
 * View contract for the download screen: take the page list that builds the tabs, and map a page
 * code to a tab name.
 */
package com.lorreno.application.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.PageApplications;

import java.util.ArrayList;

public interface IDownloadActivity extends IBaseActivity {
    void onPageApplications(ArrayList<PageApplications> pageApplications);

    String getTabName(String pageCode);
}
