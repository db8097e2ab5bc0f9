/*
 * Shows the app center's download list: it reads apps and a theme color from its arguments, sorts
 * the apps so ones needing updates come first, and hands them to a DownloadAdapter in a vertical
 * RecyclerView. Row clicks come back through one listener that starts AppDownloadService with the
 * chosen app and an action code, or opens, uninstalls or shows version notes. The update-all
 * button sends the adapter's updatable apps to the service in one intent, and onDownloadUpdate
 * passes status events to the base class and then to the adapter.
 */
package com.lorreno.application.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorreno.application.AppCenter;
import com.lorreno.application.R;
import com.lorreno.application.adapter.DownloadAdapter;
import com.lorreno.application.callback.OnDownloadItemClickListener;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.service.AppDownloadService;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.webview.WebActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 应用中心下载应用列表
 */
public class DownloadFragment extends BaseAppFragment implements IDownloadFragment {
    /**
     * Bundle keys shared by newInstance and readArguments; both sides must use these same
     * constants.
     */
    public static final String ARGS_APPS = "args_app";
    public static final String ARGS_COLOR = "args_color";

    @BindView(R.id.catl_rcv_apps)
    RecyclerView rcvApps;
    @BindView(R.id.catl_tv_update_all)
    TextView tvUpdateAll;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public ArrayList<Application> mApplications;
    private DownloadAdapter mAdapter;
    private int pageColor;

    /**
     * Created on first use by getDownIntent and reused for every single-app update or pause, so
     * each startService call carries the latest values put under the same extra keys.
     */
    private Intent downloadIntent;

