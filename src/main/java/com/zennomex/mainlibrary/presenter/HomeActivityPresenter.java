/*
 * Drives the home screen: it fetches app version settings, theme, splash ads, user and tenant
 * info, options, a user survey, calendar sync and message read state, usually trying a local or
 * HttpCache copy before the network. Results go out three ways: callbacks on the view from
 * getView(), values stored with Hippius.putConfig, and sticky RxBus events for other screens. The
 * splash flow decodes ad ids, picks an image size for the screen, loads the stored TAdsInfo rows
 * into tAdsInfos, deletes rows the server no longer lists, then hands new or changed ads to the
 * view. The user flow requests self info, then tenant info, then posts one combined UserInfoEvent.
 * Creating the presenter may already start a device-collection request.
 */
package com.zennomex.mainlibrary.presenter;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.AdsInfo;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.Option;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.dto.DeviceResponse;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TAdsForbidden;
import com.zennomex.baselibrary.greendao.bean.TAdsInfo;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TAdsForbiddenDao;
import com.zennomex.baselibrary.greendao.gen.TAdsInfoDao;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.OptionsEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UserInfoEvent;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.mainlibrary.activity.IHomeActivity;
import com.zennomex.mainlibrary.calendar.CalendarHelper;
import com.zennomex.mainlibrary.calendar.bean.CalendarListBean;
import com.zennomex.mainlibrary.calendar.bean.CalendarUploadBean;
import com.zennomex.mainlibrary.calendar.bean.CalendarUploadResponseBean;
import com.zennomex.mainlibrary.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Bound to IHomeActivity through BasePresenter; every view callback here goes through getView().
 */
public class HomeActivityPresenter extends BasePresenter<IHomeActivity> {
    private static final String TAG = "HomeActivityPresenter";
    /**
     * Parsed on demand by getTabPopHeight, so indexes 0 to 3 give 1.0 and indexes 4 and 5 give
     * 0.5.
     */
    private String[] tabPopHeights = {"1.0", "1.0", "1.0", "1.0", "0.5", "0.5"}; //弹窗高度，表示屏幕高度的占比
    //下面是各种尺寸 对应屏幕的比例
    private float scale1080_1920 = 1920f / 1080f;
    /**
     * Each ratio is height divided by width, e.g. 2340 / 1080 ≈ 2.167 and 1920 / 1080 ≈ 1.778.
     * They are compared with the device's own height/width ratio to pick the closest image.
     */
    private float scale1080_2340 = 2340f / 1080f;
    /**
     * Icon-mode ratios describe the area left above the icon strip: 1470 / 1080 ≈ 1.361 and 1840 /
     * 1080 ≈ 1.704.
     */
    private float scale1080_1470 = 1470f / 1080f; //icon区域尺寸 1080 * 1470
    private float scale1080_1840 = 1840f / 1080f; //icon区域尺寸 1080 * 1840
    /**
     * Notched-screen icon ratios: 1908 / 1242 ≈ 1.536 and 2388 / 1242 ≈ 1.923.
     */
    private float scale1242_1908 = 1908f / 1242f; //icon区域尺寸 1242 * 1908
    private float scale1242_2388 = 2388f / 1242f; //icon区域尺寸 1242 * 2388


    /**
     * Read once when the presenter is built; getUserInfo and onUserInfoAccept append it to their
     * SharedPreferences keys, so cached user data is kept separately for each user id.
     */
    private String mUserId = SPConfig.getString("sp_userid", "");
    /**
     * Set by onUserInfoAccept and read by onUserInfoComplete to build the combined event.
     */
    private UserInfo userInfo;
    private ArrayList<TenantUserInfo> tenantUserInfos;
    /**
     * Module ApiService used by most requests. globalApiService below is used only by getOptions.
     */
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    private com.zennomex.baselibrary.net.ApiService globalApiService = RetrofitClient.getInstance().getService(com.zennomex.baselibrary.net.ApiService.class);

    /**
     * *****************   启动页   *******************
     */
    private TAdsInfoDao tAdsInfoDao = GreenDaoManager.getInstance().getDaoSession().getTAdsInfoDao();
    /**
     * Rows here are keyed by ad id and are deleted along with an expired ad in
     * deleteExpireSplashCache.
     */
    private TAdsForbiddenDao tAdsForbiddenDao = GreenDaoManager.getInstance().getDaoSession().getTAdsForbiddenDao();
    /**
     * sqlite已保存的启动页信息
     */
    private List<TAdsInfo> tAdsInfos;

