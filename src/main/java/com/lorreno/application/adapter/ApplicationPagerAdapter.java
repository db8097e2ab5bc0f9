/*
 * Builds one or two AllApplicationFragment pages up front and keeps them in a list, and getItem
 * returns those same instances. Each forwarding method sends the screen's edit actions and data to
 * every page that has a view at that moment. A page whose view does not exist yet misses that
 * update. The page title follows position: 0 is the common apps page and any other is the home
 * page apps page.
 */
package com.lorreno.application.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorreno.application.R;
import com.lorreno.application.fragment.AllApplicationFragment;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

/**
 * The pages of all apps: the common apps page and, unless simple, the home page apps page. The
 * screen's data and edit actions go to every page.
 */
public class ApplicationPagerAdapter extends AppFragmentPagerAdapter {

    /**
     * Index in this list equals page position. The list is filled only in the constructor, so
     * getCount is 1 or 2.
     */
    private final ArrayList<AllApplicationFragment> fragments = new ArrayList<>();

    public ApplicationPagerAdapter(Context context, FragmentManager fm, String anchorCategoryId, boolean simple,
                                   IAppsProvider iAppsProvider) {
        super(context, fm);
        // Only the first page gets the caller's simple flag. The second page, added when simple is
        // false, always gets false.
        fragments.add(newPage(AllApplicationFragment.PAGE_TYPE_MENU, anchorCategoryId, simple, iAppsProvider));
        if (!simple) {
            fragments.add(newPage(AllApplicationFragment.PAGE_TYPE_AREA_MENU, anchorCategoryId, false, iAppsProvider));
        }
    }

    private static AllApplicationFragment newPage(String type, String anchorCategoryId, boolean simple, IAppsProvider iAppsProvider) {
        AllApplicationFragment fragment = AllApplicationFragment.newInstance(type);
        // Both pages share the same anchor category and provider.
        fragment.setArguments(anchorCategoryId, simple, iAppsProvider);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With one page only position 0 is asked for. With two, position 1 is the home page apps
        // page.
        return Utils.getString(position == 0 ? R.string.app_common_apps : R.string.app_home_page_apps);
    }

    public void onEditClick() {
        for (AllApplicationFragment fragment : fragments) {
            // Calling a page with no view would reach views that don't exist, so those pages are
            // skipped. The same check guards each forwarding method below.
            if (fragment.getView() != null) {
                fragment.onEditClick();
            }
        }
    }

    public void onFinishClick() {
        for (AllApplicationFragment fragment : fragments) {
            if (fragment.getView() != null) {
                fragment.onFinishClick();
            }
        }
    }

    public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus, ArrayList<Application> applications) {
        for (AllApplicationFragment fragment : fragments) {
            if (fragment.getView() != null) {
                fragment.onCategoryMenus(categoryMenus, applications);
            }
        }
    }

    public void onCommonApplications(ArrayList<Application> applications) {
        for (AllApplicationFragment fragment : fragments) {
            if (fragment.getView() != null) {
                fragment.onCommonApplications(applications);
            }
        }
    }

    public void onMainApplications(ArrayList<Application> applications) {
        for (AllApplicationFragment fragment : fragments) {
            if (fragment.getView() != null) {
                fragment.onMainApplications(applications);
            }
        }
    }

    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        for (AllApplicationFragment fragment : fragments) {
            if (fragment.getView() != null) {
                fragment.onMenuUnReadInfos(menuUnReadInfos);
            }
        }
    }
}
