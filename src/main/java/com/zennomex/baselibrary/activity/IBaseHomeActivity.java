package com.zennomex.baselibrary.activity;

import androidx.fragment.app.Fragment;

public interface IBaseHomeActivity extends IBaseActivity {
    /**
     * 为底部导航栏设置提醒数量
     * @param itemTag
     * @param count
     */
    void setBadgeViewCount(String itemTag, int count);

    /**
     * 为底部导航栏设置提醒数量
     * @param position
     * @param count
     */
    void setBadgeViewCount(int position, int count);

    /**
     * 主题变更
     * @param newTheme 新主题名
     */
    void updateAppTheme(String newTheme);

    /**
     * 传递
     * @param requestCode
     * @param fragment
     */
    void requestResult(int requestCode, Fragment fragment);

    /**
     * 设置是否可见
     * @param visible
     */
    void setTabBarVisible(boolean visible);
}
