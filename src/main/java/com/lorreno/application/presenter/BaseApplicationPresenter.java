/*
 * Drives the main applications fragment: it starts the shared AppCenter, forwards each AppCenter
 * callback to the view, and loads banners, ad info and questionnaire status through ApiService.
 * Banners and ad info are first read from HttpCache with a day-span lookup keyed on their request
 * parameters, and the network is called only when that lookup returns null. Both the cached and
 * the fetched lists pass through the same conversion step before the view sees them. initData
 * initialises AppCenter and registers the listener, and detachView removes it. refreshData,
 * refreshDataOnlyCache and setOrgId only delegate to AppCenter.
 */
package com.lorreno.application.presenter;

import com.lorreno.application.AppCenter;
import com.lorreno.application.callback.AppListener;
import com.lorreno.application.fragment.IBaseApplicationFragment;
import com.lorreno.application.net.ApiService;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Banner;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BaseApplicationPresenter extends BasePresenter<IBaseApplicationFragment> {

    private static final String TAG = "BaseApplicationPresente";

    /**
     * Forwards every AppCenter callback to the view unchanged; main applications are shown as the
     * fragment's shortcut applications.
     */
    private AppListener appListener = new AppListener() {
        @Override
        public void onOrganization(ArrayList<Organization> organizations) {
            LogUtils.e(TAG, "Organization number:" + organizations.size());
            getView().onOrganizations(organizations);
        }

        @Override
        public void onMainApplications(ArrayList<Application> mainApplications) {
            LogUtils.e(TAG, "MainApplications number:" + mainApplications.size());
            getView().onShortcutApplications(mainApplications);
        }

        @Override
        public void onCommonApplications(ArrayList<Application> commonApplications) {
            getView().onCommonApplications(commonApplications);
        }

        @Override
        public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
            getView().onMenuUnReadInfos(menuUnReadInfos);
        }

        @Override
        public void onMaintenanceInfoAccept() {
            getView().onMaintenanceInfo();
        }

        @Override
        public void onComplete() {
            getView().onComplete();
        }

        @Override
        public void onError(int code, String msg) {
            getView().onError(code, msg);
        }

        @Override
        public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus) {
            getView().onCategoryMenus(categoryMenus);
        }
    };
    /**
     * Retrofit service shared by all requests in this presenter.
     */
    ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getBannerOrSplash(String position) {
        // The key joins the request name, the fixed type "banner" and the position, so each
        // position is cached separately.
        String key = HttpCache.Keys.join("GET_BANNER_OR_SPLASH", "banner", position);
        ArrayList<Banner> banners = HttpCache.getInstance().getCacheSpanDay(key, new TypeToken<ArrayList<Banner>>() {
        }.getType());
        // A null cache result sends a network request: on success the response is cached and then
        // converted for the view, and on error the key is cleared and the view is told the banners
        // failed.
        if (null == banners) {
            apiService.getBannerOrSplash("banner", position)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            banners1 -> {
                                HttpCache.getInstance().put(key, banners1);
                                onBannerAccept(banners1);
                            },
                            throwable -> {
                                HttpCache.getInstance().remove(key);
                                onBannerError(throwable);
                            }
                    );
        } else {
            // Cached banners go through the same conversion as fresh ones before reaching the
            // view.
            decryptBanners(banners);
            getView().onBannerList(banners);
        }
    }

    public void getElectronicAgreementQuestionnaireFilled(String keyParams) {
        // keyParams is sent as both request arguments; the result goes straight to the view, and
        // an error is reported to the view without details.
        apiService.getElectronicAgreementQuestionnaireFilled(keyParams, keyParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        banners -> {
                            onElectronicAgreementQuestionnaireFilledAccept(banners);
                        },
                        throwable -> {
                            onElectronicAgreementQuestionnaireFilledError(throwable);
                        }
                );
    }

    private void onElectronicAgreementQuestionnaireFilledAccept(ArrayList<Banner> banners) {
        getView().onElectronicAgreementQuestionnaireFilledAccept(banners);
    }

    private void onElectronicAgreementQuestionnaireFilledError(Throwable e) {
        getView().onElectronicAgreementQuestionnaireFilledError();
    }

    /**
     * Only non-empty sub-menu ids are passed through Utils.de with a fixed second argument. The
     * banners are changed in place, so the caller's list holds the converted ids afterwards.
     */
    private void decryptBanners(ArrayList<Banner> banners) {
        for (Banner banner : banners) {
            if (!StringUtils.isEmpty(banner.getSubMenuId())) {
                banner.setSubMenuId(Utils.de(banner.getSubMenuId(), "hipsam"));
            }
        }
    }

    private void onBannerAccept(ArrayList<Banner> banners) {
        decryptBanners(banners);
        getView().onBannerList(banners);
    }

    private void onBannerError(Throwable e) {
        getView().onBannerError();
    }

    public void getAppAdsInfo(String organizationId) {
        // The key includes the organization id, so each organization's ad info is cached
        // separately; unlike the banner request, an error here leaves the cache key untouched.
        String key = HttpCache.Keys.join("ADS_CHECK_STATUS_V2", organizationId);
        ArrayList<AppAdsInfo2> appAdsInfo2s = HttpCache.getInstance().getCacheSpanDay(key, new TypeToken<ArrayList<AppAdsInfo2>>() {
        }.getType());
        if (null != appAdsInfo2s) {
            onAppAdsAccept(appAdsInfo2s);
        } else {
            apiService.getAppAdsInfo2(organizationId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            list -> {
                                HttpCache.getInstance().put(key, list);
                                onAppAdsAccept(list);
                            },
                            throwable -> {
                                onAppAdsError(throwable);
                            }
                    );
        }
    }

    /**
     * Builds the converted ids in a separate list, then empties and refills each bean's own
     * subList. Anything holding that list sees the new values, and the list is not modified while
     * it is being iterated.
     */
    private void decryptAppAds(ArrayList<AppAdsInfo2> appAdsInfo2s) {
        for (AppAdsInfo2 appAdsInfo2 : appAdsInfo2s) {
            ArrayList<String> subList = new ArrayList<>();
            for (String subMenuId : appAdsInfo2.getSubList()) {
                subList.add(Utils.de(subMenuId, "hipssm"));
            }
            appAdsInfo2.getSubList().clear();
            appAdsInfo2.getSubList().addAll(subList);
        }
    }

    /**
     * On success the view gets true, the converted list and an empty message; a null list sends
     * nothing.
     */
    private void onAppAdsAccept(ArrayList<AppAdsInfo2> appAdsInfo2s) {
        if (null != appAdsInfo2s) {
            decryptAppAds(appAdsInfo2s);
            getView().onAppAdsInfo(true, appAdsInfo2s, "");
        }
    }

    /**
     * On failure the view gets false, no list and the message half of getError's result.
     */
    private void onAppAdsError(Throwable e) {
        String[] errorMessage = getError(e);
        getView().onAppAdsInfo(false, null, errorMessage[1]);
    }

    /**
     * AppCenter is initialised before this presenter's listener is added.
     */
    public void initData() {
        AppCenter.getInstance().init();
        AppCenter.getInstance().addAppListener(appListener);
    }

    public void refreshData() {
        AppCenter.getInstance().refresh();
    }

    /**
     * Delegates to AppCenter's cache-only load; this method makes no request itself.
     */
    public void refreshDataOnlyCache() {
        AppCenter.getInstance().loadCacheOnly();
    }

    public void setOrgId(String orgId) {
        AppCenter.getInstance().setCurrentOrgId(orgId);
    }

    /**
     * Removes the listener before the base class drops the view.
     */
    @Override
    public void detachView() {
        AppCenter.getInstance().removeAppListener(appListener);
        super.detachView();
    }

}
