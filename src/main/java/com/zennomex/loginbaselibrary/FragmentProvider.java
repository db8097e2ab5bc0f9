/*
 * A process-wide singleton that loads the login provider class by its name through reflection,
 * calls init with the application context, and caches it. Each page getter delegates to that
 * provider or answers null. A failed load is not cached, so every later call tries again. The
 * Microsoft and Intune getters always answer null.
 */
package com.zennomex.loginbaselibrary;

import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.LogUtils;

/**
 * Entry to the login pages of the app's template. The template module's ILoginProvider is found
 * by name (this library does not depend on it), created once and initialised with the
 * application context. Every page getter answers null while there is no provider.
 */
public class FragmentProvider {

    /**
     * Log tag for the failure message below.
     */
    private static final String TAG = "FragmentProvider";
    /**
     * Looked up with Class.forName; it must match the provider class exactly, or every page getter
     * answers null.
     */
    private static final String LOGIN_PROVIDER = "com.zennomex.catllogin.LoginEipProvider";

    /**
     * Set only after init returns; read and written under the lock of getLoginProvider.
     */
    private ILoginProvider loginProvider;

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and
     * class initialisation is thread-safe.
     */
    private static class SingletonHolder {
        private static final FragmentProvider instance = new FragmentProvider();
    }

    private FragmentProvider() {
    }

    public static FragmentProvider getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Synchronized, so two threads can't both create and initialise a provider.
     */
    public synchronized ILoginProvider getLoginProvider() {
        if (loginProvider == null) {
            try {
                // Needs an accessible no-argument constructor; otherwise a
                // ReflectiveOperationException is caught below.
                ILoginProvider provider = (ILoginProvider) Class.forName(LOGIN_PROVIDER)
                        .getDeclaredConstructor().newInstance();
                provider.init(Hippius.getApplicationContext());
                // Assigned only after init returns, so a provider whose init throws is never
                // cached.
                loginProvider = provider;
            } catch (ReflectiveOperationException | ClassCastException e) {
                // Logs and leaves the field null; the next call tries the lookup again.
                LogUtils.e(TAG, "no login provider: " + e);
            }
        }
        return loginProvider;
    }

    public BaseFragment getLoginFragment() {
        // Each page getter below follows the same pattern: fetch or create the provider, then null
        // if there is none.
        ILoginProvider provider = getLoginProvider();
        return provider == null ? null : provider.getLoginFragment();
    }

    public BaseFragment getRegisterFragment() {
        ILoginProvider provider = getLoginProvider();
        return provider == null ? null : provider.getRegisterFragment();
    }

    public BaseFragment getPasswordSetFragment(String email, String phone, String type, String messageId) {
        ILoginProvider provider = getLoginProvider();
        return provider == null ? null : provider.getPasswordSetFragment(email, phone, type, messageId);
    }

    public BaseFragment getPasswordFindFragment() {
        ILoginProvider provider = getLoginProvider();
        return provider == null ? null : provider.getPasswordFindFragment();
    }

    public BaseFragment getPasswordResetFragment(String email, String phone, String type) {
        ILoginProvider provider = getLoginProvider();
        return provider == null ? null : provider.getPasswordResetFragment(email, phone, type);
    }

    public BaseFragment getFingerprintFragment(int type) {
        ILoginProvider provider = getLoginProvider();
        // The provider method spells it FingerPrint.
        return provider == null ? null : provider.getFingerPrintFragment(type);
    }

    public BaseFragment getPatternFragment(int type) {
        ILoginProvider provider = getLoginProvider();
        return provider == null ? null : provider.getPatternFragment(type);
    }

    public BaseFragment getThirdPartFragment(ThirdPartInfo thirdPartInfo) {
        ILoginProvider provider = getLoginProvider();
        return provider == null ? null : provider.getThirdPartLoginFragment(thirdPartInfo);
    }

    /**
     * The app carries no Microsoft sign-in, so there is none; login pages then leave it out.
     */
    public IMicroLoginProvider getMicroLoginProvider() {
        return null;
    }

    /**
     * Always null; the return type is plain Object.
     */
    public Object getIntuneProvider() {
        return null;
    }
}
