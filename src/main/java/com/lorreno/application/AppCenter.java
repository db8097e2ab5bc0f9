/*
 * Keeps one shared, in-memory copy of the signed-in user's menus (organisations, their app
 * categories and app lists), plus maintenance notices, ad entries and unread counts, and pushes
 * them to registered AppListener objects. refresh drives getData, which takes maintenance and
 * menus either from HttpCache or from ApiService, with results delivered on the Android main
 * thread. Menu ids are decoded with Utils.de before anything looks them up, and are encoded again
 * with Utils.en only to request unread counts. Each menus load runs in a fixed order: decode ids,
 * store in mMenus, save to ACache, rebuild the organisation and hot-app state in dealData, and
 * notify listeners in sendData. Lookups by menu id, code or URL read from mMenus or
 * mCurrentMenuInfo and return null or an empty list when nothing is loaded.
 */
package com.lorreno.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.collection.ArrayMap;

import com.lorreno.application.callback.AppListener;
import com.lorreno.application.net.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.cache.ACache;
import com.zennomex.baselibrary.rxbus.AppUnReadUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppCenter {
    private final static  String TAG = "AppCenter";
    /**
     * Stays null until setAdsInfo is called; getAppAdsInfo returns null while it is null.
     */
    private ArrayList<AppAdsInfo2> mAppAdsInfos;
    private ArrayList<AppListener> mAppListeners = new ArrayList<>();
    private ArrayList<Organization> mOrganizations = new ArrayList<>();
    /**
     * Hot apps per organisation id, filled by makeHotApplication. dealData only overwrites
     * entries, so ids missing from a newer menus load keep their old lists until init clears the
     * map.
     */
    private ArrayMap<String, ArrayList<Application>> mHotApplicationMap = new ArrayMap<>();
    //应用维护信息
    private ArrayList<AppMaintenanceList> mAppMaintenanceLists = new ArrayList<>();
    /**
     * The organisation whose lists are sent to listeners and searched. dealData or
     * toggleCurrentMenuInfo chooses it; init resets it.
     */
    private Menus.OrgMenuInfo mCurrentMenuInfo;
    private ApiService apiService;
    private Menus mMenus;
    /**
     * When null, dealData picks the master organisation. Otherwise dealData picks the organisation
     * with this id.
     */
    private String mCurrentOrgId;
    private Gson mGson;

    //判断是否安装MDM客户端所用的包名
    private String mdmPackageName = "com.leagsoft.emm.cope";
    /**
     * Last decoded unread-count result, kept so addAppListener can replay it to listeners
     * registered later.
     */
    private ArrayList<MenuUnReadInfo> menuUnReadInfos;

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private AppCenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        mGson = new Gson();
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static AppCenter instance = new AppCenter();
    }

    public static AppCenter getInstance() {
        return SingletonHolder.instance;
    }

    public void setAdsInfo(ArrayList<AppAdsInfo2> appAdsInfos) {
        mAppAdsInfos = appAdsInfos;
    }

    /**
     * Returns the first entry whose ad style is "sub" and that either has allSub "1" or lists
     * menuId in its sub list. Entries of any other style are skipped. Example: for menuId "m2", an
     * entry ("sub", allSub "0", subs [m1, m2]) matches on the second sub id.
     */
    public AppAdsInfo2 getAppAdsInfo(String menuId) {
        if (mAppAdsInfos != null && menuId != null) {
            for (AppAdsInfo2 appAdsInfo : mAppAdsInfos) {
                if ("sub".equals(appAdsInfo.getAdStyle())) {
                    if ("1".equals(appAdsInfo.getAllSub())) {
                        return appAdsInfo;
                    } else {
                        for (String subUserId : appAdsInfo.getSubList()) {
                            if (menuId.equals(subUserId)) {
                                return appAdsInfo;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    //添加
    public void addAppListener(AppListener appListener) {
        // The new listener is added before sendData runs, so it gets the current data at once.
        // sendData goes to every registered listener, so existing listeners get the same callbacks
        // again. Stored unread counts are replayed only to the new listener.
        mAppListeners.add(appListener);
        if (mMenus != null) {
            sendData();
            if (menuUnReadInfos != null){
                appListener.onMenuUnReadInfos(menuUnReadInfos);
            }
        }
    }

    public void removeAppListener(AppListener appListener) {
        mAppListeners.remove(appListener);
    }

    /**
     * Persists the id first, then switches mCurrentMenuInfo. toggleCurrentMenuInfo reads mMenus,
     * so menus must already be loaded.
     */
    public void setCurrentOrgId(String tenantId) {
        setmCurrentOrgId(tenantId);
        toggleCurrentMenuInfo(tenantId);
    }

    /**
     * Besides setting the field, saves the id under "current_tenant_id" through Hippius.
     */
    public void setmCurrentOrgId(String mCurrentOrgId) {
        this.mCurrentOrgId = mCurrentOrgId;
        Hippius.putConfig("current_tenant_id", mCurrentOrgId);
    }

    /**
     * Clears the organisation, menu and hot-app state, for example before a different user's data
     * loads. Listeners, ads, maintenance lists and stored unread counts are kept.
     */
    public void init() {
        mCurrentOrgId = null;
        mCurrentMenuInfo = null;
        mOrganizations.clear();
        mHotApplicationMap.clear();
        mMenus = null;
    }

    //从当前组织搜索
    public ArrayList<Application> search(String appName) {
        // With no current organisation there is nothing to search, so a fresh empty list is
        // returned.
        if (mCurrentMenuInfo == null) {
            return new ArrayList<>();
        }
        ArrayList<Application> arrayList = new ArrayList<>();

        // Only category, contact and "mine" apps are searched; the common and main lists are not.
        ArrayList<Application> allApp = new ArrayList<>();
        for (Menus.CategoryMenus categoryMenus : mCurrentMenuInfo.getMenuCateories().getCategoryMenus()) {
            allApp.addAll(categoryMenus.getMenuVersionDTOList());
        }
        allApp.addAll(mCurrentMenuInfo.getMenuCateories().getContactMenus());
        allApp.addAll(mCurrentMenuInfo.getMenuCateories().getMineMenus());
        for (Application application : allApp) {
            // Case-insensitive substring match on the menu name, so "mail" matches "WebMail".
            // appName must be non-null, and apps with no name never match.
            if (application.getMenuName() != null && application.getMenuName().toLowerCase().contains(appName.toLowerCase())) {
                arrayList.add(application);
            }
        }
        return arrayList;
    }

    //当前组织常用应用
    public ArrayList<Application> getCommonApps() {
        if (mCurrentMenuInfo == null) {
            return new ArrayList<>();
        }
        // Wrapped in a new ArrayList, so callers can change the returned list without affecting
        // the stored one.
        return new ArrayList<>(mCurrentMenuInfo.getMenuCateories().getCommonsApplication());
    }

    //从当前组织类别搜索
    public ArrayList<Menus.CategoryMenus> searchCategoryApps(String appName) {
        // Returns categories that hold only the apps matching appName, grouped the way the current
        // organisation groups them.
        if (mCurrentMenuInfo == null) {
            return new ArrayList<>();
        }
        ArrayList<Menus.CategoryMenus> categoryMenuses = new ArrayList<>();

        for (Menus.CategoryMenus categoryMenus : mCurrentMenuInfo.getMenuCateories().getCategoryMenus()) {
            // A new CategoryMenus copies the category's id, name, icon and tenant but gets its own
            // app list, so filtering never removes apps from the stored category.
            Menus.CategoryMenus searchCategoryMenus = new Menus.CategoryMenus();
            searchCategoryMenus.setCategoryIcon(categoryMenus.getCategoryIcon());
            searchCategoryMenus.setCategoryId(categoryMenus.getCategoryId());
            searchCategoryMenus.setCategoryName(categoryMenus.getCategoryName());
            searchCategoryMenus.setTenantId(categoryMenus.getTenantId());
            searchCategoryMenus.setMenuVersionDTOList(new ArrayList<>());
            for (Application application : categoryMenus.getMenuVersionDTOList()) {
                //筛选
                if (application.getMenuName() != null && application.getMenuName().toLowerCase().contains(appName.toLowerCase())) {
                    searchCategoryMenus.getMenuVersionDTOList().add(application);
                }
            }
            // Categories with no match are left out. For example, a search for "hr" over
            // categories A [HR Portal] and B [Mail] returns only A.
            if (searchCategoryMenus.getMenuVersionDTOList().size() > 0) {
                categoryMenuses.add(searchCategoryMenus);
            }
        }
        return categoryMenuses;
    }

    /**
     * Public entry point for loading. Each call goes back through the cache checks in getData, so
     * it fetches from the network only when the cached entries have expired.
     */
    public void refresh() {
        getData();
    }

    /**
     * Decodes menu ids in every list of every organisation in place: common, contact, mine, main
     * and each category. Organisations with no categories object are skipped.
     */
    private void decryptMenuIds(Menus menus) {
        ArrayList<Menus.OrgMenuInfo> arrayList = menus.getMenuInfo();
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }

        for (Menus.OrgMenuInfo info : arrayList) {
            Menus.MenuCategories menuCategories = info.getMenuCateories();
            if (menuCategories == null) {
                continue;
            }

            decryptApps(menuCategories.getCommonsApplication());

            decryptApps(menuCategories.getContactMenus());

            decryptApps(menuCategories.getMineMenus());

            decryptApps(menuCategories.getMainApplication());

            ArrayList<Menus.CategoryMenus> categoryMenuList = menuCategories.getCategoryMenus();
            if (categoryMenuList != null) {
                for (Menus.CategoryMenus categoryMenus : categoryMenuList) {
                    decryptApps(categoryMenus.getMenuVersionDTOList());
                }
            }
        }
    }

    /**
     * If any id lacks a leading "=", the "encrypt_primary_key" flag is set to false through
     * Hippius. Every id is still passed through Utils.de, whatever the flag.
     */
    private void decryptApps(ArrayList<Application> arrayList) {
        if (arrayList == null) {
            return;
        }
        for (Application application : arrayList) {
            // 后台没有加密
            if (application.getMenuId() != null && !application.getMenuId().startsWith("=")) {
                // 菜单id不以=开头，说明后台没有加密菜单id
                Hippius.putConfig("encrypt_primary_key", false);
            }

            application.setMenuId(Utils.de(application.getMenuId(), "hipssm"));
        }
    }

    /**
     * Loads from the ACache copy only when nothing is in memory. That copy is written by cacheData
     * after decryptMenuIds, so it is used here without decoding again.
     */
    public void loadCacheOnly() {
        if (mMenus == null) {
            mMenus = getCacheData();
            if (mMenus != null) {
                dealData(mMenus);
                sendData();
            }
        }
    }

    /**
     * Maintenance and menus load independently; maintenance callbacks are not ordered relative to
     * menus callbacks. Network results arrive on the main thread, which matches the UI callbacks
     * made from dealData and sendData.
     */
    private void getData() {
        //获取维护信息
        ArrayList<AppMaintenanceList> appMaintenanceLists = HttpCache.getInstance().getCacheSpanDay("GET_MENU_MAINTENANCE", new TypeToken<ArrayList<AppMaintenanceList>>() {
        }.getType());
        // A missing or expired day-span entry triggers a request. A failed request removes the
        // cache entry so the next call fetches again.
        if (appMaintenanceLists == null) {
            apiService.getMaintenanceList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(maintenanceLists -> {
                        HttpCache.getInstance().put("GET_MENU_MAINTENANCE", maintenanceLists);
                        onMaintenanceList(maintenanceLists);
                    }, throwable -> {
                        HttpCache.getInstance().remove("GET_MENU_MAINTENANCE");
                        onMaintenanceError(throwable);
                    });
        } else {
            onMaintenanceList(appMaintenanceLists);
        }

        // Menus are cached for the span given by HttpCache's valid-time setting and are fetched
        // again after it expires.
        Menus menus = HttpCache.getInstance()
                .getCacheSpanMillis("GET_MENUS", Menus.class, HttpCache.getInstance().getCacheValidTime());
        if (menus == null) {
            apiService.getMenus()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Menus>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Menus value) {
                            // A response flagged as failed reaches listeners as error code 0 with
                            // the server message and changes no stored state.
                            if (value.isFailed()) {
                                sendError(0, value.getMessage());
                                return;
                            }
                            // filterMDM removes MDM-flagged apps from the category lists of this
                            // same object in place, before the steps below cache
                            // and dispatch it.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    filterMDM(value);
                                }
                            }).run();
                            // The HttpCache copy is saved before decryptMenuIds runs. The cached
                            // branch below decodes it after reading it back.
                            HttpCache.getInstance().put("GET_MENUS", value);
                            //需要解密
                            decryptMenuIds(value);

                            // Must come after decoding, because cacheData, dealData and the unread
                            // request all read ids from mMenus.
                            mMenus = value;
                            cacheData(mMenus);
                            dealData(mMenus);
                            sendData();
                            getMenuUnReadInfos();
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // Removing the entry makes the next refresh fetch again. getError
                            // supplies the code and message, and errors[0] must parse as an int
                            // for Integer.valueOf.
                            HttpCache.getInstance().remove("GET_MENUS");
                            String[] errors = getError(e);
                            sendError(Integer.valueOf(errors[0]), errors[1]);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Cached responses get the same failed check and the same steps as a network response,
            // except that they are not stored in HttpCache again.
            if (menus.isFailed()) {
                sendError(0, menus.getMessage());
                return;
            }
            decryptMenuIds(menus);
            mMenus = menus;
            cacheData(mMenus);
            dealData(mMenus);
            sendData();
            getMenuUnReadInfos();
        }
    }

    /**
     * 过滤需要MDM应用，未安装MDM客户端时移除
     */
    private Menus filterMDM(Menus datas) {
        // Works on each organisation's category lists only; the common, contact, mine and main
        // lists are left as they are. The method returns the same object it receives.
        for (int i = 0; i < datas.getMenuInfo().size(); i++) {
            ArrayList<Menus.CategoryMenus> arrayList = datas.getMenuInfo().get(i).getMenuCateories().getCategoryMenus();
            // Checked lazily, at most once per organisation, and only when an app flagged "Y" is
            // found. This avoids the installed-package query when no app needs MDM.
            Boolean hasInstalled = null;
            for (Menus.CategoryMenus categoryMenus : arrayList) {
                for (int j = 0; j < categoryMenus.getMenuVersionDTOList().size(); j++) {
                    Application application = categoryMenus.getMenuVersionDTOList().get(j);
                    if (application.getIsMDM() != null && application.getIsMDM().equals("Y")) {
                        if (hasInstalled == null) {
                            hasInstalled = isMDMAvilible(Hippius.getApplicationContext(), mdmPackageName);
                        }
                        if (!hasInstalled) {
                            categoryMenus.getMenuVersionDTOList().remove(application);
                            // Steps the index back after a removal so the element moved into slot
                            // j is not skipped. Example: removing index 2 of 5 moves index 3 to 2,
                            // and j-- followed by j++ revisits index 2.
                            j--;
                        }
                    }
                }
            }
        }
        return datas;
    }

    /**
     * 判断是否安装MDM客户端
     *
     * @param packageName MDM客户端包名
     * @return true 安装了；false 未安装
     */
    public boolean isMDMAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> pName = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            // Collects every installed package name from getInstalledPackages(0), and the check
            // afterwards is an exact string match on the whole name.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * Gathers the ids of apps with messageShowFlag 1 across all organisations, using
     * getAllApplications, which does not include common or main lists. Returns null when no menus
     * are loaded, or an empty array if no app qualifies.
     */
    private String[] getMenuUnReadInfosFromAll() {
        ArrayList<String> menuIds = new ArrayList<>();
        if (mMenus == null || mMenus.getMenuInfo() == null) {
            return null;
        }

        Map<String, ArrayList<Application>> applicationMap = getAllApplications();

        if (applicationMap == null) {
            return null;
        }

        Set<String> set = applicationMap.keySet();
        for (String tenantId : set) {
            ArrayList<Application> applications = applicationMap.get(tenantId);
            if (applications == null) {
                continue;
            }

            for (Application application : applications) {
                if (1 == application.getMessageShowFlag()) {
                    menuIds.add(application.getMenuId());
                }
            }
        }

        return menuIds.toArray(new String[]{});
    }

    /**
     * Requests unread counts only when at least one app qualifies, so the trailing-comma trim
     * below always has a character to remove.
     */
    public void getMenuUnReadInfos() {
        String[] menuIds = getMenuUnReadInfosFromAll();
        if (menuIds == null || menuIds.length == 0) {
            return;
        }
        // Encodes into the same array, so the decoded ids in mMenus are left unchanged.
        for (int i = 0; i < menuIds.length; i++) {
            menuIds[i] = Utils.en(menuIds[i], "hipssm"); // 加密菜单id
        }
        // Builds a comma-joined list. Example: encoded ids e1 and e2 give "e1,e2," and then
        // "e1,e2" after the last character is removed.
        String str = "";
        for (String temp : menuIds) {
            //使用逗号连接
            str = str.concat(temp + ",");

        }
        str = str.substring(0, str.length() - 1);
        apiService.getMenuUnReadInfos(str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menuUnReadInfos -> onGetMenuUnReadInfos(menuUnReadInfos),
                        throwable -> onGetMenuUnReadInfoError(throwable));
    }

    /**
     * Decodes in place so later lookups compare the counts with the decoded ids held in mMenus.
     */
    private void decryptUnReadMenuIds(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        for (MenuUnReadInfo menuUnReadInfo : menuUnReadInfos) {
            menuUnReadInfo.setMenuId(Utils.de(menuUnReadInfo.getMenuId(), "hipssm"));
        }
    }

    /**
     * Decodes before anything is published, so the sticky event, the stored field and the listener
     * callbacks all hold decoded ids.
     */
    private void onGetMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        decryptUnReadMenuIds(menuUnReadInfos);
        AppUnReadUpdateEvent unReadUpdateEvent = new AppUnReadUpdateEvent();
        unReadUpdateEvent.menuUnReadInfos = menuUnReadInfos;
        // Posted as sticky, so subscribers that register later still receive the latest counts.
        RxBus.get().postSticky(unReadUpdateEvent);
        this.menuUnReadInfos = menuUnReadInfos;
        for (int i = 0; i < mAppListeners.size(); i++) {
            if (mAppListeners.get(i) != null) {
                mAppListeners.get(i).onMenuUnReadInfos(menuUnReadInfos);
            }
        }
    }

    /**
     * Failures are only printed; the previous menuUnReadInfos stays in place and listeners are not
     * told.
     */
    private void onGetMenuUnReadInfoError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * 解密维护信息中的菜单id
     *
     * @param maintenanceLists
     */
    private void decryptMaintenanceIds(ArrayList<AppMaintenanceList> maintenanceLists) {
        // Decodes ids in place so getMaintenanceInfoByMenuId can compare them with decoded menu
        // ids.
        if (maintenanceLists == null) {
            return;
        }
        for (AppMaintenanceList maintenanceList : maintenanceLists) {
            for (AppMaintenanceList.MaintenanceInfo maintenanceInfo : maintenanceList.getMaintenanceList()) {
                maintenanceInfo.setMenuId(Utils.de(maintenanceInfo.getMenuId(), "hipssm"));
            }
        }
    }

    /**
     * Replaces the stored lists before notifying listeners, so a listener that calls
     * getMaintenanceInfoByMenuId inside onMaintenanceInfoAccept sees the new data.
     */
    private void onMaintenanceList(ArrayList<AppMaintenanceList> maintenanceLists) {
        decryptMaintenanceIds(maintenanceLists);
        mAppMaintenanceLists = maintenanceLists;
        for (int i = 0; i < mAppListeners.size(); i++) {
            if (mAppListeners.get(i) != null) {
                mAppListeners.get(i).onMaintenanceInfoAccept();
            }
        }
    }

    /**
     * Keyed by "menus" plus the stored user id, so each user has a separate entry. The user id
     * defaults to empty.
     */
    private void cacheData(Menus menus) {
        String userId = SPConfig.getString("sp_userid", "");
        ACache.get(Hippius.getApplicationContext()).put("menus" + userId, mGson.toJson(menus));
    }

    /**
     * Any read or parse failure gives null, which loadCacheOnly treats as "no cache".
     */
    private Menus getCacheData() {
        try {
            String userId = SPConfig.getString("sp_userid", "");
            String json = ACache.get(Hippius.getApplicationContext()).getAsString("menus" + userId);
            return mGson.fromJson(json, Menus.class);
        } catch (Exception e) {
            return null;
        }
    }

    //从本地缓存加载应用
    public Application getApplicationFromCacheByMenuId(String menuVersionId) {
        // Reads the per-user ACache copy again and returns null if it is absent or cannot be
        // parsed.
        Menus tempMenus;
        try {
            String userId = SPConfig.getString("sp_userid", "");
            String json = ACache.get(Hippius.getApplicationContext()).getAsString("menus" + userId);
            tempMenus = mGson.fromJson(json, Menus.class);
            if (tempMenus == null)
                return null;
        } catch (Exception e) {
            return null;
        }
        // Replaces mMenus with the cached copy without running dealData. mCurrentMenuInfo and
        // mOrganizations still refer to the earlier load.
        mMenus = tempMenus;
        Application application = null;
        // Within each organisation the search order is categories, then common, contact and mine
        // lists; the first id match is returned.
        for (Menus.OrgMenuInfo organization : mMenus.getMenuInfo()) {
            for (Menus.CategoryMenus categoryMenus : organization.getMenuCateories().getCategoryMenus()) {
                application = getApplication(categoryMenus.getMenuVersionDTOList(), menuVersionId);
                if (application != null)
                    return application;
            }
            application = getApplication(organization.getMenuCateories().getCommonsApplication(), menuVersionId);
            if (application != null)
                return application;

            application = getApplication(organization.getMenuCateories().getContactMenus(), menuVersionId);
            if (application != null)
                return application;

            application = getApplication(organization.getMenuCateories().getMineMenus(), menuVersionId);
            if (application != null)
                return application;
        }
        return null;
    }

    /**
     * Same cache reload and search order as getApplicationFromCacheByMenuId, but matching on menu
     * code. It also replaces mMenus.
     */
    public Application getApplicationFromCacheByMenuCode(String menuCode) {
        Menus tempMenus;
        try {
            String userId = SPConfig.getString("sp_userid", "");
            String json = ACache.get(Hippius.getApplicationContext()).getAsString("menus" + userId);
            tempMenus = mGson.fromJson(json, Menus.class);
            if (tempMenus == null)
                return null;
        } catch (Exception e) {
            return null;
        }
        mMenus = tempMenus;
        Application application = null;
        for (Menus.OrgMenuInfo organization : mMenus.getMenuInfo()) {
            for (Menus.CategoryMenus categoryMenus : organization.getMenuCateories().getCategoryMenus()) {
                application = getApplicationByCode(categoryMenus.getMenuVersionDTOList(), menuCode);
                if (application != null)
                    return application;
            }
            application = getApplicationByCode(organization.getMenuCateories().getCommonsApplication(), menuCode);
            if (application != null)
                return application;

            application = getApplicationByCode(organization.getMenuCateories().getContactMenus(), menuCode);
            if (application != null)
                return application;

            application = getApplicationByCode(organization.getMenuCateories().getMineMenus(), menuCode);
            if (application != null)
                return application;
        }
        return null;
    }

    /**
     * Logs every comparison through LogUtils. A null menuVersionId never matches.
     */
    private Application getApplication(ArrayList<Application> applications, String menuVersionId) {
        for (Application application : applications) {
            LogUtils.e("AppCenterCHECK",menuVersionId +"====="+application.getMenuId());
            if (menuVersionId != null && menuVersionId.equals(application.getMenuId())) {
                return application;
            }
        }
        return null;
    }

    private Application getApplicationByCode(ArrayList<Application> applications, String menuCode) {
        for (Application application : applications) {
            if (menuCode != null && menuCode.equals(application.getMenuCode())) {
                return application;
            }
        }
        return null;
    }


    /**
     * Returns the first maintenance entry whose decoded id equals menuId, or null if there is no
     * match or no lists are loaded yet.
     */
    public AppMaintenanceList.MaintenanceInfo getMaintenanceInfoByMenuId(String menuId) {
        if (menuId != null && mAppMaintenanceLists != null) {
            for (AppMaintenanceList appMaintenanceList : mAppMaintenanceLists) {
                for (AppMaintenanceList.MaintenanceInfo maintenanceInfo : appMaintenanceList.getMaintenanceList()) {
                    if (menuId.equals(maintenanceInfo.getMenuId())) {
                        return maintenanceInfo;
                    }
                }
            }
        }
        return null;
    }

    private void onMaintenanceError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Rebuilds the organisation list and hot-app map from scratch data. An empty or missing menu
     * info list leaves mOrganizations empty and mCurrentMenuInfo as it was.
     */
    private void dealData(Menus menus) {
        mOrganizations.clear();
        if (menus.getMenuInfo() == null || menus.getMenuInfo().size() == 0) {
            return;
        }
        for (int i = 0; i < menus.getMenuInfo().size(); i++) {
            Organization organization = makeOrganization(menus.getMenuInfo().get(i));
            mOrganizations.add(organization);
            // If several organisations match, the last one wins. If none match, mCurrentMenuInfo
            // keeps its previous value. Example: with no saved org id and organisations [A(N),
            // B(Y)], B becomes current.
            if (mCurrentOrgId == null) {
                if ("Y".equals(organization.getIsMasterOrganization())) {
                    mCurrentMenuInfo = menus.getMenuInfo().get(i);
                }
            } else {
                if (mCurrentOrgId.equals(organization.getOrganizationId())) {
                    mCurrentMenuInfo = menus.getMenuInfo().get(i);
                }
            }
            makeHotApplication(menus.getMenuInfo().get(i));
        }
    }

    /**
     * Hot apps are those with hotMenuFlag 1 in the contact, mine or category lists. They are
     * stored in that order under the organisation id.
     */
    private void makeHotApplication(Menus.OrgMenuInfo organization) {
        if (organization.getMenuCateories() == null) {
            return;
        }
        ArrayList<Application> allApp = new ArrayList<>();
        allApp.addAll(organization.getMenuCateories().getContactMenus());
        allApp.addAll(organization.getMenuCateories().getMineMenus());
        for (Menus.CategoryMenus categoryMenus : organization.getMenuCateories().getCategoryMenus()) {
            allApp.addAll(categoryMenus.getMenuVersionDTOList());
        }
        ArrayList<Application> hots = new ArrayList<>();
        for (Application application : allApp) {
            if (application.getHotMenuFlag() == 1) {
                hots.add(application);
            }
        }
        mHotApplicationMap.put(organization.getOrganizationId(), hots);
    }

    /**
     * Builds a new Organization on each call, so changes to it do not affect stored state.
     */
    public Organization getCurrentOrganization() {
        if (mCurrentMenuInfo != null) {
            return makeOrganization(mCurrentMenuInfo);
        }
        return null;
    }

    /**
     * Copies id, account number, logo, name, master flag and multi-page flag.
     * getTenantInfoByTenantId copies only id, name and logo.
     */
    private Organization makeOrganization(Menus.OrgMenuInfo info) {
        Organization organization = new Organization();
        organization.setOrganizationId(info.getOrganizationId());
        organization.setAccountNumber(info.getAccountNumber());
        organization.setCorpLogoUrl(info.getCorpLogoUrl());
        organization.setCorpName(info.getCorpName());
        organization.setIsMasterOrganization(info.getIsMasterOrganization());
        organization.setMultiPage(info.isMultiPage());
        return organization;
    }

    /**
     * Switches only when orgId matches a loaded organisation. Otherwise nothing changes and no
     * callback fires. A match resends only the application lists, not the organisations.
     */
    private void toggleCurrentMenuInfo(String orgId) {
        for (int i = 0; i < mMenus.getMenuInfo().size(); i++) {
            if (orgId != null && orgId.equals(mMenus.getMenuInfo().get(i).getOrganizationId())) {
                mCurrentMenuInfo = mMenus.getMenuInfo().get(i);
                sendApplications();
                return;
            }
        }
    }

    /**
     * Listeners get the organisations, then the current organisation's lists, then onComplete.
     * Without a current organisation or its categories, only onComplete fires.
     */
    private void sendData() {
        if (null != mCurrentMenuInfo && null != mCurrentMenuInfo.getMenuCateories()) {
            sendOrganization();
            sendApplications();
            sendComplete();
        } else {
            sendComplete();
        }
    }

    private void sendOrganization() {
        for (int i = 0; i < mAppListeners.size(); i++) {
            if (mAppListeners.get(i) != null) {
                mAppListeners.get(i).onOrganization(mOrganizations);
            }
        }
    }

    /**
     * Six callbacks per listener in a fixed order. Hot apps can be null when the map has no entry
     * for the current organisation id.
     */
    private void sendApplications() {
        for (int i = 0; i < mAppListeners.size(); i++) {
            if (mAppListeners.get(i) != null) {
                if (mCurrentMenuInfo != null) {
                    mAppListeners.get(i).onCommonApplications(mCurrentMenuInfo.getMenuCateories().getCommonsApplication());
                    mAppListeners.get(i).onMainApplications(mCurrentMenuInfo.getMenuCateories().getMainApplication());
                    mAppListeners.get(i).onCategoryMenus(mCurrentMenuInfo.getMenuCateories().getCategoryMenus());
                    mAppListeners.get(i).onMineApplications(mCurrentMenuInfo.getMenuCateories().getMineMenus());
                    mAppListeners.get(i).onContactApplication(mCurrentMenuInfo.getMenuCateories().getContactMenus());
                    mAppListeners.get(i).onHotApplications(mHotApplicationMap.get(mCurrentMenuInfo.getOrganizationId()));
                }
            }
        }
    }

    private void sendComplete() {
        for (int i = 0; i < mAppListeners.size(); i++) {
            if (mAppListeners.get(i) != null) {
                mAppListeners.get(i).onComplete();
            }
        }
    }

    /**
     * Goes to every registered listener; null slots are skipped, as in the other send methods.
     */
    private void sendError(int errorCode, String message) {
        for (int i = 0; i < mAppListeners.size(); i++) {
            if (mAppListeners.get(i) != null) {
                mAppListeners.get(i).onError(errorCode, message);
            }
        }
    }

    /**
     * Returns only the first two entries from Utils.getError, as code and message. The code must
     * be numeric for sendError's Integer.valueOf in onError.
     */
    protected String[] getError(Throwable e) {
        String[] errors = Utils.getError(e);
        return new String[]{errors[0], errors[1]};
    }

    // 我的应用
    public ArrayList<Application> getMineApplications() {
        // An exception, for example from a null mCurrentMenuInfo or null categories, becomes an
        // empty list.
        try {
            return mCurrentMenuInfo.getMenuCateories().getMineMenus();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    // 常用联系人
    public ArrayList<Application> getContactApplications() {
        try {
            return mCurrentMenuInfo.getMenuCateories().getContactMenus();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    // 分类应用
    public ArrayList<Application> getAppApplications() {
        // Flattens every category of the current organisation, in category order. Any exception
        // gives an empty list.
        try {
            ArrayList<Menus.CategoryMenus> categoryMenuses = mCurrentMenuInfo.getMenuCateories().getCategoryMenus();
            ArrayList<Application> allApp = new ArrayList<>();
            for (Menus.CategoryMenus categoryMenus : categoryMenuses) {
                allApp.addAll(categoryMenus.getMenuVersionDTOList());
            }
            return allApp;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Current organisation's apps in mine, contact, then category order. Common and main lists are
     * not included, so an app listed in two places appears twice.
     */
    public ArrayList<Application> getCurrentAllApplications() {
        ArrayList<Application> applications = new ArrayList<>();
        applications.addAll(getMineApplications());
        applications.addAll(getContactApplications());
        applications.addAll(getAppApplications());
        return applications;
    }

    public Application getApplicationByMenuId(String menuId) {
        return getApplicationById(menuId);
    }

    /**
     * Exact match on menu resource, over the same three lists as getCurrentAllApplications. A null
     * url gives an empty list.
     */
    public ArrayList<Application> getApplicationsByUrl(String url) {
        ArrayList<Application> applications = new ArrayList<>();
        if (url == null)
            return applications;
        ArrayList<Application> mineApplications = getMineApplications();
        ArrayList<Application> contactApplications = getContactApplications();
        ArrayList<Application> appApplications = getAppApplications();
        ArrayList<Application> allApplications = new ArrayList<>();
        allApplications.addAll(mineApplications);
        allApplications.addAll(contactApplications);
        allApplications.addAll(appApplications);
        for (Application application : allApplications) {
            if (url.equals(application.getMenuResource())) {
                applications.add(application);
            }
        }
        return applications;
    }

    /**
     * Searches every organisation, not just the current one. HashMap key order is unspecified, so
     * when the same id appears in two organisations, which match is returned is not fixed.
     */
    Application getApplicationById(String menuId) {
        if (menuId == null) {
            return null;
        }
        if (mMenus == null || mMenus.getMenuInfo() == null) {
            return null;
        }
        Map<String, ArrayList<Application>> applicationMap = getAllApplications();
        if (applicationMap == null) {
            return null;
        }
        ArrayList<Application> allApplications = new ArrayList<>();
        Set<String> set = applicationMap.keySet();
        for (String tenantId : set) {
            allApplications.addAll(applicationMap.get(tenantId));
        }
        for (Application application : allApplications) {
            if (menuId.equals(application.getMenuId())) {
                return application;
            }
        }
        return null;
    }

    /**
     * Same search as getApplicationById, matching on menu code.
     */
    Application getApplicationByCode(String menuCode) {
        if (menuCode == null) {
            return null;
        }
        if (mMenus == null || mMenus.getMenuInfo() == null) {
            return null;
        }

        Map<String, ArrayList<Application>> applicationMap = getAllApplications();
        if (applicationMap == null) {
            return null;
        }

        ArrayList<Application> allApplications = new ArrayList<>();
        Set<String> set = applicationMap.keySet();
        for (String tenantId : set) {
            allApplications.addAll(applicationMap.get(tenantId));
        }

        for (Application application : allApplications) {
            if (menuCode.equals(application.getMenuCode())) {
                return application;
            }
        }
        return null;
    }

    /**
     * Maps organisation id to its mine, contact and category apps, with null lists skipped.
     * Organisations without categories get no entry. Two organisations with the same id leave only
     * the later list.
     */
    private Map<String, ArrayList<Application>> getAllApplications() {
        if (mMenus == null || mMenus.getMenuInfo() == null) {
            return null;
        }

        Map<String, ArrayList<Application>> map = new HashMap<>();
        for (Menus.OrgMenuInfo orgMenuInfo : mMenus.getMenuInfo()) {
            ArrayList<Application> applications = new ArrayList<>();
            if (orgMenuInfo.getMenuCateories() == null) {
                continue;
            }
            if (orgMenuInfo.getMenuCateories().getMineMenus() != null) {
                applications.addAll(orgMenuInfo.getMenuCateories().getMineMenus());
            }
            if (orgMenuInfo.getMenuCateories().getContactMenus() != null) {
                applications.addAll(orgMenuInfo.getMenuCateories().getContactMenus());
            }
            if (orgMenuInfo.getMenuCateories().getCategoryMenus() != null) {
                for (Menus.CategoryMenus categoryMenus : orgMenuInfo.getMenuCateories().getCategoryMenus()) {
                    applications.addAll(categoryMenus.getMenuVersionDTOList());
                }
            }

            map.put(orgMenuInfo.getOrganizationId(), applications);
        }

        return map;
    }

    /**
     * Returns the id of the first organisation, in HashMap order, whose apps include menuId, or
     * null if none does or no menus are loaded.
     */
    public String getTenantIdByMenuId(String menuId) {
        if (menuId == null) {
            return null;
        }

        Map<String, ArrayList<Application>> applicationMap = getAllApplications();
        if (applicationMap == null) {
            return null;
        }

        Set<String> set = applicationMap.keySet();
        for (String tenantId : set) {
            ArrayList<Application> applications = applicationMap.get(tenantId);
            for (Application application : applications) {
                if (menuId.equals(application.getMenuId())) {
                    return tenantId;
                }
            }
        }

        return null;
    }

    /**
     * Chains the two lookups; an unknown menu id gives null.
     */
    Organization getTenantInfoByMenuId(String menuId) {
        String tenantId = getTenantIdByMenuId(menuId);
        if (tenantId != null) {
            return getTenantInfoByTenantId(tenantId);
        }

        return null;
    }

    Organization getTenantInfoByTenantId(String tenantId) {
        if (tenantId == null) {
            return null;
        }
        if (mMenus == null || mMenus.getMenuInfo() == null) {
            return null;
        }

        for (Menus.OrgMenuInfo orgMenuInfo : mMenus.getMenuInfo()) {
            if (tenantId.equals(orgMenuInfo.getOrganizationId())) {
                // Only id, name and logo are filled; the other Organization fields stay at their
                // defaults.
                Organization organization = new Organization();
                organization.setOrganizationId(orgMenuInfo.getOrganizationId());
                organization.setCorpName(orgMenuInfo.getCorpName());
                organization.setCorpLogoUrl(orgMenuInfo.getCorpLogoUrl());

                return organization;
            }
        }

        return null;
    }
}
