package com.zennomex.baselibrary.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zennomex.baselibrary.R;

/**
 * Stands in for a page whose module is not in the app, so a start() still shows something.
 */
public class ErrorFragment extends BaseFragment {

    public static ErrorFragment newInstance() {
        return new ErrorFragment();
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
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(R.string.base_page_not_found);
        tv.setBackgroundColor(0xFFFFFFFF);
        return tv;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
    }
}
