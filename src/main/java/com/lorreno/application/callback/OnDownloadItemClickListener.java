/*
 * Actions of one download row; each call carries the row's position and Application.
 */
package com.lorreno.application.callback;

import com.zennomex.baselibrary.bean.Application;

public interface OnDownloadItemClickListener {
    void onUpdateClick(int position, Application application);

    void onPauseClick(int position, Application application);

    void onOpenClick(int position, Application application);

    void onUninstallClick(int position, Application application);

    void onViewVersionDetailUrl(int position, Application application);
}
