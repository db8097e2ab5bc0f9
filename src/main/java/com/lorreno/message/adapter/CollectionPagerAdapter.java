/*
 * Supplies a pager with a single channel tab whose page is a CollectionFragment built for the
 * "channel" type.
 */
package com.lorreno.message.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorreno.message.R;
import com.lorreno.message.fragment.CollectionFragment;
import com.zennomex.baselibrary.adpter.BaseFragmentPagerAdapter;
import com.zennomex.baselibrary.utils.Utils;

public class CollectionPagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * titles and types are parallel arrays indexed by page position; getCount uses titles.length,
     * so each title needs a type at the same index.
     */
    private String[] titles = {Utils.getString(R.string.base_channel)};
    private String[] types = {"channel"};

    public CollectionPagerAdapter(Context mContext, FragmentManager fm) {
        super(mContext, fm);
    }

    @Override
    public Fragment getItem(int position) {
        return CollectionFragment.newInstance(types[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
