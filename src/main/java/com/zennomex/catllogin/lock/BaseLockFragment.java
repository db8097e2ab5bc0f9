package com.zennomex.catllogin.lock;

import android.app.Activity;
import android.os.Bundle;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.Utils;

/**
 * What the pattern and the fingerprint pages share. Their "type" argument says what the page is
 * for; both use the same codes (Constants.PatternFrgPage / FingerFrgPage): set after the first
 * login, unlock at start, clear, set from the settings.
 */
public abstract class BaseLockFragment<P extends BasePresenter, V extends IBaseFragment> extends BaseFragment<P, V> {

    protected int type;

    protected void readType() {
        Bundle args = getArguments();
        type = args == null ? Constants.PatternFrgPage.TYPE_UN_LOCK
                : args.getInt(Constants.PatternFrgPage.TYPE, Constants.PatternFrgPage.TYPE_UN_LOCK);
    }

    protected static Bundle typeArguments(int type) {
        Bundle args = new Bundle();
        args.putInt(Constants.PatternFrgPage.TYPE, type);
        return args;
    }

    protected boolean isSetType() {
        return type == Constants.PatternFrgPage.TYPE_SET_LOCK
                || type == Constants.PatternFrgPage.TYPE_SET_LOCK_FROM_SETTING;
    }

    protected void goHome() {
        Utils.openHomePage(getActivity());
        getActivity().finish();
    }

    /**
     * Back to the page that opened this one: the fragment below in the stack, or the activity
     * that started the login screen for this page.
     */
    protected void finishWithResult(int resultCode) {
        if (getPreFragment() != null) {
            setFragmentResult(resultCode, null);
            pop();
        } else {
            getActivity().setResult(resultCode);
            getActivity().finish();
        }
    }

    /**
     * After the first login the lock may be left unset; the login then stops offering it.
     */
    protected void skip() {
        LockStore.setLockInit(true);
        goHome();
    }

    protected void loginWithPassword() {
        Utils.logout();
        getActivity().finish();
    }

    @Override
    public boolean onBackPressedSupport() {
        if (type == Constants.PatternFrgPage.TYPE_SET_LOCK) {
            skip();
            return true;
        }
        if (type == Constants.PatternFrgPage.TYPE_UN_LOCK) {
            // leaving an unlock page leaves the app, still locked
            getActivity().finishAffinity();
            return true;
        }
        if (getPreFragment() == null) {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
        return false;
    }
}
