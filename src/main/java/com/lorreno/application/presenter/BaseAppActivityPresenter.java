/*
 * Presents an activity's application screen in three ways: it relays menu data that the shared
 * AppCenter pushes to the attached view, flattens category menus into one list with title rows,
 * and sends reordered menu lists to the server. initData registers the listener with AppCenter and
 * detachView removes it, so callbacks reach the view only between those calls. dealCategoryMenus
 * fills titlePosition, which getTitlePosition and getTabPosition then read to map between category
 * tabs and list rows. Both sort calls share onAccept and onError, which clear the cached menus and
 * schedule an AppCenter refresh on success.
 */
package com.lorreno.application.presenter;

import android.os.Handler;

import com.lorreno.application.AppCenter;
import com.lorreno.application.activity.IBaseApplicationActivity;
import com.lorreno.application.callback.AppListener;
import com.lorreno.application.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.dto.SortMenuInfo;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BaseAppActivityPresenter extends BasePresenter<IBaseApplicationActivity> {

    private static final String TAG = "BaseAppActivityPresente";

    /**
     * Maps a category index to the row of its title in the last list built by dealCategoryMenus;
     * index 0 always maps to row 0 because the first category gets no title row.
     */
    private HashMap<Integer, Integer> titlePosition = new HashMap<>();

    /**
     * Receives menu updates from AppCenter once initData registers it; each callback drops a null
     * list instead of passing it to the view.
     */
    private AppListener appListener = new AppListener() {
        @Override
        public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
            if (null != menuUnReadInfos) {
                getView().onMenuUnReadInfos(menuUnReadInfos);
            }
        }

        @Override
        public void onCommonApplications(ArrayList<Application> commonApplications) {
            super.onCommonApplications(commonApplications);
            if (null != commonApplications) {
                getView().onCommonApplications(commonApplications);
                LogUtils.e(TAG, "常用应用数量：" + commonApplications.size());
            }
        }

        @Override
        public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus) {
            super.onCategoryMenus(categoryMenus);
            if (null != categoryMenus) {
                // The view gets the raw categories and the flattened list with title rows
                // together, so tabs and list rows come from the same data.
                ArrayList<Application> applications = dealCategoryMenus(categoryMenus);
                getView().onCategoryMenus(categoryMenus, applications);
                LogUtils.e(TAG, "应用分类数量：" + categoryMenus.size());
            }
        }

        @Override
        public void onMainApplications(ArrayList<Application> mainApplications) {
            super.onMainApplications(mainApplications);
            if (null != mainApplications) {
                getView().onMainApplications(mainApplications);
            }
        }
    };

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    /**
     * Needs an attached view, because the listener calls getView() without a null check.
     */
    public void initData() {
        AppCenter.getInstance().addAppListener(appListener);
    }

    /**
     * Puts a title row before every category except the first and records each title's row. With
     * categories A (3 apps), B (2 apps) and C (1 app), A's apps fill rows 0 to 2, B's title goes
     * to row 3 and its apps to 4 and 5, and C's title goes to row 6 with its app at 7. That gives
     * titlePosition {0:0, 1:3, 2:6}.
     */
    public ArrayList<Application> dealCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus) {
        ArrayList<Application> applications = new ArrayList<>();
        titlePosition.clear();
        titlePosition.put(0, 0);
        for (int i = 0; i < categoryMenus.size(); i++) {
            if (i != 0) {
                Application title = new Application();
                title.setMenuName(categoryMenus.get(i).getCategoryName());
                // This menu type marks the synthetic row, so the view can tell a title from a real
                // application.
                title.setMenuType("application_category_title");
                applications.add(title);
                titlePosition.put(i, applications.size() - 1);
            }
            applications.addAll(categoryMenus.get(i).getMenuVersionDTOList());
        }
        return applications;
    }

    /**
     * Returns the list row of a category's title; position must be a category index from the last
     * dealCategoryMenus call, because the looked-up value is unboxed to int.
     */
    public int getTitlePosition(int position) {
        return titlePosition.get(position);
    }

    /**
     * Reverse lookup that scans for the category whose title sits at the given row; in the example
     * above, row 6 gives 2. Rows that hold applications give 0.
     */
    public int getTabPosition(int position) {
        Iterator<Integer> iterator = titlePosition.keySet().iterator();
        while (iterator.hasNext()) {
            int index = iterator.next();
            if (titlePosition.get(index) == position) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Unregisters from AppCenter before the base class drops the view.
     */
    @Override
    public void detachView() {
        AppCenter.getInstance().removeAppListener(appListener);
        super.detachView();
    }

    /**
     * Each entry's sequence is its 1-based position in commons, so [A, B, C] is sent as A=1, B=2,
     * C=3. Each menu id first goes through Utils.en with a fixed second argument.
     */
    public void sortMenuList(ArrayList<Application> commons) {
        SortMenuInfo sortMenuInfo = new SortMenuInfo();
        sortMenuInfo.setOrganizationId(AppCenter.getInstance().getCurrentOrganization().getOrganizationId());
        for (int i = 0; i < commons.size(); i++) {
            SortMenuInfo.Item item = new SortMenuInfo.Item();
            item.setMenuId(Utils.en(commons.get(i).getMenuId(), "hipssm"));
            item.setSequence(i + 1);
            sortMenuInfo.addItem(item);
        }
        apiService.sortCommonMenu(sortMenuInfo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAccept, this::onError);
    }

    /**
     * Builds the same payload as sortMenuList but posts it to the area-menu endpoint.
     */
    public void sortAreaMenuList(ArrayList<Application> commons) {
        SortMenuInfo sortMenuInfo = new SortMenuInfo();
        sortMenuInfo.setOrganizationId(AppCenter.getInstance().getCurrentOrganization().getOrganizationId());
        for (int i = 0; i < commons.size(); i++) {
            SortMenuInfo.Item item = new SortMenuInfo.Item();
            item.setMenuId(Utils.en(commons.get(i).getMenuId(), "hipssm"));
            item.setSequence(i + 1);
            sortMenuInfo.addItem(item);
        }
        apiService.sortAreaMenu(sortMenuInfo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAccept, this::onError);
    }

    /**
     * On success this removes the cached GET_MENUS entry so those menus are not reused, and it
     * tells the view. It then asks AppCenter to refresh 800 ms later, using a Handler created on
     * the main thread, where observeOn delivers this call.
     */
    private void onAccept(Response response) {
        if (!response.isFailed()) {
            HttpCache.getInstance().remove("GET_MENUS");
            getView().onSortMenuSuccess(response.getMessage());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppCenter.getInstance().refresh();
                }
            }, 800);
        } else {
            // A failure reported by the server reaches the view as code 0 with the server's
            // message.
            getView().onError(0, response.getMessage());
        }
    }

    /**
     * getError yields a two-element array: the first element is parsed as the integer error code
     * and the second is the message.
     */
    private void onError(Throwable throwable) {
        String[] errorMessage = getError(throwable);
        getView().onError(Integer.valueOf(errorMessage[0]), errorMessage[1]);
    }

}
