/*
 * Base pager adapter that builds custom tab views, each a title plus an underline bar, and
 * restyles them as the selected tab changes. getCustomView sets the starting look of each tab, and
 * onTabSelectedListener applies the same two looks later. A selected tab gets bold primary-colored
 * text with a visible bar; any other tab gets normal secondary-colored text with the bar gone.
 * Subclasses supply the pages and titles through the usual FragmentPagerAdapter methods.
 */
package com.lorreno.application.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public abstract class AppFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used to inflate tab views and to resolve theme color attributes.
     */
    private Context mContext;

    public AppFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * Must be registered on the TabLayout to keep tab styles in step with the selection. It acts
     * only on tabs that have a custom view and leaves other tabs unchanged.
     */
    public TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            final View tabView = tab.getCustomView();
            if (tabView != null) {
                TextView ctvTab = tabView.findViewById(R.id.tv_title);
                View navBar = tabView.findViewById(R.id.nav_bar);
                ctvTab.setTextColor(Utils.getColorAttr(mContext, R.attr.text_color_1, false));
                ctvTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ctvTab.setTextSize(14.0F);
                navBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            final View tabView = tab.getCustomView();
            if (tabView != null) {
                TextView ctvTab = tabView.findViewById(R.id.tv_title);
                View navBar = tabView.findViewById(R.id.nav_bar);
                ctvTab.setTextColor(Utils.getColorAttr(mContext, R.attr.text_color_3, false));
                ctvTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ctvTab.setTextSize(14.0F);
                navBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    public View getCustomView(int position, boolean isSelected) {
        // Defaults the bar color to the main_color resource.
        return getCustomView(position,isSelected,R.color.main_color);
    }

    public View getCustomView(int position, boolean isSelected, int color) {
        // Inflated without a parent; the TabLayout attaches it once it is set as a tab's custom
        // view.
        View listView = LayoutInflater.from(mContext).inflate(R.layout.base_custom_pager_nav, null);
        TextView ctvTab = listView.findViewById(R.id.tv_title);
        View navBar = listView.findViewById(R.id.nav_bar);
        // Only a positive color is applied to the bar, so passing 0 keeps the bar background from
        // the layout.
        if (color>0)
        navBar.setBackgroundColor(Utils.getColor(color));
        ctvTab.setText(getPageTitle(position));
        if (isSelected) {
            ctvTab.setTextSize(14.0F);
            ctvTab.setTextColor(Utils.getColorAttr(mContext, R.attr.text_color_1, false));
            ctvTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            navBar.setVisibility(View.VISIBLE);
        } else {
            ctvTab.setTextSize(14.0F);
            ctvTab.setTextColor(Utils.getColorAttr(mContext, R.attr.text_color_3, false));
            ctvTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            navBar.setVisibility(View.GONE);
        }
        return listView;
    }
}
