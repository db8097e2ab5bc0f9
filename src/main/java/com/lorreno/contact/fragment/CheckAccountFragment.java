/*
 * Re-checks the signed-in account's password, then moves on to the step named by the type
 * argument. The password goes to the presenter, which answers in onCheckAccount. A failure keeps
 * this page open with a message. A success goes on to either the SMS code check, passing along the
 * key from the answer, or a pattern page reached through ARouter. The account shown is read from
 * preferences and cannot be edited here.
 */
package com.lorreno.contact.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.contact.R;
import com.lorreno.contact.presenter.CheckAccountFragPresenter;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.LastCheckKey;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.ErrorFragment;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Asks the signed-in user's password again before a sensitive change: binding a phone (type 0)
 * goes on to the SMS check, changing the pattern (type 1) to drawing a new one.
 */
public class CheckAccountFragment extends BaseFragment<CheckAccountFragPresenter, ICheckAccountFragment>
        implements ICheckAccountFragment {

    private static final String ARG_TYPE = "type";
    public static final int TYPE_BIND_PHONE = 0;
    /**
     * Any other value takes the phone path in onCheckAccount, because only TYPE_UPDATE_PATTERN is
     * tested there.
     */
    public static final int TYPE_UPDATE_PATTERN = 1;

    private EditText edtPassword;
    private TextView tvNext;
    private int type;

    public static CheckAccountFragment newInstance(int type) {
        CheckAccountFragment fragment = new CheckAccountFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_check_account;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Without a type argument the phone path is taken.
        type = getArguments().getInt(ARG_TYPE, TYPE_BIND_PHONE);
        ((TextView) getRootView().findViewById(R.id.catl_tv_account)).setText(SPConfig.getString("sp_login_account", ""));
        edtPassword = getRootView().findViewById(R.id.catl_edt_password);
        tvNext = getRootView().findViewById(R.id.catl_tv_next);
        tvNext.setOnClickListener(v -> {
            String password = edtPassword.getText().toString();
            // An empty password is rejected locally with no request and no spinner.
            if (TextUtils.isEmpty(password)) {
                Toast(getString(R.string.contact_enter_password));
                return;
            }
            showLoading();
            getPresenter().checkPassword(password);
        });
        edtPassword.requestFocus();
        // The keyboard opens at once, because the password is the only input.
        showSoftInput(edtPassword);
    }

    @Override
    public void onCheckAccount(boolean success, LastCheckKey lastCheckKey, String message) {
        dismissLoading();
        if (!success) {
            Toast(message);
            return;
        }
        hideSoftInput();
        if (type == TYPE_UPDATE_PATTERN) {
            // the new pattern replaces this page, so it returns to the page below
            ISupportFragment pre = getPreFragment();
            pop();
            // If the page below is not a SupportFragment, the pop still happens but no pattern
            // page is started.
            if (pre instanceof SupportFragment) {
                ((SupportFragment) pre).start(getPatternFragment());
            }
        } else {
            // The key from the password check is passed on, or null when the answer carried none.
            start(CheckCodeFragment.newInstance(lastCheckKey == null ? null : lastCheckKey.getLastCheckKey()));
        }
    }

    private BaseFragment getPatternFragment() {
        // Resolved by route path through ARouter; null here means no fragment is registered for
        // that path.
        BaseFragment fragment = (BaseFragment) ARouter.getInstance().build("/catllock/catlpatternfragment").navigation();
        if (fragment == null) {
            // An error page stands in so the caller always has something to start.
            return ErrorFragment.newInstance();
        }
        Bundle bundle = new Bundle();
        // The pattern page is told it was opened to set the lock from settings.
        bundle.putInt("type", Constants.PatternFrgPage.TYPE_SET_LOCK_FROM_SETTING);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CheckAccountFragPresenter createPresenter() {
        return new CheckAccountFragPresenter();
    }

    @Override
    protected ICheckAccountFragment createView() {
        return this;
    }
}
