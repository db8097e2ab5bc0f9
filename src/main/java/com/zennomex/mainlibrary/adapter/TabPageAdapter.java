/*
 * Supplies HomeActivity's pager with one fragment per non-pop function and builds tab views for
 * all functions. The constructor splits the function list once. functions keeps every entry and is
 * indexed by tab position, while pages keeps only non-pop entries and is indexed by pager
 * position; getPageCurrentIndex translates between the two. Tab icons start as built-in selectors,
 * may be swapped for cached network icons, and resetAppTheme restores the built-in ones.
 */
package com.zennomex.mainlibrary.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.net.cache.ACache;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.mainlibrary.R;
import com.zennomex.mainlibrary.activity.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home pages: one per function that is not a pop page, in config order, each the fragment
 * behind the function's route. Tab views are made for every function.
 */
public class TabPageAdapter extends FragmentPagerAdapter {

    /**
     * Pages whose tab icons a theme may change (see HomeActivity.onAppTheme).
     */
    private static final List<String> THEMED_PAGES = Arrays.asList("contact", "app", "me", "message");

    private final HomeActivity activity;
    private final ArrayList<HippiusConfig.Function> functions;
    /**
     * Same order as functions minus pop pages, and it holds the same objects, so indexOf finds
     * them.
     */
    private final ArrayList<HippiusConfig.Function> pages = new ArrayList<>();

    public TabPageAdapter(HomeActivity activity, FragmentManager fm, ArrayList<HippiusConfig.Function> functions) {
        super(fm);
        this.activity = activity;
        this.functions = functions;
        for (HippiusConfig.Function function : functions) {
            // Only isPopPage 1 excludes a function; any other value makes a page.
            if (function.getIsPopPage() != 1) {
                pages.add(function);
            }
        }
    }

    /**
     * The fragment behind the page's route; a page whose route is not in the app is empty.
     */
    @Override
    public Fragment getItem(int position) {
        // position is a pager position, so it indexes pages, not functions.
        HippiusConfig.Function function = pages.get(position);
        Object page = null;
        if (function.getExtra() != null && !StringUtils.isEmpty(function.getExtra().getRoutePath())) {
            page = ARouter.getInstance().build(function.getExtra().getRoutePath()).navigation();
        }
        // A route that resolves to null or to a non-fragment object falls back to an empty
        // fragment, so the pager never gets null.
        return page instanceof Fragment ? (Fragment) page : new Fragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * The pager position of the tab at tabIndex, or -1 for a pop page or an unknown tab.
     */
    public int getPageCurrentIndex(String tabIndex) {
        int index;
        try {
            index = Integer.parseInt(tabIndex);
        } catch (NumberFormatException e) {
            return -1;
        }
        // Example: functions [A, B pop, C] give pages [A, C]. "2" maps to C and returns 1, "1" is
        // a pop page and returns -1, and "3" or "x" return -1.
        if (index < 0 || index >= functions.size() || functions.get(index).getIsPopPage() == 1) {
            return -1;
        }
        return pages.indexOf(functions.get(index));
    }

    /**
     * The tab view of function i: icon, title and a badge anchor.
     */
    public View getCustomView(int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.main_tab_item, null);
        ImageView ivTab = view.findViewById(R.id.iv_tab);
        TextView tvTab = view.findViewById(R.id.tv_tab);
        // i is the function index, so titles are looked up per function position; a null title
        // shows as empty text.
        String title = Utils.getString("main_tabs_lang_" + i, activity);
        tvTab.setText(title == null ? "" : title);
        tvTab.setTextColor(ContextCompat.getColorStateList(activity, R.color.main_tab_text_color));
        ivTab.setImageDrawable(defaultIcon(i));

        String pageCode = functions.get(i).getPageCode();
        // Only the four listed page codes can carry network icons; others keep the built-in
        // selector.
        if (THEMED_PAGES.contains(pageCode)) {
            ACache cache = ACache.get(activity.getApplication());
            String selectIcon = cache.getAsString(pageCode + "_select_icon");
            String unSelectIcon = cache.getAsString(pageCode + "_un_select_icon");
            // Both cached URLs are needed; with either one missing, the built-in selector stays.
            if (!StringUtils.isEmpty(selectIcon) && !StringUtils.isEmpty(unSelectIcon)) {
                ImageLoadUtils.addSelectorFromNet(selectIcon, activity.getDefaultIcon(i, true),
                        unSelectIcon, activity.getDefaultIcon(i, false), new ResultCallback<Drawable>() {
                            @Override
                            public void onSuccess(Drawable drawable) {
                                // Runs only when the network icons load; onError leaves the
                                // built-in icon in place.
                                ivTab.setImageDrawable(drawable);
                            }

                            @Override
                            public void onError(int code, String msg) {
                            }
                        });
            }
        }
        return view;
    }

    /**
     * Back to the built-in icons and title colours on every tab.
     */
    public void resetAppTheme(TabLayout tabLayout) {
        // Tab position is taken as the function index, so tabs must have been added in functions
        // order.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = tab == null ? null : tab.getCustomView();
            if (view == null) {
                continue;
            }
            ImageView ivTab = view.findViewById(R.id.iv_tab);
            TextView tvTab = view.findViewById(R.id.tv_tab);
            ivTab.setImageDrawable(defaultIcon(i));
            tvTab.setTextColor(ContextCompat.getColorStateList(activity, R.color.main_tab_text_color));
        }
    }

    /**
     * Builds a selector from the activity's two resource ids: the select one for the selected
     * state and the other for every other state. If either id is 0, null is returned, which clears
     * the image.
     */
    private Drawable defaultIcon(int i) {
        int select = activity.getDefaultIcon(i, true);
        int normal = activity.getDefaultIcon(i, false);
        if (select == 0 || normal == 0) {
            return null;
        }
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(activity, select));
        drawable.addState(new int[]{-android.R.attr.state_selected}, ContextCompat.getDrawable(activity, normal));
        return drawable;
    }
}
