/*
 * Callbacks a home screen receives about app updates, theme, splash ads, calendar sync results and
 * screenshot blocking.
 */
package com.zennomex.mainlibrary.activity;

import com.zennomex.baselibrary.activity.IBaseHomeActivity;
import com.zennomex.baselibrary.bean.AdsInfo;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.dto.AppVersionResponse;

import java.util.ArrayList;

public interface IHomeActivity extends IBaseHomeActivity {

    void onAppUpdate(AppVersionResponse appVersionResponse, boolean tip);
    void onAppTheme(boolean result, AppTheme appTheme);
    void onSplashDownload(ArrayList<AdsInfo> adsInfoList);
    void onCalendarSyncFinished(boolean result, int type);
    void onForbidScreenShot(boolean result);

}
