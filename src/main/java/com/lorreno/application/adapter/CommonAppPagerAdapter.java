/*
 * Splits one list of common applications into pages of PAGE_SIZE entries, with one
 * CommonAppFragment per page. getItem creates the fragment for a page, records it in fragmentMap
 * by position and hands it a copied slice of the list. The list is held by reference, so callers
 * change it in place and then call notifyDataSetChanged, which reslices the list for every
 * recorded fragment. notifyMenuUnReadInfos forwards unread info to those same recorded fragments.
 */
package com.lorreno.application.adapter;

import android.content.Context;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorreno.application.fragment.CommonAppFragment;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.utils.LogUtils;

import java.util.ArrayList;

public class CommonAppPagerAdapter extends FragmentPagerAdapter {

    private final static String TAG = "CommonAppPagerAdapter";

    /**
     * Apps per page. It must be positive, because getCount divides by it, and it should be set
     * before pages are first built.
     */
    private int PAGE_SIZE = 8;

    private ArrayList<Application> mCommonApps;

    /**
     * Page position to the fragment created for it, filled only as getItem runs.
     */
    private ArrayMap<Integer, CommonAppFragment> fragmentMap = new ArrayMap<>();

    public void setPageSize(int pageSize) {
        PAGE_SIZE = pageSize;
    }

    public CommonAppPagerAdapter(Context context, FragmentManager fm, ArrayList<Application> commonApps) {
        super(fm);
        mCommonApps = commonApps;
    }

    @Override
    public int getCount() {
        int appSize = mCommonApps.size();
        // Ceiling division: 17 apps with PAGE_SIZE 8 gives 2 full pages plus 1 for the leftover
        // app, so 3. An empty list gives 0 pages.
        int pageCount = appSize / PAGE_SIZE + (appSize % PAGE_SIZE > 0 ? 1 : 0);
        LogUtils.e(TAG, (appSize / PAGE_SIZE) + "====" + (appSize % PAGE_SIZE) + "====" + pageCount + "====" + appSize);
        return pageCount;
    }

    @Override
    public Fragment getItem(final int position) {
        CommonAppFragment fragment = CommonAppFragment.newInstance();
        fragmentMap.put(position, fragment);
        ArrayList<Application> subs;
        if (position < getCount() - 1) {
            // The end index is inclusive, so page 1 with size 8 covers indices 8 through 15.
            subs = subList(position * PAGE_SIZE, position * PAGE_SIZE + PAGE_SIZE - 1);
        } else {
            // The last page takes whatever remains, for example index 16 alone when there are 17
            // apps.
            subs = subList(position * PAGE_SIZE, mCommonApps.size() - 1);
        }
        fragment.onApplicationUpdate(subs);
        return fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Only pages whose fragment getItem has already created are refreshed. A position past the
        // new last page gets an empty slice, because its start exceeds the end index.
        for (int position : fragmentMap.keySet()) {
            ArrayList<Application> subs;
            if (position < getCount() - 1) {
                subs = subList(position * PAGE_SIZE, position * PAGE_SIZE + PAGE_SIZE - 1);
            } else {
                subs = subList(position * PAGE_SIZE, mCommonApps.size() - 1);
            }
            CommonAppFragment fragment = fragmentMap.get(position);
            if (fragment != null) {
                fragment.onApplicationUpdate(subs);
            }
        }
    }

    public void notifyMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        for (int position : fragmentMap.keySet()) {
            CommonAppFragment fragment = fragmentMap.get(position);
            if (fragment != null) {
                fragment.onMenuUnReadInfos(menuUnReadInfos);
            }
        }
    }

    /**
     * Copies indices start through end, inclusive and clipped to the list size, into a new list;
     * start greater than end yields an empty list.
     */
    private ArrayList<Application> subList(int start, int end) {
        ArrayList<Application> sub = new ArrayList<>();
        for (int i = start; i < mCommonApps.size() && i <= end; i++) {
            sub.add(mCommonApps.get(i));
        }
        return sub;
    }
}
