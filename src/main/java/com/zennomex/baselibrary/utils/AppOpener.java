package com.zennomex.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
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
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.webview.WebActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens micro apps for a screen (BaseAppActivity, BaseAppFragment): online ones as web pages,
 * offline ones from their unpacked zip (downloading or updating it first), native ones by their
 * route. An app chosen for download opens once its AppDownloadEvent says it is installed.
 */
public class AppOpener {

    private static final String ENTRY_PAGE = "index.html";

    /**
     * The screen that opens apps.
     */
    public interface Host {
        Activity getHostActivity();

        boolean isHostResumed();

        AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId);

        ArrayList<Application> getApplicationsByUrl(String url);

        boolean needUpdate(Application application);
    }

    private final Host host;
    private boolean appOpened = false;
    /**
     * The app the user chose to download; it opens once installed.
     */
    private Application pendingOpen;

    public AppOpener(Host host) {
        this.host = host;
    }

    /**
     * With a fragment, the opened page's result comes back to its onActivityResult under
     * requestCode (8 also returns what the page set with setBackResult).
     */
    public void open(Application application, int requestCode, Fragment fragment) {
        Activity activity = host.getHostActivity();
        if (application == null || activity == null) {
            return;
        }
        if (host.getMaintenanceInfo(application.getMenuId()) != null) {
            showTip(activity, Utils.getString(R.string.base_app_maintenance));
            return;
        }
        String type = application.getMenuType() == null ? "" : application.getMenuType().toLowerCase();
        String url;
        if (Constants.APPLICATION_ONLINE.equals(type)) {
            url = application.getMainMenuResource();
        } else if (Constants.APPLICATION_OFFLINE.equals(type) || Constants.APPLICATION_FUNCTION_OFFLINE.equals(type)) {
            url = getOfflineAppPath(application);
            if (url == null || host.needUpdate(application)) {
                showDownloadDialog(application);
                return;
            }
        } else if (Constants.APPLICATION_NATIVE.equals(type)) {
            String route = application.getMainMenuResource();
            if (route != null && route.startsWith("/")) {
                markOpened(application);
                ARouter.getInstance().build(route).withString("args_extras", application.getArgsExtra())
                        .navigation(activity);
            } else {
                toast(activity, Utils.getString(R.string.base_not_support_app));
            }
            return;
        } else {
            toast(activity, Utils.getString(R.string.base_not_support_app));
            return;
        }
        if (StringUtils.isEmpty(url)) {
            toast(activity, Utils.getString(R.string.base_not_support_app));
            return;
        }
        markOpened(application);
        if (fragment != null) {
            WebActivity.startActivityForResult(fragment, url, application, requestCode, requestCode);
        } else {
            WebActivity.startActivity(activity, url, application, requestCode);
        }
    }

    /**
     * True once after an app has been opened, so the screen can refresh what it shows when the
     * user comes back.
     */
    public boolean takeOpened() {
        boolean opened = appOpened;
        appOpened = false;
        return opened;
    }

    public void onDownloadUpdate(AppDownloadEvent event) {
        if (pendingOpen == null || !pendingOpen.getMenuResource().equals(event.getUrl())) {
            return;
        }
        Application application = pendingOpen;
        if (event.getStatus() == 2) {
            pendingOpen = null;
            if (host.isHostResumed()) {
                open(application, 0, null);
            }
        } else if (event.getStatus() == 3) {
            pendingOpen = null;
        }
    }

    /**
     * Asks to download (or update) an offline app; on yes the download starts and the app opens
     * when it is installed.
     */
    public void showDownloadDialog(Application application) {
        Activity activity = host.getHostActivity();
        if (activity == null) {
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
                .build(activity)
                .show();
    }

    /**
     * Removes an installed offline app: its files and its install records.
     */
    public void unInstall(Application application) {
        TApplicationDao dao = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao();
        TApplication installed = getInstalled(application.getMenuId());
        if (installed != null && installed.getMenuDirPath() != null) {
            Utils.deleteFile(new File(installed.getMenuDirPath()));
        }
        dao.deleteByKey(application.getMenuId());
        for (Application same : host.getApplicationsByUrl(application.getMenuResource())) {
            dao.deleteByKey(same.getMenuId());
        }
        RxBus.get().postSticky(new AppDownloadEvent(4, application.getMenuResource()));
    }

    private void download(Application application) {
        Activity activity = host.getHostActivity();
        if (application.getMenuResource() == null || activity == null) {
            return;
        }
        pendingOpen = application;
        Intent intent = downloadIntent(activity);
        intent.putExtra(AppDownloadService.EXTRA_APP, application);
        intent.putExtra(AppDownloadService.EXTRA_ACTION, AppDownloadService.ACTION_START);
        activity.startService(intent);
        RxBus.get().post(new AppDownloadEvent(0, application.getMenuResource(), 0));
    }

    private void markOpened(Application application) {
        appOpened = true;
        SPConfig.putBoolean(openedKey(application.getMenuId()), true);
    }

    public static Intent downloadIntent(Context context) {
        return new Intent(context, AppDownloadService.class);
    }

    /**
     * The apps whose menu resource is url, as the apps provider knows them.
     */
    public static ArrayList<Application> appsByUrl(String url) {
        IAppsProvider provider = ARouter.getInstance().navigation(IAppsProvider.class);
        ArrayList<Application> applications = provider == null ? null : provider.getApplicationsByUrl(url);
        return applications == null ? new ArrayList<>() : applications;
    }

    /**
     * The address of an installed offline app's start page, or null when it is not installed.
     */
    public static String getOfflineAppPath(Application application) {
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
    public static boolean needUpdate(Application application) {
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
    public static boolean hasOldVersion(String menuId) {
        return getInstalled(menuId) != null;
    }

    /**
     * An app this user has never opened.
     */
    public static boolean isNewApp(Application application) {
        return !SPConfig.getBoolean(openedKey(application.getMenuId()), false);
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

    private static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private static void showTip(Activity activity, String content) {
        new TipDialog.Builder()
                .setTitle(Utils.getString(R.string.base_tip))
                .setContent(content)
                .setOkText(Utils.getString(R.string.base_ok))
                .setOnOkClickListener((dialog, which) -> dialog.dismiss())
                .build(activity)
                .show();
    }
}
