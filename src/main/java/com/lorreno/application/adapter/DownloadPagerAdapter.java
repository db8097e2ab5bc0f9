/*
 * Drives a tab pager in which each page is a DownloadFragment built from one PageApplications
 * entry, titled by that entry's page name. getCustomView inflates a tab view with a title and an
 * indicator bar and styles it as selected or not. The public onTabSelectedListener restyles those
 * same views when the selection changes, so it must repeat getCustomView's styling exactly. The
 * stored context is shared by inflation and by theme colour lookup.
 */
package com.lorreno.application.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorreno.application.fragment.DownloadFragment;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.adpter.BaseFragmentPagerAdapter;
import com.zennomex.baselibrary.bean.PageApplications;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

public class DownloadPagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * Pages in display order; pager position n, its title and its tab all read entry n, so
     * getCount is this list's size and any other position throws.
     */
    private ArrayList<PageApplications> mData;
    /**
     * Passed unchanged to every DownloadFragment; getCustomView ignores this field and uses its
     * own pageColor argument.
     */
    private int pageColor;
    private Context context;

    public DownloadPagerAdapter(Context context, FragmentManager fm, ArrayList<PageApplications> mData, int pageColor) {
        super(context, fm);
        this.mData = mData;
        this.pageColor = pageColor;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page's fragment gets only that page's application list plus the shared colour.
        return DownloadFragment.newInstance(mData.get(position).getApplications(), pageColor);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position).getPageName();
    }

    @Override
    public View getCustomView(int position, boolean isSelect, int pageColor) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_custom_pager_nav, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        View navBar = view.findViewById(R.id.nav_bar);
        // Only a positive value recolours the indicator bar; 0 or a negative value keeps the
        // layout's own background.
        if (pageColor > 0) {
            navBar.setBackgroundColor(Utils.getColor(pageColor));
        }

        CharSequence title = getPageTitle(position);
        // 设置标签显示的内容
        tvTitle.setText(title);

        // Both branches keep 14 sp, so a tab's size does not change with selection; only colour,
        // bold weight and the bar's visibility differ. The listener below sets the same values, so
        // changing one place alone makes a freshly built tab look different from one restyled
        // after a tap.
        if (isSelect) {
            tvTitle.setTextSize(14);
            tvTitle.setTextColor(Utils.getColorAttr(context, R.attr.text_color_1, false));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            navBar.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextSize(14);
            tvTitle.setTextColor(Utils.getColorAttr(context, R.attr.text_color_3, false));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            navBar.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Has effect only once the caller adds it to the TabLayout, and only on tabs whose custom view
     * came from getCustomView's layout; tabs with no custom view are skipped by the null checks.
     */
    public TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            if (null != view) {
                TextView tvTitle = view.findViewById(R.id.tv_title);
                View navBar = view.findViewById(R.id.nav_bar);
                tvTitle.setTextColor(Utils.getColorAttr(context, R.attr.text_color_1, false));
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTitle.setTextSize(14);
                navBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            if (null != view) {
                TextView tvTitle = view.findViewById(R.id.tv_title);
                View navBar = view.findViewById(R.id.nav_bar);
                tvTitle.setTextColor(Utils.getColorAttr(context, R.attr.text_color_3, false));
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTitle.setTextSize(14);
                navBar.setVisibility(View.GONE);
            }
        }

        // Tapping the current tab again leaves its selected style as it is.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
}
