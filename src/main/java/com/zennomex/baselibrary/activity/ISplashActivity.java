package com.zennomex.baselibrary.activity;

import com.zennomex.baselibrary.dto.AppVersionResponse;

public interface ISplashActivity extends IBaseActivity {
    /**
     * 获取应用全局信息成功后回调
     *
     * @param needCheckUpdate 是否需要检查升级
     * @param configResponse  应用全局配置
     */
    void onGlobalAppInfo(boolean needCheckUpdate, AppVersionResponse configResponse, String menuIds);

    /**
     * 软件信息收集完毕
     */
    void onCollectDeviceSuccess();

    /**
     * 升级检查以后的回调
     *
     * @param showAppUpdateInfo
     */
    void onCheckUpdateCallback(String showAppUpdateInfo);
}
