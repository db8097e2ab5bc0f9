package com.zennomex.baselibrary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.barlibrary.ImmersionBar;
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
 * A fragment that opens micro apps (see AppOpener). It follows the download service's
 * AppDownloadEvents and marks apps that are new or need an update.
 */
public abstract class BaseAppFragment<P extends BasePresenter, V extends IBaseFragment> extends BaseFragment<P, V> {

    private final CompositeDisposable downloadDisposable = new CompositeDisposable();
    private boolean firstIn = true;
    private final AppOpener appOpener = new AppOpener(new AppOpener.Host() {
        @Override
        public Activity getHostActivity() {
            return getActivity();
        }

        @Override
        public boolean isHostResumed() {
            return isResumed();
        }

        @Override
        public AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
            return BaseAppFragment.this.getMaintenanceInfo(menuId);
        }

        @Override
        public ArrayList<Application> getApplicationsByUrl(String url) {
            return BaseAppFragment.this.getApplicationsByUrl(url);
        }

        @Override
        public boolean needUpdate(Application application) {
            return BaseAppFragment.this.needUpdate(application);
        }
    });

    protected abstract AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadDisposable.add(RxBus.get().register(AppDownloadEvent.class, AndroidSchedulers.mainThread(),
                this::onDownloadUpdate));
    }

    @Override
    public void onDestroy() {
        downloadDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        if (appOpener.takeOpened()) {
            refreshUnReadNum();
        }
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    /**
     * The colour resource of this page's theme.
     */
    protected int getPageColor() {
        return R.color.app_page_color;
    }

    /**
     * Called after an opened app has been left, for pages that show unread counts.
     */
    protected void refreshUnReadNum() {
    }

    /**
     * True the first time it is asked on this page.
     */
    protected boolean checkFirstIn() {
        boolean first = firstIn;
        firstIn = false;
        return first;
    }

    /**
     * Status 0 downloading, 1 paused, 2 installed, 3 failed, 4 removed; url is the app's menu
     * resource.
     */
    public void onDownloadUpdate(AppDownloadEvent event) {
        appOpener.onDownloadUpdate(event);
    }

    protected ArrayList<Application> getApplicationsByUrl(String url) {
        return AppOpener.appsByUrl(url);
    }

    public boolean isMaintenance(String menuId) {
        return getMaintenanceInfo(menuId) != null;
    }

    public void openApplication(Application application) {
        openApplicationForResult(application, 0, null);
    }

    /**
     * With a fragment, the opened page's result comes back to its onActivityResult under
     * requestCode (8 also returns what the page set with setBackResult).
     */
    public void openApplicationForResult(Application application, int requestCode, Fragment fragment) {
        appOpener.open(application, requestCode, fragment);
    }

    /**
     * The address of an installed offline app's start page, or null when it is not installed.
     */
    public String getOfflineAppPath(Application application) {
        return AppOpener.getOfflineAppPath(application);
    }

    public boolean needUpdate(Application application) {
        return AppOpener.needUpdate(application);
    }

    public boolean hasOldVersion(String menuId) {
        return AppOpener.hasOldVersion(menuId);
    }

    public boolean isNewApp(Application application) {
        return AppOpener.isNewApp(application);
    }

    /**
     * The number of installed apps of applications with a newer version; they are added to
     * updatable when it is given.
     */
    public int getUpdateAbleNum(ArrayList<Application> applications, ArrayList<Application> updatable) {
        int count = 0;
        if (applications == null) {
            return 0;
        }
        for (Application application : applications) {
            if (hasOldVersion(application.getMenuId()) && needUpdate(application)) {
                count++;
                if (updatable != null) {
                    updatable.add(application);
                }
            }
        }
        return count;
    }

    public Intent getDownloadIntent() {
        return AppOpener.downloadIntent(getActivity());
    }

    /**
     * Asks to download (or update) an offline app; on yes the download starts and the app opens
     * when it is installed.
     */
    public void showDialog(Application application) {
        appOpener.showDownloadDialog(application);
    }

    public void unInstallApp(Application application) {
        appOpener.unInstall(application);
    }
}