    /**
     * *****************   消息   *******************
     */
    private TMessageGroupDao mTMessageGroupDao = GreenDaoManager.getInstance().getDaoSession().getTMessageGroupDao();

    /**
     * Serializes user and tenant info to JSON for SharedPreferences and reads it back.
     */
    private Gson mGson = new Gson();


    /**
     * Building the presenter may start a network request right away.
     */
    public HomeActivityPresenter() {
        collectDeviceInfo();
    }

    private void collectDeviceInfo() {
        // Runs only when HttpCache allows it. Both subscribe and observe use the io scheduler, so
        // onCollectAccept runs off the main thread and must not touch the view.
        if (HttpCache.getInstance().shouldCollectDevice()) {
            DeviceInfo info = DeviceInfo.getDeviceInfo();
            apiService.collectDevice(info)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(response -> onCollectAccept(response, info), this::onError);
        }
    }

    private void onCollectAccept(DeviceResponse response, DeviceInfo info) {
        // Copies the server-issued id into info before caching it, so the cached DeviceInfo and
        // the SharedPreferences value carry the same id.
        info.setDeviceId(response.getDeviceId());
        SPConfig.putString("sp_device_id_from_server", response.getDeviceId());
        HttpCache.getInstance().put("COLLECT_DEVICE", info);
    }

