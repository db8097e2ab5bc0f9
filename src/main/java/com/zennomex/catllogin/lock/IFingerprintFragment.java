/*
 * Callbacks by which FingerprintPresenter tells its page how each fingerprint attempt ended.
 */
package com.zennomex.catllogin.lock;

import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IFingerprintFragment extends IBaseFragment {

    void onFingerprintMatched();

    void onFingerprintNotMatched(int triesLeft);

    void onFingerprintError(String message);

    void onTooManyFailures();
}