    /**
     * Build the fragment through this method, because readArguments calls getArguments without a
     * null check and a fragment created without this bundle fails in onBindView.
     */
    public static DownloadFragment newInstance(ArrayList<Application> applications, int pageColor) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ARGS_APPS, applications);
        bundle.putInt(ARGS_COLOR, pageColor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.app_fragment_download;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Order matters: init sorts mApplications and passes pageColor to the adapter, and
        // setThemeColor reads pageColor, so both need readArguments to run first.
        readArguments();
        init();
        setThemeColor();
    }

    private void setThemeColor(){
        tvUpdateAll.setTextColor(Utils.getColor(pageColor));
    }

    @Override
    protected int getPageColor() {
        return pageColor;
    }

    @OnClick(R.id.catl_tv_update_all)
    void onUpdateAll(){
        ArrayList<Application> updateAbleAppList = mAdapter.getUpdateAbleAppList();
        // A null or empty list only shows the no-update toast; otherwise one service start covers
        // all apps, followed by one RxBus event per app carrying its menu resource.
        if (updateAbleAppList != null && updateAbleAppList.size() > 0){
            Intent downIntent = new Intent(getActivity(), AppDownloadService.class);
            downIntent.putExtra("extra_app_list", updateAbleAppList);
            getActivity().startService(downIntent);

            for (Application application:updateAbleAppList){
                AppDownloadEvent event =  new AppDownloadEvent(0,
                        application.getMenuResource(),
                        0);
                RxBus.get().post(event);
            }
        }else {
            Toast(Utils.getString(R.string.contact_no_update_application));
        }
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        arguments.getParcelableArrayList(ARGS_APPS);
        // A missing ARGS_APPS entry leaves mApplications null, which makes Collections.sort in
        // init throw; a missing color falls back to 0.
        mApplications = arguments.getParcelableArrayList(ARGS_APPS);
        pageColor = arguments.getInt(ARGS_COLOR, 0);
    }

    private void init() {
        // Sorts in place before the adapter receives the list; Collections.sort is stable, so apps
        // of equal rank keep their argument order.
        Collections.sort(mApplications, new AppDownloadComparator(this));
        mAdapter = new DownloadAdapter(getContext(), mApplications,this, pageColor);
        rcvApps.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvApps.setAdapter(mAdapter);

        mAdapter.setOnDownloadItemClickListener(onDownloadItemClickListener);
    }

    @Override
    public void onDownloadUpdate(AppDownloadEvent event) {
        super.onDownloadUpdate(event);
        mAdapter.updateStatus(event);
    }

    @Override
    protected ArrayList<Application> getApplicationsByUrl(String url) {
        return AppCenter.getInstance().getApplicationsByUrl(url);
    }

    private void onUpdate(int position, Application app){
        // Apps without a menu resource are ignored entirely: no service start and no status event.
        if (app.getMenuResource() == null){
            return;
        }
        Intent downIntent = getDownIntent();
        downIntent.putExtra("extra_app", app);
        downIntent.putExtra("extra_action", 0);
        getActivity().startService(downIntent);
        // The event goes straight to onDownloadUpdate here, not through RxBus as in onUpdateAll.
        onDownloadUpdate(new AppDownloadEvent(0,
                app.getMenuResource(),
                0));
    }

    private void onOpen(int position, Application application){
        openApplication(application);
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    private void onAppPause(int position, Application app){
        // Uses the same reused intent as onUpdate, with action code 1 instead of 0 and no check
        // for a missing menu resource.
        Intent downIntent = getDownIntent();
        downIntent.putExtra("extra_app", app);
        downIntent.putExtra("extra_action", 1);
        getActivity().startService(downIntent);
    }

    /**
     * Single listener set on the adapter in init; each callback forwards to a private handler, the
     * base uninstall, or a web page.
     */
    private OnDownloadItemClickListener onDownloadItemClickListener = new OnDownloadItemClickListener() {
        @Override
        public void onUpdateClick(int position, Application app) {
            onUpdate(position, app);
        }

        @Override
        public void onOpenClick(int position, Application app) {
            onOpen(position, app);
        }

        @Override
        public void onPauseClick(int position, Application app) {
            onAppPause(position, app);
        }

        @Override
        public void onUninstallClick(int position, Application app) {
            unInstallApp(app);
        }

        @Override
        public void onViewVersionDetailUrl(int position, Application app) {
            // Opens the app's version notes URL in WebActivity under the version-detail title.
            String versionDescUrl = app.getVersionDescUrl();
            WebActivity.startActivity(getActivity(),
                    versionDescUrl,
                    true,
                    Utils.getString(R.string.base_version_detail),
                    null,
                    null
            );
        }


    };

    private Intent getDownIntent(){
        if (downloadIntent == null){
            downloadIntent = new Intent(getActivity(), AppDownloadService.class);
        }
        return downloadIntent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any subscriptions held in compositeDisposable after the base teardown has run.
        if (compositeDisposable != null){
            compositeDisposable.clear();
        }
    }

    /**
     * Both overrides only delegate to the base class; they satisfy IDownloadFragment, whose
     * methods the comparator calls.
     */
    @Override
    public boolean needUpdate(Application application) {
        return super.needUpdate(application);
    }

    @Override
    public boolean hasOldVersion(String menuId) {
        return super.hasOldVersion(menuId);
    }

    /**
     * Neither a presenter nor a view contract is used, so the base class gets null from both
     * factories.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    /**
     * Ranks each app 0 when no update is needed, 1 when needUpdate is true, and 2 when
     * hasOldVersion is also true; higher ranks sort first. Example: o1 at 2 and o2 at 1 returns
     * -1, placing o1 ahead; two apps at 1 return 0.
     */
    static public class AppDownloadComparator implements Comparator<Application> {

        private DownloadFragment mDownloadFragment;

        public AppDownloadComparator(DownloadFragment mDownloadFragment){
            this.mDownloadFragment = mDownloadFragment;
        }


        @Override
        public int compare(Application o1, Application o2) {
            int level_o1 = 0;
            int level_o2 = 0;

            if (mDownloadFragment.needUpdate(o1)){
                level_o1++;
            }

            // The second point also requires needUpdate, so hasOldVersion alone never raises the
            // rank.
            if (mDownloadFragment.needUpdate(o1) && mDownloadFragment.hasOldVersion(o1.getMenuId())){
                level_o1++;
            }

            if (mDownloadFragment.needUpdate(o2)){
                level_o2++;
            }

            if (mDownloadFragment.needUpdate(o2) && mDownloadFragment.hasOldVersion(o2.getMenuId())){
                level_o2++;
            }

            if (level_o1 > level_o2){
                return -1;
            }else if (level_o1 == level_o2){
                return 0;
            }else {
                return 1;
            }

        }
    }
}
