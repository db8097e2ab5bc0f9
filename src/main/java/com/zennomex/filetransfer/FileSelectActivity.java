/*
 * Shows a file browser fragment rooted at the external storage directory. When the header bar's
 * right icon is tapped, it returns the absolute paths of the files selected in that fragment to
 * the calling activity and then closes. The paths go back as a string list under "PATHS" with
 * RESULT_OK. Each lifecycle override reports to the Dynatrace Callback before calling super.
 */
package com.zennomex.filetransfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.filemanager.FileSelectFragment;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.pluginlibrary.R;

import java.io.File;
import java.util.ArrayList;

public class FileSelectActivity extends BaseActivity {

    /**
     * Set in onBindView and read by onSelectedClick, so the click handler relies on binding having
     * already run.
     */
    private FileSelectFragment fileSelectFragment;

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.plugin_activity_file_select;
    }

    @Override
    protected void onBindView(Bundle bundle) {
        // The fragment owns the browsing and selection state, and the activity only reads the
        // final selection from it.
        fileSelectFragment = FileSelectFragment.newInstance(Environment.getExternalStorageDirectory());
        loadRootFragment(R.id.flt_container, fileSelectFragment);

        HeaderBar headerBar = findViewById(R.id.header_bar);
        // The finally block makes sure the click EXIT is reported even if onSelectedClick throws.
        headerBar.setIvRightClickListener(view -> {
            // Click tracking around the selection handler
            Callback.onClick_ENTER(view);
            try {
                onSelectedClick(view);
            } finally {
                Callback.onClick_EXIT();
            }
        });
    }

    private void onSelectedClick(View view) {

        ArrayList<File> selectedList = fileSelectFragment.getSelectedList();

        // Files are turned into absolute path strings so they fit a string-list extra. For
        // example, two selected files give a two-element PATHS list in the order getSelectedList
        // returned them.
        ArrayList<String> list = new ArrayList<>();
        for (File f:selectedList) {
            list.add(f.getAbsolutePath());
        }

        Intent intent = new Intent();
        intent.putStringArrayListExtra("PATHS", list);
        // An empty selection still returns RESULT_OK with an empty PATHS list, so callers must
        // check its size.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter or view contract.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Callback.onCreate(this);
        super.onCreate(bundle);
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
    protected void onPostCreate(Bundle bundle) {
        Callback.onPostCreate(this);
        super.onPostCreate(bundle);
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
