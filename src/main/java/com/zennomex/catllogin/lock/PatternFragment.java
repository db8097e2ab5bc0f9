/*
 * Shows the pattern lock page for the type in its arguments and passes each finished drawing from
 * PatternLockView to PatternPresenter. Set types collect two equal drawings and save them. Unlock
 * and clear types check the drawing against the saved pattern. The presenter answers through the
 * IPatternFragment callbacks, where this page shows errors on the grid, goes home, returns a
 * result to its opener or falls back to the password login.
 */
package com.zennomex.catllogin.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.catllogin.R;

/**
 * Pattern lock page: sets a pattern (drawn twice), unlocks the app with it, or clears it.
 */
@Route(path = "/catllock/catlpatternfragment")
public class PatternFragment extends BaseLockFragment<PatternPresenter, IPatternFragment> implements IPatternFragment {

    /**
     * How long a rejected drawing stays in the error colour before the grid is cleared.
     */
    private static final long ERROR_SHOW_MILLIS = 800;

    private TextView tvTitle;
    private TextView tvTip;
    private PatternLockView patternView;

    public static PatternFragment newInstance(int type) {
        PatternFragment fragment = new PatternFragment();
        fragment.setArguments(typeArguments(type));
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.login_fragment_pattern;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readType();
        View root = getRootView();
        tvTitle = root.findViewById(R.id.tv_lock_title);
        tvTip = root.findViewById(R.id.tv_lock_tip);
        patternView = root.findViewById(R.id.pattern_view);
        TextView tvSkip = root.findViewById(R.id.tv_lock_skip);
        TextView tvOther = root.findViewById(R.id.tv_lock_other);

        tvSkip.setVisibility(type == Constants.PatternFrgPage.TYPE_SET_LOCK ? View.VISIBLE : View.GONE);
        tvSkip.setOnClickListener(v -> skip());
        // Set types ask for a new drawing and hide the password link. Unlock and clear types ask
        // for the saved pattern and offer the password login instead.
        if (isSetType()) {
            tvTitle.setText(R.string.login_pattern_set_title);
            showTip(Utils.getString(R.string.login_pattern_draw), false);
            tvOther.setVisibility(View.GONE);
        } else {
            tvTitle.setText(type == Constants.PatternFrgPage.TYPE_UN_LOCK
                    ? R.string.login_pattern_unlock_title : R.string.login_pattern_clear_title);
            showTip(Utils.getString(R.string.login_pattern_draw_saved), false);
            tvOther.setText(R.string.login_password_login);
            tvOther.setOnClickListener(v -> loginWithPassword());
        }
        patternView.setOnPatternListener(this::onPatternComplete);

        // An unlock page without a saved pattern cannot work, so it goes straight to the password
        // login; no other type does this.
        if (type == Constants.PatternFrgPage.TYPE_UN_LOCK && !getPresenter().hasPattern()) {
            // nothing to unlock with: the password login takes over
            Toast(Utils.getString(R.string.login_pattern_none));
            loginWithPassword();
        }
    }

    private void onPatternComplete(String pattern) {
        // The type decides whether a drawing is a new pattern or a check against the saved one.
        if (isSetType()) {
            getPresenter().setPattern(pattern);
        } else {
            getPresenter().checkPattern(pattern);
        }
    }

    private void showTip(String tip, boolean error) {
        tvTip.setText(tip);
        tvTip.setTextColor(ContextCompat.getColor(getContext(),
                error ? R.color.login_error_color : R.color.login_tip_color));
    }

    private void showPatternError(String tip) {
        showTip(tip, true);
        patternView.showError();
        // A new touch clears the grid sooner, since PatternLockView clears on every ACTION_DOWN.
        patternView.postDelayed(() -> {
            if (patternView != null) patternView.clearPattern();
        }, ERROR_SHOW_MILLIS);
    }

    @Override
    public void onPatternTooShort(int minCells) {
        // minCells fills the message, for example 4 from PatternPresenter.MIN_CELLS.
        showPatternError(getString(R.string.login_pattern_too_short, minCells));
    }

    @Override
    public void onPatternDrawnOnce() {
        // The first drawing is cleared at once rather than shown as an error; the presenter keeps
        // it to compare with the second drawing.
        patternView.clearPattern();
        showTip(Utils.getString(R.string.login_pattern_draw_again), false);
    }

    @Override
    public void onPatternMismatch() {
        showPatternError(Utils.getString(R.string.login_pattern_mismatch));
    }

    @Override
    public void onPatternSaved() {
        Toast(Utils.getString(R.string.login_pattern_saved));
        // Only the after-first-login page goes home; the settings page returns RESULT_OK to
        // whatever opened it.
        if (type == Constants.PatternFrgPage.TYPE_SET_LOCK) {
            goHome();
        } else {
            finishWithResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onPatternChecked() {
        // A correct drawing on a clear page removes the pattern and returns RESULT_OK; on an
        // unlock page it opens the home page.
        if (type == Constants.PatternFrgPage.TYPE_CLEAR_LOCK) {
            getPresenter().clearPattern();
            Toast(Utils.getString(R.string.login_pattern_cleared));
            finishWithResult(Activity.RESULT_OK);
        } else {
            goHome();
        }
    }

    @Override
    public void onPatternWrong(int triesLeft) {
        // triesLeft is MAX_FAILURES minus the stored failure count: after the third wrong drawing
        // it reads 2.
        showPatternError(getString(R.string.login_pattern_wrong, triesLeft));
    }

    @Override
    public void onTooManyFailures() {
        // By this point the presenter has dropped the pattern and reset the lock-init flag, so
        // after the password login the lock is offered again.
        Toast(Utils.getString(R.string.login_lock_too_many_failures));
        loginWithPassword();
    }

    @Override
    protected PatternPresenter createPresenter() {
        return new PatternPresenter();
    }

    @Override
    protected IPatternFragment createView() {
        return this;
    }
}
