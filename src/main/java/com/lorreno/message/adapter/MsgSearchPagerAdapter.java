package com.lorreno.message.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorreno.message.R;
import com.lorreno.message.fragment.AllSearchFragment;
import com.lorreno.message.fragment.ChannelSearchFragment;
import com.lorreno.message.fragment.ContactSearchFragment;
import com.lorreno.message.fragment.GroupSearchFragment;
import com.lorreno.message.fragment.IMSearchFragment;
import com.lorreno.message.fragment.ISearchFragment;
import com.zennomex.baselibrary.adpter.BaseFragmentPagerAdapter;
import com.zennomex.baselibrary.utils.Utils;

/**
 * The pages of the message search: everything, colleagues, chat groups, chat records, channels.
 * Each page type has a key ("all", "contact", "group", "im", "channel"), which the "more" rows
 * of the first page name.
 */
public class MsgSearchPagerAdapter extends BaseFragmentPagerAdapter {
    public static final String TYPE_ALL = "all";
    public static final String TYPE_CONTACT = "contact";
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_IM = "im";
    public static final String TYPE_CHANNEL = "channel";

    private final String[] types = {TYPE_ALL, TYPE_CONTACT, TYPE_GROUP, TYPE_IM, TYPE_CHANNEL};
    private final String[] titles = {Utils.getString(R.string.msg_search_all), Utils.getString(R.string.msg_search_contact),
            Utils.getString(R.string.msg_search_group), Utils.getString(R.string.msg_search_im),
            Utils.getString(R.string.base_channel)};
    private final Fragment[] fragments;

    public MsgSearchPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
        fragments = new Fragment[]{AllSearchFragment.newInstance(), ContactSearchFragment.newInstance(),
                GroupSearchFragment.newInstance(), IMSearchFragment.newInstance(), ChannelSearchFragment.newInstance()};
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return types.length;
    }

    /**
     * The position of the page of a type key, -1 for an unknown key.
     */
    public int getPosition(String type) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs the search on every page whose view exists.
     */
    public void search(String key) {
        for (Fragment fragment : fragments) {
            if (fragment.getView() != null && fragment instanceof ISearchFragment) {
                ((ISearchFragment) fragment).search(key);
            }
        }
    }
}
