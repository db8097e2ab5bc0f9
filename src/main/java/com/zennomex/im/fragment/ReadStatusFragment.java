/*
 * Shows who has and has not read a message as two titled sections of names, built in code inside a
 * scroll view. The read list may be set before or after the view exists. Both setMessageReadList
 * and onBindView call show, and the page is drawn once both page and readList are present.
 */
package com.zennomex.im.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.model.MessageReadList;

import java.util.ArrayList;

/**
 * Two lists of members: those who have read a message and those who have not.
 */
public class ReadStatusFragment extends BaseFragment<BasePresenter, IBaseFragment> {

    private LinearLayout page;
    private MessageReadList readList;

    public static ReadStatusFragment newInstance() {
        return new ReadStatusFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected Object setLayout() {
        ScrollView scroll = new ScrollView(requireContext());
        page = new LinearLayout(requireContext());
        page.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(page);
        return scroll;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        show();
    }

    public void setMessageReadList(MessageReadList readList) {
        this.readList = readList;
        show();
    }

    private void show() {
        // Returns while the view is not built or no list has been set.
        if (page == null || readList == null) return;
        // Cleared first, so a second list replaces the sections instead of being added below them.
        page.removeAllViews();
        // The count is formatted into the title, so 5 readers give him_num_has_read with 5.
        section(String.format(Utils.getString(R.string.him_num_has_read), readList.getReadUsers().size()), readList.getReadUsers());
        section(String.format(Utils.getString(R.string.him_num_un_read), readList.getUnReadUsers().size()), readList.getUnReadUsers());
    }

    /**
     * A gray title row followed by one row per user in list order; an empty list gives the title
     * alone.
     */
    private void section(String title, ArrayList<IMGroupInfo.User> users) {
        TextView header = new TextView(getContext());
        header.setText(title);
        header.setPadding(48, 32, 48, 16);
        header.setTextColor(Utils.getColor(R.color.gray_9b));
        page.addView(header);
        for (IMGroupInfo.User user : users) {
            TextView row = new TextView(getContext());
            row.setText(user.getName());
            row.setPadding(48, 16, 48, 16);
            page.addView(row);
        }
    }
}
