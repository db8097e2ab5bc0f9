/*
 * Reads the "location" and "facing" intent extras and loads VideoRecorderFragment with them as the
 * root fragment in ll_container; the fragment sets this activity's result and finishes it. The
 * presenter and view hooks return null.
 */
package com.zennomex.plugin.videorecorder;

import android.os.Bundle;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;

public class VideoRecorderRootActivity extends BaseActivity {
    @Override
    protected Object setLayout() {
        return R.layout.activity_video_recorder_root;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        String location = getIntent().getStringExtra("location");
        String facing = getIntent().getStringExtra("facing");
        loadRootFragment(R.id.ll_container, VideoRecorderFragment.newInstance(location, facing));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
