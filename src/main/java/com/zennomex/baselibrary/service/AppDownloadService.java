/*
 * Runs menu-application package downloads as a started service. Each requested Application has its
 * menu resource rewritten into a file-service redirect URL, is queued, downloaded into the apps
 * folder, checked and unzipped, and then recorded in the local TApplication table. Requests arrive
 * by intent: either one app with a start or pause action, or a list that a Handler replays one app
 * at a time, 200 ms apart. At most MAX_NUM downloads run at once and the rest wait in FIFO order.
 * The redirect URL is the key in every map and queue, and urlMap turns it back into the original
 * resource for the AppDownloadEvent posts on RxBus.
 */
package com.zennomex.baselibrary.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.Hotfix;
import com.zennomex.baselibrary.dto.HotfixResponse;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.greendao.gen.TApplicationDao;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownloadClient;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.utils.Zip4jUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDownloadService extends Service {

    private static final String TAG = "AppDownloadService";

    public static final String EXTRA_APP = "extra_app";
    public static final String EXTRA_APP_LIST = "extra_app_list";
    public static final String EXTRA_ACTION = "extra_action";

    public static final int ACTION_START = 0;
    public static final int ACTION_PAUSE = 1;

    @Autowired(name = "/catlapps/catlappprovider")
    IAppsProvider iAppsProvider;

    /**
     * Keyed by redirect URL; unZipFile reads it to find the menu id that names the extraction
     * folder, so an entry must exist before the download completes.
     */
    private ArrayMap<String, Application> downloadMap = new ArrayMap<>();
    /**
     * Lets download callbacks, which only know the redirect URL, post events and query the
     * provider with the original menu resource.
     */
    private ArrayMap<String, String> urlMap = new ArrayMap<>();    // 下载地址和菜单原地址的map集合
    /**
     * Filled asynchronously when the start-of-download survey call returns, so a lookup can yield
     * null if the download ends first.
     */
    private ArrayMap<String, String> urlIdMap = new ArrayMap<>();    //下载地址和问卷id的map集合
    private String appsDir;
    private MyHandler handler = null;
    /**
     * Applications the download client is currently fetching; together with waitDownloadQueue it
     * is matched by menu resource to reject duplicates.
     */
    private ArrayList<Application> activeDownloadQueue = new ArrayList<>();
    private ArrayList<Application> waitDownloadQueue = new ArrayList<>();
    /**
     * Concurrency limit: 1 before Lollipop, otherwise 4, so with 6 requests 4 start and 2 wait.
     */
    private static final int MAX_NUM = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 1 : 4;
    private ApiService apiService;
    private String deviceId;
    private TApplicationDao tApplicationDao;

    @Override
    public void onCreate() {
        super.onCreate();
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        // Must run before any request is handled, because downloadApplication calls iAppsProvider
        // without a null check.
        ARouter.getInstance().inject(this);
        tApplicationDao = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao();
        // Ends with a separator so a menu id or file name can be appended directly; mkdir creates
        // only this one level under the files directory.
        appsDir = getFilesDir().getAbsolutePath() + File.separator + "apps" + File.separator;
        File file = new File(appsDir);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-read on every start command so survey records carry the latest server-issued device
        // id, or an empty string when none is stored.
        deviceId = SPConfig.getString("sp_device_id_from_server", "");
        if (intent != null) {
            Application application = intent.getParcelableExtra(EXTRA_APP);
            int action = intent.getIntExtra(EXTRA_ACTION, ACTION_START);
            if (application != null) {
                downloadApplication(application, action);
            } else {
                ArrayList<Application> applications = intent.getParcelableArrayListExtra(EXTRA_APP_LIST);
                downloadApplicationList(applications);
            }
        }
        // Returns the default Service value, so restart behaviour after the process is killed is
        // the platform default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void downloadApplicationList(ArrayList<Application> applications) {
        // The Handler is created lazily on the thread running onStartCommand and is reused for
        // later lists.
        if (handler == null) {
            handler = new MyHandler(this);
        }
        for (int i = 0; i < applications.size(); i++) {
            Message message = new Message();
            message.obj = applications.get(i);
            // Staggers starts: the third app (i = 2) is handled 400 ms after the call, each one
            // going through downloadApplication with ACTION_START.
            handler.sendMessageDelayed(message, i * 200);
        }
    }

    private void downloadApplication(Application application, int action) {
        String menuPath = application.getMenuResource();    //菜单原url
        String tenantId = iAppsProvider.getTenantIdByMenuId(application.getMenuId());   //租户id

        // Apps whose menu id has no tenant are silently ignored, for start and pause alike.
        if (tenantId == null) return;
        String storageCode = "";    //菜单配置 环境id
        String directory = ""; //菜单配置 文件根目录
        String bucketName = "hippius-submenu";  //菜单配置 文件前缀路径
        // When menuDesc parses, all three values are replaced by optString results, which are
        // empty strings for absent keys, so the hippius-submenu default survives only when
        // menuDesc is empty or not valid JSON.
        if (!StringUtils.isEmpty(application.getMenuDesc()) && isGoodJson(application.getMenuDesc())) {
            try {
                storageCode = new JSONObject(application.getMenuDesc()).optString("storageCode");
                directory = new JSONObject(application.getMenuDesc()).optString("directory");
                bucketName = new JSONObject(application.getMenuDesc()).optString("bucketName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Optional parameters are prefixed with their own '&'; e.g. storageCode "s1" becomes
        // "&storageCode=s1", while an empty value adds nothing to the URL.
        if (!StringUtils.isEmpty(storageCode)) {
            storageCode = "&storageCode=" + storageCode;
        }

        if (!StringUtils.isEmpty(directory)) {
            directory = "&directory=" + directory;
        }

        // The original resource is URL-encoded because it is carried as the value of the url query
        // parameter.
        menuPath = "https://files.example:9443/" +
                "hfle/v1/" +
                tenantId +
                "/files/redirect-url" +
                "?bucketName=" + bucketName + storageCode +
                directory +
                "&access_token=" + Hippius.getAccessToken() +
                "&url=" + Uri.encode(application.getMenuResource());
        LogUtils.e(TAG, "test:" + hideToken(menuPath));
        String oldPath = application.getMenuResource();
        // From here on the Application's menu resource is the redirect URL, so queue matching,
        // pause and the download client all use this rewritten form.
        application.setMenuResource(menuPath);
        urlMap.put(menuPath, oldPath);
        if (action == ACTION_START) {
            downloadMap.put(application.getMenuResource(), application);
            // downloadMap is filled before download so unZipFile can find the app even when it
            // first waits in the queue.
            download(application);
        } else if (action == ACTION_PAUSE) {
            pause(application);
        }

    }

    // 日志中隐藏访问令牌
    private static String hideToken(String url) {
        // Replaces the token value up to the next '&', e.g. "access_token=abc&url=x" becomes
        // "access_token=***&url=x".
        return url == null ? null : url.replaceAll("access_token=[^&]*", "access_token=***");
    }

    /**
     * Pre-check with Gson so malformed menuDesc text is reported and skipped instead of reaching
     * the org.json parsing.
     */
    private boolean isGoodJson(String json) {
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            System.out.println("bad json: " + json);
            return false;
        }
    }

    private void download(Application application) {
        //是否正在活跃队列或等待队列
        if (isActiveOrWait(application)) return;

        if (activeDownloadQueue.size() < MAX_NUM) {
            activeDownloadQueue.add(application);
            // The survey is opened only for downloads that actually start; queued apps get theirs
            // when they are moved into the active queue.
            collectHotfixSurvey(application);

            // The archive is saved as "<menuId>.zip" in appsDir, e.g. menu id 42 gives 42.zip.
            String app = application.getMenuId() + ".zip";

            String url = application.getMenuResource();
            if (RetrofitDownloadClient.getInstance().isPause(url)) {
                // Clears the client's pause flag for this URL before starting, so a download
                // paused earlier can run again.
                RetrofitDownloadClient.getInstance().pause(url, false);
            }
            // The length stored under the URL key (0 when none) is handed to the client as the
            // starting length.
            long downloadLength = SPConfig.getLong(url, 0L);
            RetrofitDownloadClient.getInstance().downloadFile(downloadLength, url, app, appsDir, downloadCallback);
        } else {
            // Waiting apps are started in arrival order by onDownloadComplete.
            waitDownloadQueue.add(application);
        }
    }


    private void collectHotfixSurvey(Application application) {
        // A survey record is created only when Utils.en yields a non-empty value for the menu id.
        String en = Utils.en(application.getMenuId(), "HOTFIX_SURVEY_SEED");
        if (!StringUtils.isEmpty(en)) {
            //初始化问卷对象
            Hotfix hotfix = new Hotfix();
            hotfix.setMenuId(en);
            hotfix.setDeviceId(deviceId);
            hotfix.setSuccessFlag("0");
            hotfix.setMenuVersionId(application.getVersionId());
            // Surveys are sent unless the cached app-version response sets hotfixSurveySetting to
            // "N"; with no cached response they are always sent.
            if (HttpCache.getInstance().getAppVersionResponse() == null || !"N".equals(HttpCache.getInstance().getAppVersionResponse().getHotfixSurveySetting())) {
                apiService.collectHotfixSurvey(hotfix)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onCollectAccept(application.getMenuResource(), response), e -> onCollectError(e));
            }
        }
    }

    private void onCollectAccept(String url, HotfixResponse response) {
        // Failed responses leave no id, so the later result call is sent with a null id.
        if (!response.isFailed()) urlIdMap.put(url, response.getId());
    }

    private void onCollectError(Throwable e) {
        LogUtils.e(TAG, e.getMessage() + "");
    }

    private void onCollectResult(HotfixResponse response) {
    }

    private void onCollectResultError(Throwable e) {

    }

    /**
     * @param flag 失败还是成功
     */
    private void collectHotfixSurveyResult(String id, String flag, String msg) {
        // Uses the same "N" switch as collectHotfixSurvey; the flag is "1" after a successful
        // unzip and "0" on a download or unzip failure.
        if (HttpCache.getInstance().getAppVersionResponse() == null || !"N".equals(HttpCache.getInstance().getAppVersionResponse().getHotfixSurveySetting())) {
            //创建问卷结果对象
            Hotfix hotfix = new Hotfix();
            hotfix.setId(id);
            hotfix.setSuccessFlag(flag);
            hotfix.setErrorMessage(msg);
            apiService.collectHotfixSurvey(hotfix)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onCollectResult(response), e -> onCollectError(e));

        }
    }

    private void pause(Application application) {
        String url = application.getMenuResource();
        // Only flags the client; an active entry stays in activeDownloadQueue until the client
        // reports onPause, whereas waiting entries are dropped right here.
        RetrofitDownloadClient.getInstance().pause(url, true);
        Iterator<Application> iterator = waitDownloadQueue.iterator();
        while (iterator.hasNext()) {
            if (url.equals(iterator.next().getMenuResource())) {
                iterator.remove();
            }
        }
    }

    private boolean isActiveOrWait(Application application) {

        for (Application applicationTmp : activeDownloadQueue) {
            // Match is by menu resource, which at this point is already the redirect URL, so equal
            // originals with a different token do not match.
            if (applicationTmp.getMenuResource().equals(application.getMenuResource())) {
                return true;
            }
        }

        for (Application applicationTmp : waitDownloadQueue) {
            if (applicationTmp.getMenuResource().equals(application.getMenuResource())) {
                return true;
            }
        }

        return false;
    }

    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onProgress(String url, int progress) {

            LogUtils.e(TAG, hideToken(url) + ":" + progress);

            // Progress events are posted non-sticky with status 0 and the original resource; the
            // final states below are posted sticky so later subscribers still see them.
            RxBus.get().post(new AppDownloadEvent(0,
                    urlMap.get(url), progress));
        }

        @Override
        public void onPause(String url) {
            LogUtils.e(TAG, hideToken(url) + ":pause");
            RxBus.get().postSticky(new AppDownloadEvent(1,
                    urlMap.get(url)));
            // A paused download frees its slot just like a finished one, letting the next waiting
            // app start.
            onDownloadComplete(url);
        }

        @Override
        public void onCompleted(String url, String appFilePath) {
            LogUtils.e(TAG, hideToken(url) + ":complete:" + appFilePath);
            // onDownloadComplete runs right away, so the next queued download can start while
            // unzipping continues in the background.
            unZipFile(url, appFilePath);
            onDownloadComplete(url);
        }

        @Override
        public void onError(String url, String msg) {
            Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_app_download_fail),
                    Toast.LENGTH_SHORT).show();
            // Failure is shown as a toast, reported to the survey with flag "0" and the client's
            // message, then posted with status 3.
            collectHotfixSurveyResult(urlIdMap.get(url), "0", msg);

            RxBus.get().postSticky(new AppDownloadEvent(3,
                    urlMap.get(url)));
            onDownloadComplete(url);
        }
    };

    /**
     * Synchronized so that moving one app from the wait queue to the active queue happens as a
     * single step; download() re-checks the limit, which has just dropped by one.
     */
    private synchronized void onDownloadComplete(String url) {
        removeFromActive(url);
        if (waitDownloadQueue.size() > 0) {
            download(waitDownloadQueue.remove(0));
        }
    }

    private void removeFromActive(String url) {
        Iterator<Application> iterator = activeDownloadQueue.iterator();
        while (iterator.hasNext()) {
            Application application = iterator.next();
            // Removes only the first match; a null URL removes nothing.
            if (url != null && url.equals(application.getMenuResource())) {
                iterator.remove();
                break;
            }
        }
    }

    private void unZipFile(String url, String appFilePath) {
        // Each menu is extracted to its own folder named by menu id, e.g. appsDir + "42".
        String appFileDir = appsDir + downloadMap.get(url).getMenuId();
        io.reactivex.Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // The entry check runs before extraction, so a rejected archive extracts
                        // nothing and its IOException reaches onUnZipError.
                        checkZipEntries(appFilePath, appFileDir);
                        Zip4jUtils.unZipFile(appFilePath, appFileDir);
                        emitter.onNext(url);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url1 -> onUnZipAccept(url1, appFileDir),
                        throwable -> onUnZipError(throwable, url));
    }

    private static void checkZipEntries(String zipPath, String destDir) throws IOException {
        // Both paths get a trailing separator so a sibling such as /apps/77 cannot pass as inside
        // /apps/7.
        String base = new File(destDir).getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String path = new File(destDir, name).getCanonicalPath() + File.separator;
                // Canonical paths resolve "..", so for destDir /apps/7 an entry "../8/a" becomes
                // /apps/8/a/ and is rejected.
                if (!path.startsWith(base)) {
                    throw new IOException("Invalid zip entry: " + name);
                }
            }
        } finally {
            // Closed in finally so the archive is released even when an invalid entry throws.
            zipFile.close();
        }
    }

    private void onUnZipAccept(String url, String appFileDir) {
        collectHotfixSurveyResult(urlIdMap.get(url), "1", null);

        if (iAppsProvider != null) {
            ArrayList<TApplication> tApplications = convertApplication2TApplication(
                    iAppsProvider.getApplicationsByUrl(urlMap.get(url)), appFileDir);
            // Insert-or-replace keyed by menu id, so downloading the same menu again overwrites
            // its row with the new version and path.
            tApplicationDao.insertOrReplaceInTx(tApplications);
        }

        RxBus.get().postSticky(new AppDownloadEvent(2,
                urlMap.get(url)));
    }

    private ArrayList<TApplication> convertApplication2TApplication(ArrayList<Application> applications,
                                                                    String appFileDir) {
        ArrayList<TApplication> TApplications = new ArrayList<>();
        Iterator<Application> iterator = applications.iterator();

        while (iterator.hasNext()) {
            Application application = iterator.next();
            TApplication tApplication = new TApplication();
            // The menu id doubles as primary key, keeping a single row per menu; an empty input
            // list yields an empty result.
            tApplication.setId(application.getMenuId());
            tApplication.setMenuId(application.getMenuId());
            tApplication.setMenuDirPath(appFileDir);
            tApplication.setMenuName(application.getMenuName());
            tApplication.setMenuVersion(application.getMenuVersion());

            TApplications.add(tApplication);
        }

        return TApplications;
    }

    private void onUnZipError(Throwable throwable, String url) {
        throwable.printStackTrace();
        Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_unzip_fail), Toast.LENGTH_SHORT).show();
        // An unzip failure is reported like a download failure: toast, survey flag "0" with the
        // exception message, and a sticky status 3 event.
        collectHotfixSurveyResult(urlIdMap.get(url), "0", throwable.getMessage());
        RxBus.get().postSticky(new AppDownloadEvent(3,
                urlMap.get(url)));
    }

    private static class MyHandler extends Handler {
        /**
         * Held weakly so the delayed messages queued by downloadApplicationList do not keep a
         * destroyed service alive; once it is collected, the pending messages are dropped.
         */
        private WeakReference<AppDownloadService> serviceWeakReference;

        public MyHandler(AppDownloadService appDownloadService) {
            this.serviceWeakReference = new WeakReference<AppDownloadService>(appDownloadService);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Application application = (Application) msg.obj;
            AppDownloadService appDownloadService = serviceWeakReference.get();
            if (appDownloadService != null) {
                // Every message in the staggered list is treated as a start request.
                appDownloadService.downloadApplication(application, ACTION_START);
            }
        }
    }
}
