package com.zennomex.baselibrary.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.greendao.gen.TApplicationDao;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.service.AppDownloadService;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.webview.WebActivity;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A fragment that opens micro apps: online ones as web pages, offline ones from their unpacked
 * zip (downloading or updating it first), native ones by their route. It follows the download
 * service's AppDownloadEvents and marks apps that are new or need an update.
 */
public abstract class BaseAppFragment<P extends BasePresenter, V extends IBaseFragment> extends BaseFragment<P, V> {

    private static final String ENTRY_PAGE = "index.html";

    private final CompositeDisposable downloadDisposable = new CompositeDisposable();
    private boolean firstIn = true;
    private boolean appOpened = false;
    /**
     * The menu resource of an app the user chose to download; it opens once installed.
     */
    private String pendingOpenUrl;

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
        if (appOpened) {
            appOpened = false;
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
        if (event.getStatus() == 2 && pendingOpenUrl != null && pendingOpenUrl.equals(event.getUrl())) {
            pendingOpenUrl = null;
            ArrayList<Application> applications = getApplicationsByUrl(event.getUrl());
            if (!applications.isEmpty() && isResumed()) {
                openApplication(applications.get(0));
            }
        } else if (event.getStatus() == 3 && pendingOpenUrl != null && pendingOpenUrl.equals(event.getUrl())) {
            pendingOpenUrl = null;
        }
    }

    protected ArrayList<Application> getApplicationsByUrl(String url) {
        IAppsProvider provider = ARouter.getInstance().navigation(IAppsProvider.class);
        ArrayList<Application> applications = provider == null ? null : provider.getApplicationsByUrl(url);
        return applications == null ? new ArrayList<>() : applications;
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
        if (application == null || getActivity() == null) {
            return;
        }
        if (isMaintenance(application.getMenuId())) {
            showTip(Utils.getString(R.string.base_app_maintenance));
            return;
        }
        String type = application.getMenuType() == null ? "" : application.getMenuType().toLowerCase();
        String url;
        if (Constants.APPLICATION_ONLINE.equals(type)) {
            url = application.getMainMenuResource();
        } else if (Constants.APPLICATION_OFFLINE.equals(type) || Constants.APPLICATION_FUNCTION_OFFLINE.equals(type)) {
            url = getOfflineAppPath(application);
            if (url == null || needUpdate(application)) {
                showDialog(application);
                return;
            }
        } else if (Constants.APPLICATION_NATIVE.equals(type)) {
            String route = application.getMainMenuResource();
            if (route != null && route.startsWith("/")) {
                markOpened(application);
                ARouter.getInstance().build(route).withString("args_extras", application.getArgsExtra())
                        .navigation(getActivity());
            } else {
                Toast(Utils.getString(R.string.base_not_support_app));
            }
            return;
        } else {
            Toast(Utils.getString(R.string.base_not_support_app));
            return;
        }
        if (StringUtils.isEmpty(url)) {
            Toast(Utils.getString(R.string.base_not_support_app));
            return;
        }
        markOpened(application);
        if (fragment != null) {
            WebActivity.startActivityForResult(fragment, url, application, requestCode, requestCode);
        } else {
            WebActivity.startActivity(getActivity(), url, application, requestCode);
        }
    }

    /**
     * The address of an installed offline app's start page, or null when it is not installed.
     */
    public String getOfflineAppPath(Application application) {
        TApplication installed = getInstalled(application.getMenuId());
        if (installed == null || installed.getMenuDirPath() == null) {
            return null;
        }
        File entry = findEntry(new File(installed.getMenuDirPath()), application.getMainMenuResource());
        return entry == null ? null : "file://" + entry.getAbsolutePath();
    }

    /**
     * An offline app needs a download when it is not installed and an update when the server
     * has a higher version than the installed one.
     */
    public boolean needUpdate(Application application) {
        String type = application.getMenuType() == null ? "" : application.getMenuType().toLowerCase();
        if (!Constants.APPLICATION_OFFLINE.equals(type) && !Constants.APPLICATION_FUNCTION_OFFLINE.equals(type)) {
            return false;
        }
        TApplication installed = getInstalled(application.getMenuId());
        return installed == null || Utils.versionBigThan(application.getMenuVersion(), installed.getMenuVersion());
    }