    /**
     * 通过iconType得到对应iconCode的iconId
     *
     */
    public int getIconIndex(String iconType) {
        // An empty or null iconType returns -1 without parsing.
        if (StringUtils.isEmpty(iconType)) return -1;
        try {
            JSONArray jsonArray = new JSONArray("[]");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (iconType != null && iconType.equals(jsonObject.optString("iconCode"))) {
                    // The returned index is 1-based: a match at array position 0 gives 1. -1 means
                    // no match or a parse error.
                    return i + 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 检查app是否有新版本
     */
    public void checkAppUpdate() {
        // If a cached response exists, it is reused with no request. onAppVersionAccept then runs
        // on the caller's thread, not through the main-thread observer.
        AppVersionResponse response = HttpCache.getInstance().getAppVersionResponse();
        if (response != null) {
            onAppVersionAccept(response);
            return;
        }
        String packageName = Hippius.getApplicationContext().getPackageName();
        Observable<AppVersionResponse> ob;
        // MULTI_TENANT picks the endpoint. Both are sent the package name, installed version and
        // the platform string "android".
        if (Constants.MULTI_TENANT) {
            ob = apiService.checkAppUpdate(packageName, DeviceUtil.getAppVersion(), "android");
        } else {
            ob = apiService.checkAppUpdateOrg(packageName, DeviceUtil.getAppVersion(), "android");
        }
        // Observed on the main thread because onAppVersionAccept calls the view.
        ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAppVersionAccept, this::onAppVersionError);
    }

    public float getTabPopHeight(int index) {
        // Index 4 gives 0.5. An index of 6 or more skips the parse. A negative index throws inside
        // the try, and the catch swallows it, so both return 0.
        if (index < tabPopHeights.length) {
            try {
                return Float.valueOf(tabPopHeights[index]);
            } catch (Exception e) {
                //不处理
            }
        }
        return 0;
    }

    /**
     * app支持主题
     *
     * @param usageAppCode
     */
    public void getAppTheme(String usageAppCode) {
        // A null code returns without calling the view, so onAppTheme is not reported at all.
        if (usageAppCode == null) {
            return;
        }
        String cacheKey = HttpCache.Keys.join("THEME", usageAppCode);
        // A cached AppTheme is used without a request. This includes a cached failure marker,
        // which makes onAppTheme report false without fetching again.
        AppTheme appTheme = HttpCache.getInstance().getCacheSpanDay(cacheKey, AppTheme.class);
        if (appTheme != null) {
            onAppTheme(appTheme);
        } else {
            apiService.getAppTheme(usageAppCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        AppTheme theme;
                        // 200 with a body is cached as a success. 200 with no body and 204 are
                        // cached as a failure marker. Only the 200 branch calls the view. Any
                        // other status clears the cache entry and leaves the view uncalled.
                        int code = response.code();
                        if (code == 200) {
                            theme = response.body();
                            if (theme != null) {
                                theme.setSuccess(true);
                                HttpCache.getInstance().put(cacheKey, theme);
                            } else {
                                theme = new AppTheme();
                                theme.setSuccess(false);
                                HttpCache.getInstance().put(cacheKey, theme);
                            }
                            onAppTheme(theme);
                        } else if (code == 204) {
                            theme = new AppTheme();
                            theme.setSuccess(false);
                            HttpCache.getInstance().put(cacheKey, theme);
                        } else {
                            HttpCache.getInstance().remove(cacheKey);
                        }
                    }, e -> {
                        // On an error the cache entry is dropped, so the next call fetches again,
                        // and the view is told there is no theme.
                        HttpCache.getInstance().remove(cacheKey);
                        onAppThemeError(e);
                    });
        }
    }

    private void onAppTheme(AppTheme appTheme) {
        // A theme counts only if it is marked successful and has a non-empty id. Otherwise the
        // view gets false with null.
        if (appTheme != null && appTheme.isSuccess() && !StringUtils.isEmpty(appTheme.getId())) {
            getView().onAppTheme(true, appTheme);
        } else {
            getView().onAppTheme(false, null);
        }
    }

    private void onAppThemeError(Throwable throwable) {
        getView().onAppTheme(false, null);
    }

    private void onAppVersionAccept(AppVersionResponse response) {
        // A failed response returns before any config, event or view call, so earlier settings
        // stay as they were.
        if (response.isFailed()) return;
        // Only the exact string "Y" enables the flag. Null or any other value stores false.
        if ("Y".equals(response.getKeyEncrypt())) {
            Hippius.putConfig("encrypt_primary_key", true);
        } else {
            Hippius.putConfig("encrypt_primary_key", false);
        }
        //水印信息
        if ("Y".equals(response.getWatermark())) {
            // Watermark type and watermark page become two Option entries in the shared "options"
            // list.
            ArrayList<Option> options = new ArrayList<>();
            Option option1 = new Option();
            option1.setOptionType(Option.OptionType.WATER_MARK_TYPE);
            option1.setOptionValue(response.getWaterMarkType());
            options.add(option1);
            Option option2 = new Option();
            option2.setOptionType(Option.OptionType.WATER_MARK_PAGE);
            option2.setOptionValue(response.getWaterMarkPage());
            options.add(option2);
            Hippius.putConfig("options", options);

            // Sticky, so a subscriber that registers later still receives the OptionsEvent.
            RxBus.get().postSticky(new OptionsEvent());
        } else {
            // Both branches store "options". If Hippius.getConfig then returns non-null,
            // onAcceptOptions will not replace it with the network options.
            Hippius.putConfig("options", new ArrayList<Option>());
        }
        //是否禁止截屏
        getView().onForbidScreenShot(response.isForbidScreenShot());

        // The whole response is posted sticky so other screens can read its settings.
        RxBus.get().postSticky(response);
        // Prompts only when the server edition is greater than the installed version according to
        // Utils.versionBigThan. The update is forced when getForce is exactly "Y".
        if (Utils.versionBigThan(response.getEdition(), DeviceUtil.getAppVersion())) {
            onAppUpdate(response);
        }
    }

    private void onAppUpdate(AppVersionResponse response) {
        boolean force = "Y".equals(response.getForce());
        getView().onAppUpdate(response, force);
    }

    private void onAppVersionError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * 获取启动页，优先使用当天缓存
     */
    public void updateSplash() {
        // The key parts "splash" and "0" match the arguments of the request below, so the cache
        // entry is tied to that query.
        String cacheKey = HttpCache.Keys.join("GET_BANNER_OR_SPLASH", "splash", "0");
        ArrayList<AdsInfo> ads = HttpCache.getInstance().getCacheSpanDay(cacheKey, new TypeToken<ArrayList<AdsInfo>>() {
        }.getType());
        if (ads == null) {
            // There is no observeOn, so onSplashAccept runs on an io thread and its database and
            // file work stays off the main thread. The cached branch runs on the caller's thread.
            apiService.getBannerOrSplash("splash", "video", "0")
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> {
                        HttpCache.getInstance().put(cacheKey, result);
                        onSplashAccept(result);
                    }, this::onSplashError);
        } else {
            onSplashAccept(ads);
        }
    }

