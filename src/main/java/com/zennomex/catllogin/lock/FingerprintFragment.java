/*
 * Shows the fingerprint lock page for the type read from its arguments and acts on its presenter's
 * callbacks. It starts listening through FingerprintPresenter whenever the page becomes visible
 * and stops when it is hidden. Depending on the type, a match turns the fingerprint unlock on or
 * off, or opens the home page, and repeated misses send an unlock page to the password login. When
 * Utils.isFingerprintEnable returns false, the page hands itself over to a PatternFragment of the
 * same type right after binding, and the replaced flag keeps it from listening meanwhile.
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

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fingerprint lock page: turns the fingerprint unlock on (a touch of an enrolled finger), unlocks
 * the app with it, or turns it off. Without an enrolled finger the pattern page of the same type
 * takes its place.
 */
@Route(path = "/catllock/catlfingerprintfragment")
public class FingerprintFragment extends BaseLockFragment<FingerprintPresenter, IFingerprintFragment> implements IFingerprintFragment {

    /**
     * Kept as a field because the presenter callbacks rewrite it after binding.
     */
    private TextView tvTip;
    /**
     * Set in onBindView when the page gives way to the pattern page, so onSupportVisible does not
     * start the sensor for a page that is about to be removed.
     */
    private boolean replaced;

    public static FingerprintFragment newInstance(int type) {
        FingerprintFragment fragment = new FingerprintFragment();
        // The type travels in the arguments, where readType finds it in onBindView.
        fragment.setArguments(typeArguments(type));
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.login_fragment_fingerprint;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readType();
        View root = getRootView();
        TextView tvTitle = root.findViewById(R.id.tv_lock_title);
        tvTip = root.findViewById(R.id.tv_lock_tip);
        TextView tvSkip = root.findViewById(R.id.tv_lock_skip);
        TextView tvOther = root.findViewById(R.id.tv_lock_other);
        // Tapping the icon starts a new attempt, and startListening ignores the tap while one is
        // already running.
        root.findViewById(R.id.iv_fingerprint).setOnClickListener(v -> getPresenter().startListening());

        if (type == Constants.FingerFrgPage.TYPE_UN_LOCK) {
            tvTitle.setText(R.string.login_fingerprint_unlock_title);
            tvOther.setText(R.string.login_password_login);
            tvOther.setOnClickListener(v -> loginWithPassword());
        } else if (type == Constants.FingerFrgPage.TYPE_CLEAR_LOCK) {
            tvTitle.setText(R.string.login_fingerprint_clear_title);
            tvOther.setVisibility(View.GONE);
        } else {
            tvTitle.setText(R.string.login_fingerprint_set_title);
            tvOther.setVisibility(View.GONE);
        }
        // Skip is offered only on the set-after-first-login page, where skip() marks the lock as
        // handled and opens home.
        tvSkip.setVisibility(type == Constants.FingerFrgPage.TYPE_SET_LOCK ? View.VISIBLE : View.GONE);
        tvSkip.setOnClickListener(v -> skip());
        showTip(Utils.getString(R.string.login_fingerprint_touch), false);

        if (!Utils.isFingerprintEnable()) {
            replaced = true;
            // The swap is posted to the root view so that it runs after binding has finished
            // rather than in the middle of it.
            root.post(this::replaceWithPattern);
        }
    }

    private void replaceWithPattern() {
        // The fragment may have been removed before the posted swap runs, and then there is
        // nothing to replace.
        if (!isAdded()) return;
        PatternFragment pattern = PatternFragment.newInstance(type);
        SupportFragment pre = (SupportFragment) getPreFragment();
        // With no fragment below, the page is swapped in place in its own container. Otherwise it
        // is popped and the fragment below starts the pattern page, so back still returns to that
        // fragment.
        if (pre == null) {
            getParentFragmentManager().beginTransaction().replace(getId(), pattern).commitAllowingStateLoss();
        } else {
            pop();
            pre.start(pattern);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!replaced) getPresenter().startListening();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Guarded because the presenter may be absent here. Stopping frees the sensor while
        // another page is shown, and onSupportVisible starts it again.
        if (getPresenter() != null) getPresenter().stopListening();
    }

    private void showTip(String tip, boolean error) {
        tvTip.setText(tip);
        tvTip.setTextColor(ContextCompat.getColor(getContext(),
                error ? R.color.login_error_color : R.color.login_tip_color));
    }

    @Override
    public void onFingerprintMatched() {
        // Unlock goes home. Clear turns the fingerprint unlock off and returns RESULT_OK to the
        // opener. Both set types turn it on, but only the after-first-login one goes home instead
        // of returning.
        if (type == Constants.FingerFrgPage.TYPE_UN_LOCK) {
            goHome();
        } else if (type == Constants.FingerFrgPage.TYPE_CLEAR_LOCK) {
            getPresenter().setFingerprintEnabled(false);
            Toast(Utils.getString(R.string.login_fingerprint_off));
            finishWithResult(Activity.RESULT_OK);
        } else {
            // Turning it on through the presenter also marks the lock as set up, so the login
            // stops offering it.
            getPresenter().setFingerprintEnabled(true);
            Toast(Utils.getString(R.string.login_fingerprint_on));
            if (type == Constants.FingerFrgPage.TYPE_SET_LOCK) {
                goHome();
            } else {
                finishWithResult(Activity.RESULT_OK);
            }
        }
    }

    @Override
    public void onFingerprintNotMatched(int triesLeft) {
        // triesLeft counts down from MAX_FAILURES - 1, so after the second miss it reads 3.
        showTip(getString(R.string.login_fingerprint_wrong, triesLeft), true);
    }

    @Override
    public void onFingerprintError(String message) {
        showTip(message, true);
    }

    @Override
    public void onTooManyFailures() {
        Toast(Utils.getString(R.string.login_lock_too_many_failures));
        // Only the unlock page falls back to the password login. Set and clear pages stay and show
        // the message, and tapping the icon starts a new attempt.
        if (type == Constants.FingerFrgPage.TYPE_UN_LOCK) {
            loginWithPassword();
        } else {
            showTip(Utils.getString(R.string.login_lock_too_many_failures), true);
        }
    }

    @Override
    protected FingerprintPresenter createPresenter() {
        return new FingerprintPresenter();
    }

    @Override
    protected IFingerprintFragment createView() {
        return this;
    }
}
