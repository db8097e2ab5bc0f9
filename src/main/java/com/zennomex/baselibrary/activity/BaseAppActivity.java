package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.AppOpener;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A screen that opens micro apps (see AppOpener). It follows the download service's
 * AppDownloadEvents and marks apps that are new or need an update.
 */
public abstract class BaseAppActivity<P extends BasePresenter, V extends IBaseActivity> extends BaseActivity<P, V> {

    private final CompositeDisposable downloadDisposable = new CompositeDisposable();
    private boolean resumed = false;
    private final AppOpener appOpener = new AppOpener(new AppOpener.Host() {
        @Override
        public Activity getHostActivity() {
            return BaseAppActivity.this;
        }

        @Override
        public boolean isHostResumed() {
            return resumed;
        }

        @Override
        public AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
            return BaseAppActivity.this.getMaintenanceInfo(menuId);
        }

        @Override
        public ArrayList<Application> getApplicationsByUrl(String url) {
            return AppOpener.appsByUrl(url);
        }

        @Override
        public boolean needUpdate(Application application) {
            return BaseAppActivity.this.needUpdate(application);
        }
    });

    protected abstract AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadDisposable.add(RxBus.get().register(AppDownloadEvent.class, AndroidSchedulers.mainThread(),
                this::onDownloadUpdate));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (appOpener.takeOpened()) {
            refreshUnReadNum();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        downloadDisposable.clear();
        super.onDestroy();
    }

    /**
     * The colour resource of this screen's theme.
     */
    protected int getPageColor() {
        return R.color.app_page_color;
    }

    /**
     * Called after an opened app has been left, for screens that show unread counts.
     */
    protected void refreshUnReadNum() {
    }

    /**
     * Whether the screen lists an app the user has never opened.
     */
    protected boolean hasNewApp() {
        return false;
    }

    /**
     * Status 0 downloading, 1 paused, 2 installed, 3 failed, 4 removed; url is the app's menu
     * resource.
     */
    public void onDownloadUpdate(AppDownloadEvent event) {
        appOpener.onDownloadUpdate(event);
    }

    public void openApplication(Application application) {
        appOpener.open(application, 0, null);
    }

    public boolean needUpdate(Application application) {
        return AppOpener.needUpdate(application);
    }

    public boolean isNewApp(Application application) {
        return AppOpener.isNewApp(application);
    }
}
