// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a header view the layout shows
// above its content while it is pulled down or refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {

    /**
     * pulled: how far the header is out, 0..1 of its height; refreshing once the refresh runs.
     */
    void onPulling(float pulled, boolean refreshing);
}
