/*
 * Lets the user pick a country and then drill down through its regions, returning the final region
 * to the caller. The presenter answers each list request through onRegionSelectList and the final
 * save through onUpdateResponse. Depth is tracked in selectLevelNum and the chosen names in
 * mSelectNames; China ends after three levels and any other country after two. A side bar of
 * letters scrolls the list to the first row for the touched letter.
 */
package com.lorreno.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorreno.contact.R;
import com.lorreno.contact.adapter.RegionAdapter;
import com.lorreno.contact.presenter.RegionSelectActPresenter;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.Region;
import com.zennomex.baselibrary.widget.SideBarView;

import java.util.ArrayList;

public class RegionSelectActivity extends BaseActivity<RegionSelectActPresenter, IRegionSelectActivity> implements IRegionSelectActivity {
    private ArrayList<Region> mData = new ArrayList<>();
    private RegionAdapter mAdapter;
    private RecyclerView.SmoothScroller smoothScroller;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Decided on each country tap and used to pick the number of levels before the final region.
     */
    private boolean isChina = false;
    /**
     * Set to 1 by a country tap, raised by one on each region tap and lowered by undoLastRegion.
     */
    private int selectLevelNum = 0;
    private String mSelectRegionId;
    private ArrayList<String> mSelectNames = new ArrayList<>();

    @BindView(R.id.catl_tv_select_region)
    TextView tvSelectRegion;
    @BindView(R.id.catl_slide_bar)
    SideBarView sideBarView;
    @BindView(R.id.catl_tv_tip)
    TextView tvTip;
    @BindView(R.id.catl_rcv_list)
    RecyclerView rcvList;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, RegionSelectActivity.class);
        // Request code 6 is how the caller recognizes this result in onActivityResult.
        activity.startActivityForResult(intent, 6);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_region_select;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();

        sideBarView.setOnLetterSelectListen(letterSelectListener);
    }

    private void init() {
        // SNAP_TO_START makes the target row land at the top of the list rather than just coming
        // into view.
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        mAdapter = new RegionAdapter(this, mData);
        mAdapter.setOnItemClickListener(this::onItemClick);
        linearLayoutManager = new LinearLayoutManager(this);
        rcvList.setLayoutManager(linearLayoutManager);
        rcvList.setAdapter(mAdapter);

        // The loading view stays until onRegionSelectList dismisses it.
        showLoading();
        getPresenter().getCountryList();
    }

    private void onItemClick(int position) {
        Region region = mData.get(position);
        // Type 1 rows are countries and type 2 rows are regions; any other type is ignored.
        if (region.getType() == 1) {
            //点击的是国家名
            showLoading();
            // The tapped country counts as China only when it sits at position 1 and row 0 carries
            // the quick index "#".
            if (position == 1 && "#".equals(mData.get(0).getQuickIndex())) {
                //国家为中国
                isChina = true;
            } else {
                isChina = false;
            }
            selectLevelNum = 1;
            // An empty parent region id requests the country's top-level regions.
            getPresenter().getRegionList(region.getCountryId(), "");
            tvSelectRegion.setText(region.getShowName());
            mSelectNames.clear();
            mSelectNames.add(region.getShowName());
        } else if (region.getType() == 2) {
            //点击的是地区
            tvSelectRegion.setText(tvSelectRegion.getText() + " " + region.getShowName());
            mSelectNames.add(region.getShowName());
            selectLevelNum++;
            showLoading();

            // Traced: for China the country tap gives 1, a province gives 2 and a city gives 3,
            // which ends; elsewhere the country gives 1 and the first region gives 2, which ends.
            if ((isChina && selectLevelNum == 3) || (!isChina && selectLevelNum == 2)) {
                //到达最底层地区,请求关闭界面
                getPresenter().updateRegion(region.getRegionId());
                // Kept so onUpdateResponse can return it as the "regionId" extra.
                mSelectRegionId = region.getRegionId();
            } else {
                getPresenter().getRegionList(region.getCountryId(), region.getRegionId());
            }
        }
    }

    private void moveToPosition(int index) {
        smoothScroller.setTargetPosition(index);
        linearLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Reverses one region tap: lowers the depth, drops the last name and rebuilds the header from
     * the names left; it expects at least one name to be present.
     */
    private void undoLastRegion() {
        selectLevelNum--;
        mSelectNames.remove(mSelectNames.size() - 1);
        tvSelectRegion.setText(TextUtils.join(" ", mSelectNames));
    }

    SideBarView.LetterSelectListener letterSelectListener = new SideBarView.LetterSelectListener() {
        @Override
        public void onLetterSelected(String letter) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(letter);

            // A negative index means no row starts with that letter, so the list does not move.
            int index = mAdapter.getLetterPosition(letter);
            if (index >= 0) {
                moveToPosition(index);
            }
        }

        @Override
        public void onLetterChanged(String letter) {
            tvTip.setText(letter);
        }

        @Override
        public void onLetterReleased(String letter) {
            tvTip.setVisibility(View.GONE);
        }
    };

    @Override
    public void onRegionSelectList(boolean flag, ArrayList<Region> data, String msg) {
        dismissLoading();
        // On failure the previous list stays, the message is shown and a region tap is undone.
        if (flag) {
            mData.clear();
            mData.addAll(data);
            mAdapter.notifyDataSetChanged();
        } else {
            Toast(msg);
            // Only a level above 1 comes from a region tap; a country tap resets the names itself,
            // so there is nothing to undo.
            if (selectLevelNum > 1) undoLastRegion();
        }
    }

    @Override
    public void onUpdateResponse(boolean flag, String msg) {
        dismissLoading();
        if (!flag) {
            Toast(msg);
            // The failed final region is taken back so the user can choose another at the same
            // level.
            undoLastRegion();
            return;
        }
        String str;
        int size = mSelectNames.size();
        // The last two selected names become the result. For
        // example, "X Y Z" gives "Y|Z", and fewer than two names give an empty string.
        if (size >= 2) str = mSelectNames.get(size - 2) + "|" + mSelectNames.get(size - 1);
        else str = "";
        Intent intent = new Intent();
        intent.putExtra("regionId", mSelectRegionId);
        intent.putExtra("region", str);
        setResult(RESULT_OK, intent);
        // The result is set at once and the screen closes 300 ms later.
        tvSelectRegion.postDelayed(this::finish, 300);
    }

    @Override
    protected RegionSelectActPresenter createPresenter() {
        // The activity serves as its own view contract for the presenter.
        return new RegionSelectActPresenter();
    }

    @Override
    protected IRegionSelectActivity createView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