    /**
     * 解密 AdsInfo id
     */
    private void decryptAdsId(ArrayList<AdsInfo> ads) {
        // Each id is replaced in place with the result of Utils.de and a fixed key. This must
        // happen before the stored ids are compared in deleteExpireSplashCache and
        // isSplashNeedDownload. An empty subMenuId is left unchanged.
        for (AdsInfo ad : ads) {
            ad.setId(Utils.de(ad.getId(), "hipsam"));
            if (!StringUtils.isEmpty(ad.getSubMenuId())) {
                ad.setSubMenuId(Utils.de(ad.getSubMenuId(), "hipsam"));
            }
        }
    }

    /**
     * 请求成功
     */
    private void onSplashAccept(ArrayList<AdsInfo> ads) {
        /**
         * 解密 AdsInfo id
         */
        decryptAdsId(ads);
        /**
         * 按屏幕比例选择图片尺寸
         */
        convertBestSize(ads);

        // Loads every stored ad record. deleteExpireSplashCache and isSplashNeedDownload both read
        // this list, so it must be filled before they run.
        tAdsInfos = tAdsInfoDao.queryBuilder().list();

        /**
         * 删除过期的
         */
        deleteExpireSplashCache(ads);

        /**
         * 需要下载的
         */
        if (ads.size() == 0) {
            // With an empty server list every stored ad has already been deleted as expired, and
            // there is nothing to download.
            return;
        }
        ArrayList<AdsInfo> downloadList = new ArrayList<>();
        for (AdsInfo info : ads) {
            if (isSplashNeedDownload(info)) {
                downloadList.add(info);
            }
        }
        if (downloadList.size() > 0) {
            // Posted to the main looper because this method may be running on an io thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Only ads that are new, or whose chosen picture changed, reach the view.
                    getView().onSplashDownload(downloadList);
                }
            });
        }
    }

    /**
     * 从原始图片尺寸中选出最适当的出来
     */
    private void convertBestSize(ArrayList<AdsInfo> ads) {
        // The icon strip height is subtracted from the screen height for icon-mode splashes, so
        // they are matched against the smaller area ratios.
        int iconHeight = DeviceUtil.getSplashIconHeight();
        Point screenSize = DeviceUtil.getScreenSize();
        for (AdsInfo info : ads) {
            // Full screen example: a 1080x2340 screen gives 2.167, which is closest to 2340/1080,
            // so splash1080x2340 is used. If the two distances are equal, the strict < also picks
            // the 2340 image.
            if (info.getShowIconFlag() == 0) { //全屏
                String bestSize = getFullScreenBestSize(info,
                        screenSize.y * 1.0f / (screenSize.x * 1.0f));
                // When the chosen size is empty, the server's picUrl is kept.
                if (!StringUtils.isEmpty(bestSize)) {
                    info.setPicUrl(bestSize);
                }
            } else {  //icon屏
                String bestSize = getIconScreenBestSize(info,
                        (screenSize.y * 1.0f - iconHeight) / (screenSize.x * 1.0f));
                if (!StringUtils.isEmpty(bestSize)) {
                    info.setPicUrl(bestSize);
                }
            }
        }
    }

    /**
     * 全屏尺寸比
     */
    private String getFullScreenBestSize(AdsInfo adsInfo, float scale) {
        if (Math.abs(scale1080_1920 - scale) < Math.abs(scale1080_2340 - scale)) {
            return adsInfo.getSplash1080x1920();
        }
        return adsInfo.getSplash1080x2340();
    }

    /**
     * Example: a 1080x2340 screen with a 400 px icon strip gives (2340-400)/1080 ≈ 1.796. The
     * distances are 0.435, 0.092, 0.260 and 0.127, so normal2 wins and splash1080x2340 is
     * returned. On ties the earlier check wins.
     */
    private String getIconScreenBestSize(AdsInfo adsInfo, float scale) {
        float normal1 = Math.abs(scale1080_1470 - scale);
        float normal2 = Math.abs(scale1080_1840 - scale);
        float bang1 = Math.abs(scale1242_1908 - scale);
        float bang2 = Math.abs(scale1242_2388 - scale);
        if (normal1 <= normal2 && normal1 <= bang1 && normal1 <= bang2) {
            return adsInfo.getSplash1080x1920();
        }
        if (normal2 <= normal1 && normal2 <= bang1 && normal2 <= bang2) {
            return adsInfo.getSplash1080x2340();
        }
        if (bang1 <= normal1 && bang1 <= normal2 && bang1 <= bang2) {
            // getPicUrl here is still the server value, because convertBestSize calls setPicUrl
            // only after this returns.
            return adsInfo.getPicUrl();
        }
        return adsInfo.getBangsPicUrl();
    }

    /**
     * 删除过期缓存文件
     */
    private void deleteExpireSplashCache(ArrayList<AdsInfo> ads) {
        // Removing through the iterator keeps tAdsInfos in step with the database, so
        // isSplashNeedDownload sees only the surviving records.
        Iterator<TAdsInfo> it = tAdsInfos.iterator();
        while (it.hasNext()) {
            TAdsInfo info = it.next();
            if (isSplashExpired(info, ads)) {
                //删除数据库记录及本地对应文件
                tAdsInfoDao.delete(info);
                // The matching forbidden rows are deleted in one transaction. Then the local file
                // named in the record is removed.
                List<TAdsForbidden> forbidden = tAdsForbiddenDao.queryBuilder()
                        .where(TAdsForbiddenDao.Properties.AdsId.eq(info.getId())).list();
                tAdsForbiddenDao.deleteInTx(forbidden);
                File saveFile = new File(info.getFileName());
                Utils.deleteFile(saveFile);
                it.remove();
            }
        }
    }

    /**
     * 是否过期
     */
    private boolean isSplashExpired(TAdsInfo info, ArrayList<AdsInfo> ads) {
        // A stored ad is expired when its id is missing from the latest server list. The stored id
        // is the receiver of equals, so stored records need non-null ids.
        for (AdsInfo ad : ads) {
            if (info.getId().equals(ad.getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否需要下载资源
     */
    private boolean isSplashNeedDownload(AdsInfo info) {
        // The first record with a matching id decides. Same id and same date means no download.
        // Same id, new date and same picUrl means the metadata is refreshed and there is no
        // download. Same id with a different or null stored picUrl, or no stored id at all, means
        // a download. picUrl is compared after convertBestSize, so a different size choice also
        // causes a download.
        for (TAdsInfo dbInfo : tAdsInfos) {
            if (dbInfo.getId().equals(info.getId())
                    && dbInfo.getLastUpdateDate().equals(info.getLastUpdateDate())) {
                return false;
            } else if (dbInfo.getId().equals(info.getId())) {
                if (dbInfo.getPicUrl() != null && dbInfo.getPicUrl().equals(info.getPicUrl())) {
                    //更新数据库
                    updateAdsInfo(dbInfo, info);
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * 仅更新部分信息
     */
    private void updateAdsInfo(TAdsInfo dbInfo, AdsInfo info) {
        // The id, file name and picUrl are left unchanged. insertOrReplace writes the refreshed
        // metadata back over the same row.
        dbInfo.setLastUpdateDate(info.getLastUpdateDate());
        dbInfo.setRedirectUrl(info.getRedirectUrl());
        dbInfo.setShowTime(info.getShowTime());
        dbInfo.setValidDateFrom(info.getValidDateFrom());
        dbInfo.setValidDateTo(info.getValidDateTo());
        dbInfo.setNotShowFlag(info.getNotShowFlag());
        dbInfo.setShowIconFlag(info.getShowIconFlag());
        dbInfo.setMaterialTitle(info.getMaterialTitle());
        dbInfo.setMaterialType(info.getMaterialType());
        dbInfo.setSubMenuId(info.getSubMenuId());
        dbInfo.setSubMenuName(info.getSubMenuName());
        dbInfo.setPageArgs(info.getPageArgs());
        dbInfo.setSplashType(info.getSplashType());
        tAdsInfoDao.insertOrReplace(dbInfo);
    }

    private void onSplashError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        //先读取本地缓存
        String userSelfInfoJson = SPConfig.getString("sp_user_info" + mUserId, "");
        // Locally saved copies are published first so the UI has data before the network answers.
        // For an empty string Gson returns null, so null values may be stored and posted.
        String tenantUserInfosJson = SPConfig.getString("sp_user_tenant_info" + mUserId, "");
        // A parse failure skips the early UserInfoEvent. The network path below still runs.
        try {
            UserInfo selfInfo = mGson.fromJson(userSelfInfoJson, UserInfo.class);
            Hippius.putConfig("user_info", selfInfo);

            Type type = new TypeToken<ArrayList<TenantUserInfo>>() {
            }.getType();

            ArrayList<TenantUserInfo> selfTenantUserInfos = mGson.fromJson(tenantUserInfosJson, type);
            Hippius.putConfig("tenant_user_info", selfTenantUserInfos);
            RxBus.get().postSticky(new UserInfoEvent(selfInfo, selfTenantUserInfos));
        } catch (Exception e) {
            //ignore
        }
        Log.d(TAG, "getUserInfo: " + HttpCache.getInstance().getCacheValidTime());
        // The cache age limit comes from getCacheValidTime, not from a one-day span.
        UserInfo info = HttpCache.getInstance().getCacheSpanMillis("USER_SELF_INFO", UserInfo.class, HttpCache.getInstance().getCacheValidTime());
        if (info == null) {
            // requestTenantUserInfo is the onComplete callback, so tenant info is requested only
            // after self info succeeds. On an error neither the tenant request nor the combined
            // event happens. All of this runs on an io thread.
            apiService.userSelfInfo()
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> {
                        HttpCache.getInstance().put("USER_SELF_INFO", result);
                        onUserInfoAccept(result);
                    }, this::onUserInfoError, this::requestTenantUserInfo);
        } else {
            // On a cache hit both steps run at once on the caller's thread.
            onUserInfoAccept(info);
            requestTenantUserInfo();
        }
    }

    private void requestTenantUserInfo() {
        ArrayList<TenantUserInfo> infos = HttpCache.getInstance().getCacheSpanMillis("TENANT_USER_INFO", new TypeToken<ArrayList<TenantUserInfo>>() {
        }.getType(), HttpCache.getInstance().getCacheValidTime());
        if (infos == null) {
            Observable<ArrayList<TenantUserInfo>> ob = null;
            if (Constants.MULTI_TENANT) {
                // Both tenant endpoints are called with two null arguments.
                ob = apiService.getTenantUserInfos(null, null);
            } else {
                ob = apiService.getTenantUserInfosOrg(null, null);
            }
            ob.subscribeOn(Schedulers.io())
                    .subscribe(result -> {
                        HttpCache.getInstance().put("TENANT_USER_INFO", result);
                        onUserInfoAccept(result);
                    }, this::onUserInfoError, this::onUserInfoComplete);
        } else {
            onUserInfoAccept(infos);
            onUserInfoComplete();
        }
    }

    private void onUserInfoAccept(Object result) {
        // The branch is chosen by runtime type: a UserInfo is self info, and any ArrayList is
        // treated as the tenant list. Each branch updates the field, the Hippius config and the
        // SharedPreferences copy keyed by mUserId.
        if (result instanceof UserInfo) {
            userInfo = (UserInfo) result;
            Hippius.putConfig("user_info", userInfo);
            //再保存cache
            SPConfig.putString("sp_user_info" + mUserId, mGson.toJson(userInfo));
        } else if (result instanceof ArrayList) {
            tenantUserInfos = (ArrayList<TenantUserInfo>) result;
            Hippius.putConfig("tenant_user_info", tenantUserInfos);
            SPConfig.putString("sp_user_tenant_info" + mUserId, mGson.toJson(tenantUserInfos));
        }
    }

    private void onUserInfoError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private void onUserInfoComplete() {
        // Posts when at least one part is known, so a UserInfoEvent may carry a null field.
        if (userInfo != null || tenantUserInfos != null) {
            RxBus.get().postSticky(new UserInfoEvent(userInfo, tenantUserInfos));
        }
    }

    /**
     * 获取选项
     */
    public void getOptions() {
        //总是从网络获取
        //Step1 从网络获取options
        globalApiService.getOptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(options -> onAcceptOptions(options), this::onOptionsError);
    }

    private void onAcceptOptions(ArrayList<Option> options) {
        //Step 将结果交给 原有机制
        if (Hippius.getConfig("options") == null) {
            // Network options are stored only when no "options" value exists yet. A value set
            // earlier, for example by onAppVersionAccept, takes precedence.
            if (options != null) {
                Hippius.putConfig("options", options);
                RxBus.get().postSticky(new OptionsEvent());
            }
        }
    }

    private void onOptionsError(Throwable throwable) {
        // The empty default, the event and the stack trace all happen only when nothing was stored
        // before.
        if (Hippius.getConfig("options") == null) {
            //给默认值 否则 主页界面无法移动（滚动高度不够）
            Hippius.putConfig("options", new ArrayList<Option>());
            RxBus.get().postSticky(new OptionsEvent());
            throwable.printStackTrace();
        }
    }

    /**
     * 收集用户反馈
     */
    public void collectUserSurvey() {
        AppVersionResponse response = HttpCache.getInstance().getAppVersionResponse();
        String surveySwitch = response == null ? null : response.getUserSurveySetting();
        // Only an explicit "N" skips the request. A missing cached response or any other value
        // sends it.
        if ("N".equals(surveySwitch)) {
            return;
        }
        apiService.collectUserSurvey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCollectUserSurveyAccept, this::onCollectUserSurveyError);
    }

    private void onCollectUserSurveyAccept(Response<Void> response) {

    }

    private void onCollectUserSurveyError(Throwable throwable) {

    }

    private CalendarHelper calendarHelper;

    /**
     * 获取日历列表
     */
    public void fetchCalendar(Context context) {
        // The helper is created once with the first context. Later contexts are not used.
        if (calendarHelper == null) {
            calendarHelper = new CalendarHelper(context);
        }
        apiService.getCalendarList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCalendarList, e -> onCalendarListError(e, 0));
    }

    private void onError(Throwable throwable) {

    }

    private void onCalendarList(ArrayList<CalendarListBean> beans) {
        // Null or empty lists return without calling the view.
        if (beans == null || beans.size() == 0) return;

        calendarHelper.runProcess(beans, new CalendarHelper.OnSuccessListener() {
            @Override
            public void onSuccess(ArrayList<CalendarUploadBean> result) {
                uploadCalendarResult(result);
            }

            @Override
            public void onFailure() {
                // On failure the view is given the number of calendar entries received.
                getView().onCalendarSyncFinished(false, beans.size());
            }
        });
    }

    private void onCalendarListError(Throwable throwable, int size) {
        throwable.printStackTrace();
        // The view always receives false and 0 here, whether the list fetch or the upload failed.
        getView().onCalendarSyncFinished(false, 0);
    }

    private void uploadCalendarResult(ArrayList<CalendarUploadBean> result) {
        System.out.println("uploadCalendarResult: " + result.toString());
        apiService.uploadCalendarResult(result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onCalendarUploadSuccess(bean, result.size()),
                        e -> onCalendarListError(e, result.size()));
    }

    private void onCalendarUploadSuccess(CalendarUploadResponseBean bean, int size) {
        // Server status 0 means success. size is the number of uploaded entries.
        getView().onCalendarSyncFinished(bean.getStatus() == 0 ? true : false, size);
    }

    public void setMessagesRead(String plainGroupId, String groupId) {
        // The server receives the id processed by Utils.en with a fixed key. The plain id is kept
        // for the local database update.
        String encryptGroupId = Utils.en(groupId, "hipsmsg");
        apiService.setMessagesRead(encryptGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onMessagesReadAccept(response, plainGroupId), this::onMessagesReadError);

    }

    public void onMessagesReadAccept(Response<Void> voidResponse, String plainGroupId) {
        // The local unread count is cleared only after the server request succeeds.
        setMessageGroupRead(plainGroupId);
    }

    public void onMessagesReadError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * 设置消息分组为已读
     *
     * @param groupId
     */
    private void setMessageGroupRead(String groupId) {
        // Reads the current user id from SharedPreferences each time, unlike mUserId, which is
        // fixed when the presenter is built.
        String userId = SPConfig.getString("sp_userid", "");
        List<TMessageGroup> groups = mTMessageGroupDao.queryBuilder()
                .where(TMessageGroupDao.Properties.OwnerId.eq(userId), TMessageGroupDao.Properties.GroupId.eq(groupId))
                .list();
        for (TMessageGroup group : groups) {
            group.setUnreadMessageCount(0);
        }
        // All matching groups are written in one transaction. The sticky MessageUpdateEvent is
        // posted even when no group matched.
        mTMessageGroupDao.insertOrReplaceInTx(groups);
        MessageUpdateEvent event = new MessageUpdateEvent(0);
        RxBus.get().postSticky(event);
    }

}
