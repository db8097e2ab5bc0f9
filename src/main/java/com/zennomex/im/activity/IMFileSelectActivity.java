/*
 * Lets the user choose files across two tabbed pages and hands them back to the launching
 * fragment. IMFilePageAdapter supplies the pages and the tab views and tracks the selection. The
 * header title switches between recent and all files when the page changes. The header bar's right
 * button reads the selection: more than three files brings up a limit dialog, and one to three
 * files finish the screen with RESULT_OK and the ArrayList<File> under EXTRA_RETURN_RESULT. Back
 * presses go to the top fragment first.
 */
package com.zennomex.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dynatrace.android.callback.Callback;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.banner.CommonDialog;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.IMFilePageAdapter;

import java.io.File;
import java.util.ArrayList;

public class IMFileSelectActivity extends BaseActivity {

    @BindView(R2.id.headerBar)
    HeaderBar headerBar;
    @BindView(R2.id.tabNavigation)
    TabLayout tabNavigation;
    @BindView(R2.id.viewPager)
    ViewPager viewPager;

    /**
     * Created in init and shared by the pager, the custom tab views and onTVRightClick, which
     * reads the selected files from it.
     */
    private IMFilePageAdapter pageAdapter;

    /**
     * Launching through the fragment delivers the result to that fragment's onActivityResult, not
     * to its host activity.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), IMFileSelectActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_im_file_select;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        pageAdapter = new IMFilePageAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        tabNavigation.setupWithViewPager(viewPager);
        // The adapter must supply at least two pages, because getTabAt returns null past the last
        // tab.
        tabNavigation.getTabAt(0).setCustomView(pageAdapter.getCustomView(0));
        tabNavigation.getTabAt(1).setCustomView(pageAdapter.getCustomView(1));
        // The finally block makes sure the exit is reported to Callback even if onTVRightClick
        // throws.
        headerBar.setTvRightClickListener(view -> {
            Callback.onClick_ENTER(view);
            try {
                onTVRightClick(view);
            } finally {
                Callback.onClick_EXIT();
            }
        });

        // Keeps the soft keyboard hidden when the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is titled as recent files and any other page as all files; this runs only
                // on page changes, not for the first page shown.
                Callback.onPageSelected_ENTER(position);
                try {
                    if (position == 0) {
                        headerBar.setTitle(Utils.getString(R.string.him_recent_file));
                    } else {
                        headerBar.setTitle(Utils.getString(R.string.him_all_file));
                    }
                } finally {
                    Callback.onPageSelected_EXIT();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Example: with 4 files selected, the dialog shows and the activity stays open; with 2, they
     * are returned and the activity finishes; with 0, nothing happens.
     */
    private void onTVRightClick(View view) {
        ArrayList<File> files = pageAdapter.getSelectedFile();

        // at most 3 files can be selected
        if (files.size() > 3) {
            CommonDialog.newInstance(this, Utils.getString(R.string.him_file_limit_3)).show();
            return;
        }
        // The ArrayList of File objects is stored as a Serializable extra.
        if (files != null && files.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, files);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The top fragment handles back first; the activity's own back handling runs only when the
        // fragment returns false.
        boolean f = getTopFragment().onBackPressedSupport();
        if (!f) {
            super.onBackPressedSupport();
        }
    }

    /**
     * No presenter and no view interface are used here.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to Callback before calling super.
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
