package com.zennomex.catllogin.lock;

import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IPatternFragment extends IBaseFragment {

    void onPatternTooShort(int minCells);

    /**
     * The first drawing of a new pattern is kept; it must be drawn once more.
     */
    void onPatternDrawnOnce();

    void onPatternMismatch();

    void onPatternSaved();

    void onPatternChecked();

    void onPatternWrong(int triesLeft);

    void onTooManyFailures();
}
