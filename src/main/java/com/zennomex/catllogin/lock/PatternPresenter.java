package com.zennomex.catllogin.lock;

import com.zennomex.baselibrary.fragment.BasePresenter;

/**
 * Setting a pattern takes two equal drawings of at least MIN_CELLS cells. Checking allows
 * MAX_FAILURES wrong drawings in a row, counted across starts; after that the pattern is dropped
 * and the lock must be set again after the next password login.
 */
public class PatternPresenter extends BasePresenter<IPatternFragment> {

    static final int MIN_CELLS = 4;
    static final int MAX_FAILURES = 5;

    private String firstPattern;

    public boolean hasPattern() {
        return LockStore.hasPattern();
    }

    public void setPattern(String pattern) {
        if (getView() == null) return;
        if (pattern.length() < MIN_CELLS) {
            getView().onPatternTooShort(MIN_CELLS);
        } else if (firstPattern == null) {
            firstPattern = pattern;
            getView().onPatternDrawnOnce();
        } else if (!firstPattern.equals(pattern)) {
            firstPattern = null;
            getView().onPatternMismatch();
        } else {
            firstPattern = null;
            LockStore.savePattern(pattern);
            LockStore.setLockInit(true);
            getView().onPatternSaved();
        }
    }

    public void checkPattern(String pattern) {
        if (getView() == null) return;
        if (LockStore.matchesPattern(pattern)) {
            LockStore.setFailures(0);
            getView().onPatternChecked();
            return;
        }
        int failures = LockStore.failures() + 1;
        LockStore.setFailures(failures);
        if (failures >= MAX_FAILURES) {
            LockStore.clearPattern();
            LockStore.setLockInit(false);
            getView().onTooManyFailures();
        } else {
            getView().onPatternWrong(MAX_FAILURES - failures);
        }
    }

    public void clearPattern() {
        LockStore.clearPattern();
    }
}
