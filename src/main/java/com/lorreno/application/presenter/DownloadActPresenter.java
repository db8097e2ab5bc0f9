/*
 * Builds the page list for the download screen from the per-page applications held by AppCenter
 * and the page order given in the hippius_config configuration. init loads every stored
 * TApplication row into a lookup map and copies AppCenter's app, contact and mine lists. It then
 * walks the configured functions to make one PageApplications for each matching page, and finally
 * puts an "all" page holding every collected application at the front. getCacheApplicationByMenuId
 * answers from the map filled by init, so it returns null for every id before init runs.
 */
package com.lorreno.application.presenter;

import android.util.ArrayMap;

import com.lorreno.application.AppCenter;
import com.lorreno.application.R;
import com.lorreno.application.activity.IDownloadActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.bean.PageApplications;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.greendao.gen.TApplicationDao;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadActPresenter extends BasePresenter<IDownloadActivity> {

    private ArrayList<PageApplications> pageApplicationsList = new ArrayList<>();
    private ArrayList<Application> allDownloadList = new ArrayList<>();
    private ArrayList<Application> appPageDownloadList = new ArrayList<>();
    private ArrayList<Application> contactPageDownloadList = new ArrayList<>();
    private ArrayList<Application> minePageDownloadList = new ArrayList<>();
    /**
     * Stored TApplication rows keyed by menu id; a later row with the same menu id replaces an
     * earlier one.
     */
    private ArrayMap<String, TApplication> cacheAppMap = new ArrayMap<>();
    /**
     * Maps a function's index in the config to the label key of its tab; indexes above 5 have no
     * label.
     */
    private HashMap<Integer, String> tabNameMap = new HashMap<>();
    private TApplicationDao tApplicationDao = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao();

    public DownloadActPresenter() {
        tabNameMap.put(0, "main_tabs_lang_0");
        tabNameMap.put(1, "main_tabs_lang_1");
        tabNameMap.put(2, "main_tabs_lang_2");
        tabNameMap.put(3, "main_tabs_lang_3");
        tabNameMap.put(4, "main_tabs_lang_4");
        tabNameMap.put(5, "main_tabs_lang_5");
    }

    /**
     * getView() is called at the end without a null check, so the view must be attached. The lists
     * here are only ever appended to, so each call adds to what earlier calls collected.
     */
    public void init() {
        initAppCacheList();
        initPageApps();
        HippiusConfig hippiusConfig = (HippiusConfig) Hippius.getConfig("hippius_config");
        ArrayList<HippiusConfig.Function> functions;
        // A missing config yields no configured pages, which leaves only the "all" page, and that
        // page is empty.
        if (hippiusConfig == null) {
            functions = new ArrayList<>();
        } else {
            functions = hippiusConfig.getFunctions();
        }
        for (int index = 0; index < functions.size(); index++) {
            HippiusConfig.Function function = functions.get(index);
            if ("app".equals(function.getPageCode())
                    || "contact".equals(function.getPageCode())
                    || "me".equals(function.getPageCode())) {
                PageApplications pageApplications = new PageApplications();
                // The tab label is chosen by the function's index in the config, not by its page
                // code; for example, "contact" at index 2 gets main_tabs_lang_2. Without a view or
                // a label the page has no name.
                String tabName = tabNameMap.get(index);
                if (!StringUtils.isEmpty(tabName) && getView() != null) {
                    pageApplications.setPageName(getView().getTabName(tabName));
                }
                pageApplications.setPageCode(function.getPageCode());
                pageApplications.setApplications(getApplications(function.getPageCode()));
                // Every matching page's applications go into the "all" list, even when the page
                // itself is skipped for being empty, in which case nothing is added.
                allDownloadList.addAll(getApplications(function.getPageCode()));
                if (pageApplications.getApplications().size() > 0) {
                    pageApplicationsList.add(pageApplications);
                }
            }
        }

        PageApplications allPageApps = new PageApplications();
        allPageApps.setPageName(Utils.getString(R.string.base_all));
        allPageApps.setApplications(allDownloadList);

        // Inserted at index 0 so the "all" page comes before the configured pages.
        pageApplicationsList.add(0, allPageApps);
        getView().onPageApplications(pageApplicationsList);
    }

    public void initAppCacheList() {
        List<TApplication> tApplications = tApplicationDao.queryBuilder().list();
        for (TApplication tApp : tApplications) {
            cacheAppMap.put(tApp.getMenuId(), tApp);
        }
    }

    public TApplication getCacheApplicationByMenuId(String menuId) {
        return cacheAppMap.get(menuId);
    }

    /**
     * Fills this presenter's own lists from AppCenter, so changes to these lists leave AppCenter's
     * lists alone.
     */
    private void initPageApps() {
        appPageDownloadList.addAll(AppCenter.getInstance().getAppApplications());
        contactPageDownloadList.addAll(AppCenter.getInstance().getContactApplications());
        minePageDownloadList.addAll(AppCenter.getInstance().getMineApplications());
    }

    /**
     * Returns the page's own list object, so the PageApplications built from it shares that list;
     * an unknown code gets a new empty list.
     */
    private ArrayList<Application> getApplications(String pageCode) {
        if ("app".equals(pageCode)) {
            return appPageDownloadList;
        } else if ("contact".equals(pageCode)) {
            return contactPageDownloadList;
        } else if ("me".equals(pageCode)) {
            return minePageDownloadList;
        } else {
            return new ArrayList<>();
        }
    }

}
