/*
 * Downloads splash-screen ad images passed in a start intent and records each finished file in the
 * local database. onStartCommand reads the AdsInfo list, and downloadAdsInfos posts one handler
 * message per item, spaced 200 ms apart. The handler rewrites each picture URL into a download URL
 * carrying the tenant id and access token, then starts the download through the service. The
 * download callback matches the finished URL back to its AdsInfo and original address and stores a
 * TAdsInfo row. It also counts down pending, so the service stops itself once the last download
 * ends.
 */
package com.zennomex.mainlibrary.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.collection.ArrayMap;

import com.zennomex.baselibrary.bean.AdsInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TAdsInfo;
import com.zennomex.baselibrary.greendao.gen.TAdsInfoDao;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownloadClient;
import com.zennomex.baselibrary.utils.LogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SplashDownloadService extends Service {
    private static final String TAG = "SplashDownloadService";
    /**
     * Intent extra key of the ads list to download
     */
    public static final String EXTRA_SPLASH = "extra_splash";

    private ArrayList<AdsInfo> adsInfos;
    /**
     * Keyed by the rewritten download URL, because the handler replaces picUrl before downloadAds
     * reads it; onCompleted looks up the ad by that same string.
     */
    private ArrayMap<String, AdsInfo> downloadMap = new ArrayMap<>();
    /**
     * 记录下载的URL与原本图片地址的对应关系
     * key:追加了 access_token 的下载url
     * value:原本图片地址
     */
    private ArrayMap<String, String> urlMap = new ArrayMap<>();
    private String splashDir;
    private MyHandler handler = null;
    private TAdsInfoDao tAdsInfoDao;
    /**
     * Downloads asked for and not yet ended; the service stops itself when none is left.
     */
    private int pending;

    @Override
    public void onCreate() {
        super.onCreate();
        // The path ends with a separator and is handed to every download as the target directory.
        splashDir = getExternalFilesDir(null).getAbsolutePath() + File.separator + "splash" + File.separator;
        tAdsInfoDao = GreenDaoManager.getInstance().getDaoSession().getTAdsInfoDao();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            adsInfos = intent.getParcelableArrayListExtra(EXTRA_SPLASH);
            if (adsInfos != null) {
                downloadAdsInfos(adsInfos);
            }
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated without a new
        // intent, so unfinished downloads are not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void downloadAdsInfos(ArrayList<AdsInfo> adsInfos) {
        if (handler == null) {
            handler = new MyHandler(this);
        }
        // The count is raised for the whole list before any message is posted, and a second start
        // adds to the same counter. With an empty list nothing is posted and pending is unchanged.
        pending += adsInfos.size();
        for (int i = 0; i < adsInfos.size(); i++) {
            Message message = new Message();
            message.obj = adsInfos.get(i);
            // Spreads the starts out: three ads are handled at 0, 200 and 400 ms.
            handler.sendMessageDelayed(message, i * 200);
        }
    }

    /**
     * Only the end states matter here; pause and progress reports are ignored.
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onPause(String url) {

        }

        @Override
        public void onProgress(String url, int progress) {

        }

        @Override
        public void onCompleted(String url, String savePath) {
            LogUtils.e(TAG, urlMap.get(url) + "-" + savePath);
            AdsInfo adsInfo = downloadMap.get(url);
            // A URL not found in downloadMap stores no row, but the download still counts as ended
            // below.
            if (adsInfo != null) {
                TAdsInfo tAdsInfo = new TAdsInfo();
                tAdsInfo.setId(adsInfo.getId());
                tAdsInfo.setValidDateTo(adsInfo.getValidDateTo());
                tAdsInfo.setValidDateFrom(adsInfo.getValidDateFrom());
                tAdsInfo.setShowTime(adsInfo.getShowTime());
                tAdsInfo.setMaterialTitle(adsInfo.getMaterialTitle());
                tAdsInfo.setRedirectUrl(adsInfo.getRedirectUrl());
                tAdsInfo.setNotShowFlag(adsInfo.getNotShowFlag());
                // The stored picture address is the original one from urlMap, not the
                // token-bearing download URL.
                tAdsInfo.setPicUrl(urlMap.get(url));
                tAdsInfo.setShowIconFlag(adsInfo.getShowIconFlag());
                tAdsInfo.setLastUpdateDate(adsInfo.getLastUpdateDate());
                tAdsInfo.setFileName(savePath);
                tAdsInfo.setMaterialType(adsInfo.getMaterialType());
                tAdsInfo.setSubMenuId(adsInfo.getSubMenuId());
                tAdsInfo.setSubMenuName(adsInfo.getSubMenuName());
                tAdsInfo.setPageArgs(adsInfo.getPageArgs());
                tAdsInfo.setSplashType(adsInfo.getSplashType());
                // insertOrReplace overwrites any existing row with the same id, so a re-downloaded
                // ad replaces its earlier record.
                tAdsInfoDao.insertOrReplace(tAdsInfo);
            }
            if (--pending == 0) stopSelf();
        }

        @Override
        public void onError(String url, String savePath) {
            LogUtils.e(TAG, urlMap.get(url) + "-" + savePath);
            // A failed download also ends one pending item, so failures do not keep the service
            // running.
            if (--pending == 0) stopSelf();
        }
    };

    private void downloadAds(AdsInfo adsInfo) {
        downloadMap.put(adsInfo.getPicUrl(), adsInfo);
        RetrofitDownloadClient.getInstance().downloadFile(0L, adsInfo.getPicUrl(), String.valueOf(System.currentTimeMillis()), splashDir, downloadCallback);
    }

    /**
     * Static, and holding the service only weakly, so delayed messages still queued do not keep
     * the service alive; if it is already gone, the message does nothing.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SplashDownloadService> serviceWeakReference;

        public MyHandler(SplashDownloadService service) {
            this.serviceWeakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdsInfo adsInfo = (AdsInfo) msg.obj;
            String originUrl = adsInfo.getPicUrl();
            // The download URL carries the tenant id and the current access token. The original
            // address is appended, encoded, as the url parameter.
            StringBuilder url = new StringBuilder().append("https://files.example:9443/").append("hfle/v1/").append(adsInfo.getTenantId()).append("/files/redirect-url?bucketName=").append("hipsam")
                    .append("&access_token=").append(Hippius.getAccessToken()).append("&url=").append(Uri.encode(originUrl));
            // Must come before downloadAds, which both keys downloadMap by and downloads from
            // getPicUrl().
            adsInfo.setPicUrl(url.toString());
            SplashDownloadService service = serviceWeakReference.get();
            if (service != null) {
                service.downloadAds(adsInfo);
                // Maps the download URL back to the original address that the callbacks log and
                // store.
                service.urlMap.put(url.toString(), originUrl);
            }
        }
    }
}