    /**
     * Whether some version of the app is installed.
     */
    public boolean hasOldVersion(String menuId) {
        return getInstalled(menuId) != null;
    }

    /**
     * An app this user has never opened.
     */
    public boolean isNewApp(Application application) {
        return !SPConfig.getBoolean(openedKey(application.getMenuId()), false);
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
        return new Intent(getActivity(), AppDownloadService.class);
    }

    /**
     * Asks to download (or update) an offline app; on yes the download starts and the app opens
     * when it is installed.
     */
    public void showDialog(Application application) {
        if (getActivity() == null) {
            return;
        }
        boolean update = hasOldVersion(application.getMenuId());
        new TipDialog.Builder()
                .setTitle(application.getMenuName())
                .setContent(Utils.getString(update ? R.string.base_update_app_tip : R.string.base_download_app_tip))
                .setOkText(Utils.getString(update ? R.string.base_update_now : R.string.base_download_now))
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOnOkClickListener((dialog, which) -> {
                    dialog.dismiss();
                    download(application);
                })
                .setOnCancelClickListener((dialog, which) -> dialog.dismiss())
                .build(getActivity())
                .show();
    }

    /**
     * Removes an installed offline app: its files and its install records.
     */
    public void unInstallApp(Application application) {
        TApplicationDao dao = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao();
        TApplication installed = getInstalled(application.getMenuId());
        if (installed != null && installed.getMenuDirPath() != null) {
            Utils.deleteFile(new File(installed.getMenuDirPath()));
        }
        dao.deleteByKey(application.getMenuId());
        for (Application same : getApplicationsByUrl(application.getMenuResource())) {
            dao.deleteByKey(same.getMenuId());
        }
        RxBus.get().postSticky(new AppDownloadEvent(4, application.getMenuResource()));
    }

    private void download(Application application) {
        if (application.getMenuResource() == null || getActivity() == null) {
            return;
        }
        pendingOpenUrl = application.getMenuResource();
        Intent intent = getDownloadIntent();
        intent.putExtra(AppDownloadService.EXTRA_APP, application);
        intent.putExtra(AppDownloadService.EXTRA_ACTION, AppDownloadService.ACTION_START);
        getActivity().startService(intent);
        RxBus.get().post(new AppDownloadEvent(0, application.getMenuResource(), 0));
    }

    private void showTip(String content) {
        new TipDialog.Builder()
                .setTitle(Utils.getString(R.string.base_tip))
                .setContent(content)
                .setOkText(Utils.getString(R.string.base_ok))
                .setOnOkClickListener((dialog, which) -> dialog.dismiss())
                .build(getActivity())
                .show();
    }

    private void markOpened(Application application) {
        appOpened = true;
        SPConfig.putBoolean(openedKey(application.getMenuId()), true);
    }

    private static String openedKey(String menuId) {
        return "sp_app_opened_" + SPConfig.getString("sp_userid", "") + "_" + menuId;
    }

    private static TApplication getInstalled(String menuId) {
        if (menuId == null) {
            return null;
        }
        return GreenDaoManager.getInstance().getDaoSession().getTApplicationDao().load(menuId);
    }

    /**
     * The start page in an unpacked app: the named page, else index.html, at the top or in the
     * one folder the zip may wrap everything in.
     */
    private static File findEntry(File dir, String entryName) {
        String name = StringUtils.isEmpty(entryName) || entryName.contains("://") ? ENTRY_PAGE : entryName;
        File entry = new File(dir, name);
        if (entry.isFile()) {
            return entry;
        }
        File index = new File(dir, ENTRY_PAGE);
        if (index.isFile()) {
            return index;
        }
        File[] children = dir.listFiles(File::isDirectory);
        if (children != null && children.length == 1) {
            File nested = new File(children[0], ENTRY_PAGE);
            if (nested.isFile()) {
                return nested;
            }
        }
        return null;
    }
}
