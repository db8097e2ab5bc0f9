/*
 * Runs one fingerprint authentication at a time through the platform FingerprintManager and
 * reports each outcome to the attached view. The current CancellationSignal marks the running
 * attempt and is null when idle. Each Callback compares its own signal with it, so results from an
 * attempt already cancelled or replaced are dropped. Misses are counted in memory across attempts
 * until a match or MAX_FAILURES.
 */
package com.zennomex.catllogin.lock;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.BasePresenter;

/**
 * Listens to the fingerprint sensor. MAX_FAILURES unknown fingers, or the system's own lockout,
 * end the attempt.
 */
public class FingerprintPresenter extends BasePresenter<IFingerprintFragment> {

    static final int MAX_FAILURES = 5;

    private CancellationSignal cancellationSignal;
    /**
     * Wrong fingers in a row, held in memory only; it goes back to 0 on a match or when the limit
     * is reached.
     */
    private int failures;

    public void startListening() {
        // Returns early while an attempt is running, and below Android M, where FingerprintManager
        // does not exist.
        if (cancellationSignal != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        FingerprintManager manager = (FingerprintManager) Hippius.getApplicationContext()
                .getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null) return;
        cancellationSignal = new CancellationSignal();
        try {
            // If authenticate throws SecurityException, the signal is cleared so a later call can
            // try again, and the message goes to the view.
            manager.authenticate(null, cancellationSignal, 0, new Callback(cancellationSignal), null);
        } catch (SecurityException e) {
            cancellationSignal = null;
            if (getView() != null) getView().onFingerprintError(e.getMessage());
        }
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public void setFingerprintEnabled(boolean enabled) {
        LockStore.setFingerprintEnabled(enabled);
        // Turning it on marks the lock as set up; turning it off leaves that flag as it is.
        if (enabled) LockStore.setLockInit(true);
    }

    @Override
    public void detachView() {
        // Cancels the sensor before the view is detached.
        stopListening();
        super.detachView();
    }

    private class Callback extends FingerprintManager.AuthenticationCallback {

        private final CancellationSignal signal;

        Callback(CancellationSignal signal) {
            this.signal = signal;
        }

        private boolean current() {
            // False for callbacks of an earlier attempt whose signal is no longer the current one,
            // or once the view has gone.
            return signal == cancellationSignal && getView() != null;
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            if (!current()) return;
            failures = 0;
            // A match ends the attempt, so the next startListening may begin a new one.
            cancellationSignal = null;
            getView().onFingerprintMatched();
        }

        @Override
        public void onAuthenticationFailed() {
            if (!current()) return;
            // With MAX_FAILURES 5, misses one to four report 4 down to 1 tries left. The fifth
            // miss resets the count, cancels the attempt and reports too many failures.
            failures++;
            if (failures >= MAX_FAILURES) {
                failures = 0;
                stopListening();
                getView().onTooManyFailures();
            } else {
                getView().onFingerprintNotMatched(MAX_FAILURES - failures);
            }
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            if (!current()) return;
            // The platform ends the attempt on an error, so the signal is dropped and
            // startListening can run again.
            cancellationSignal = null;
            // Cancellations, whether from stopListening or from the user, are not shown.
            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED
                    || errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                return;
            }
            // The system's own lockouts are handled like reaching MAX_FAILURES.
            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                    || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                getView().onTooManyFailures();
            } else {
                getView().onFingerprintError(String.valueOf(errString));
            }
        }
    }
}
