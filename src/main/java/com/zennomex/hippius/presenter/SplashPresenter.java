/*
 * Runs the splash screen's start-up work: it fetches the deployment's app settings, registers the
 * device with the server, and picks a local splash ad to show. Both network calls run on the io
 * scheduler and answer on the main thread to the attached ISplashActivity view. Where a view is
 * attached, it gets a callback whether a call succeeds or fails, so start-up goes on either way.
 * getSplashAd reads only the local database and files, and returns at once.
 */
package com.zennomex.hippius.presenter;

import android.os.Build;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.ISplashActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.dto.DeviceResponse;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TAdsForbidden;
import com.zennomex.baselibrary.greendao.bean.TAdsInfo;
import com.zennomex.baselibrary.greendao.gen.TAdsForbiddenDao;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.hippius.BuildConfig;
import com.zennomex.mainlibrary.net.ApiService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SplashPresenter extends BasePresenter<ISplashActivity> {

    private static final String TAG = "SplashPresenter";

    private final ApiService apiService;

    public SplashPresenter() {
        // The service is looked up once per presenter, and both network calls reuse it.
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /**
     * The settings the deployment gives before login, kept as "global_set_info" for the login
     * pages. Without an answer the app goes on with none.
     */
    public void getGlobalAppInfo() {
        apiService.checkAppUpdatePublic(BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME, "android", Build.BRAND)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGlobalAppInfo, e -> {
                    LogUtils.e(TAG, "global info: " + e);
                    // A failure is reported as "no newer version, no settings" so the splash can
                    // go on.
                    if (getView() != null) getView().onGlobalAppInfo(false, null, null);
                });
    }

    private void onGlobalAppInfo(AppVersionResponse response) {
        // With no view attached, the answer is dropped before anything is stored, so the config
        // and the cache stay as they were.
        if (getView() == null) return;
        // A failed answer is not stored anywhere.
        if (response.isFailed()) {
            getView().onGlobalAppInfo(false, null, null);
            return;
        }
        Hippius.putConfig("global_set_info", response);
        // home applies this start's answer; a login after it stores its own
        HttpCache.getInstance().putAppVersionResponse(response);
        // The first argument compares the server's edition with this build's version name. The
        // third argument is always null on this path.
        getView().onGlobalAppInfo(Utils.versionBigThan(response.getEdition(), BuildConfig.VERSION_NAME), response, null);
    }

    public void checkUpdate(AppVersionResponse response) {
        if (getView() != null) {
            // The text is the localized new-version string, then a space, then the server's
            // edition.
            getView().onCheckUpdateCallback(Utils.getString(R.string.base_find_new_version) + " " + response.getEdition());
        }
    }

    /**
     * Sends the device's details; the id the server gives it is kept.
     */
    public void collectDevice() {
        // The same info object is sent and, on success, gets the server's id, so the cached copy
        // is what was sent plus that id.
        DeviceInfo info = DeviceInfo.getDeviceInfo();
        apiService.collectDevice(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCollectDevice(response, info), e -> {
                    LogUtils.e(TAG, "collect device: " + e);
                    // A failed registration still reports success, so start-up is not held up.
                    if (getView() != null) getView().onCollectDeviceSuccess();
                });
    }

    private void onCollectDevice(DeviceResponse response, DeviceInfo info) {
        // An empty or missing id leaves the stored id and the cache unchanged, but the view is
        // still told.
        if (!StringUtils.isEmpty(response.getDeviceId())) {
            SPConfig.putString("sp_device_id_from_server", response.getDeviceId());
            info.setDeviceId(response.getDeviceId());
            HttpCache.getInstance().put("COLLECT_DEVICE", info);
        }
        if (getView() != null) getView().onCollectDeviceSuccess();
    }

    /**
     * A downloaded splash ad to show now: inside its dates, its file on the device, and not
     * turned off by the user.
     */
    public TAdsInfo getSplashAd() {
        // Ads are checked in the order loadAll returns them, and the first one that passes every
        // check is returned.
        List<TAdsInfo> ads = GreenDaoManager.getInstance().getDaoSession().getTAdsInfoDao().loadAll();
        TAdsForbiddenDao forbiddenDao = GreenDaoManager.getInstance().getDaoSession().getTAdsForbiddenDao();
        // Dates are compared as strings. This orders correctly only because both sides use this
        // fixed-width pattern, and Locale.US keeps the digits ASCII.
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        for (TAdsInfo ad : ads) {
            if (StringUtils.isEmpty(ad.getFileName()) || !new File(ad.getFileName()).exists()) continue;
            // An empty from or to date leaves that side of the range open.
            if (!StringUtils.isEmpty(ad.getValidDateFrom()) && ad.getValidDateFrom().compareTo(today) > 0) continue;
            if (!StringUtils.isEmpty(ad.getValidDateTo()) && ad.getValidDateTo().compareTo(today) < 0) continue;
            // The forbidden table holds ad ids as strings, so the numeric id is converted before
            // matching. Any matching row skips the ad.
            if (forbiddenDao.queryBuilder().where(TAdsForbiddenDao.Properties.AdsId.eq(String.valueOf(ad.getId()))).count() > 0) continue;
            return ad;
        }
        // Returns null when no ad qualifies, including when the table is empty.
        return null;
    }
}
