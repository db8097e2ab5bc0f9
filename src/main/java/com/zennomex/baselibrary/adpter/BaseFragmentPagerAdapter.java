package com.zennomex.baselibrary.adpter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.lorreno.application.adapter.AppFragmentPagerAdapter;

/**
 * The base of the tabbed pager adapters: AppFragmentPagerAdapter's custom tab views and their
 * selection styling, under the name the other modules use.
 */
public abstract class BaseFragmentPagerAdapter extends AppFragmentPagerAdapter {

    public BaseFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }
}
