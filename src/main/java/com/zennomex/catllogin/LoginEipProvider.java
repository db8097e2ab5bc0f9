/*
 * Supplies the concrete fragment for each login-flow screen, but only when the Hippius config
 * stored under "hippius_config" has template type "eip". init loads the config, and
 * getHippiusConfig retries the load while the field is still null. Every getter returns null when
 * there is no config or the template differs. Register and password-find return null in every
 * case, because their "eip" branch creates nothing.
 */
package com.zennomex.catllogin;

import android.content.Context;

import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.catllogin.bind.ThirdBindA1Fragment;
import com.zennomex.catllogin.lock.FingerprintFragment;
import com.zennomex.catllogin.lock.PatternFragment;
import com.zennomex.catllogin.login.LoginA1Fragment;
import com.zennomex.catllogin.password.PasswordResetAFragment;
import com.zennomex.catllogin.register.PasswordSetAFragment;
import com.zennomex.loginbaselibrary.ILoginProvider;

/**
 * eip版 fragment分配示例 用它来初始化fragment
 * 根据配置中的模板类型来确定应该显示哪种样式的fragment
 */
public class LoginEipProvider implements ILoginProvider {

    /**
     * Cached config, filled by init or lazily by getHippiusConfig; it stays null while Hippius has
     * nothing under the key.
     */
    private HippiusConfig hippiusConfig;

    @Override
    public void init(Context context) {
        hippiusConfig = (HippiusConfig) Hippius.getConfig("hippius_config");
    }

    private HippiusConfig getHippiusConfig() {
        // Retrying here lets getters work even if init ran before the config existed or was never
        // called.
        if (hippiusConfig == null)
            hippiusConfig = (HippiusConfig) Hippius.getConfig("hippius_config");
        return hippiusConfig;
    }

    @Override
    public BaseFragment getLoginFragment() {
        // Calling getHippiusConfig fills the field, so the later direct reads of hippiusConfig are
        // non-null. For example, template "eip" yields a new LoginA1Fragment, while any other
        // template yields null.
        if (getHippiusConfig() == null) return null;
        // 根据模板类型确定显示什么样式的LoginFragment
        BaseFragment fragment = null;
        if (hippiusConfig.getTemplateType().equals("eip")) {
            fragment = LoginA1Fragment.newInstance();
        }
        return fragment;
    }

    @Override
    public BaseFragment getRegisterFragment() {
        if (getHippiusConfig() == null) return null;
        // No fragment is ever assigned, so callers always get null here.
        BaseFragment fragment = null;
        if (hippiusConfig.getTemplateType().equals("eip")) {
        }
        return fragment;
    }

    @Override
    public BaseFragment getPasswordSetFragment(String email, String phone, String type, String messageId) {
        if (getHippiusConfig() == null) return null;
        BaseFragment fragment = null;
        if (hippiusConfig.getTemplateType().equals("eip")) {
            // The email argument is not passed on; only phone, type and messageId reach the
            // fragment.
            fragment = PasswordSetAFragment.newInstance(phone, type, messageId);
        }
        return fragment;
    }

    @Override
    public BaseFragment getPasswordFindFragment() {
        if (getHippiusConfig() == null) return null;
        BaseFragment fragment = null;
        if (hippiusConfig.getTemplateType().equals("eip")) {
        }
        return fragment;
    }

    @Override
    public BaseFragment getPasswordResetFragment(String email, String phone, String type) {
        if (getHippiusConfig() == null) return null;
        BaseFragment fragment = null;
        if (hippiusConfig.getTemplateType().equals("eip")) {
            // All three arguments go straight to the fragment factory unchanged.
            fragment = PasswordResetAFragment.newInstance(email, phone, type);
        }
        return fragment;
    }

    @Override
    public BaseFragment getFingerPrintFragment(int type) {
        if (getHippiusConfig() == null) return null;
        BaseFragment fragment = null;
        if (hippiusConfig.getTemplateType().equals("eip")) {
            // The type is passed through unchanged, for example the unlock or set-from-settings
            // constants chosen by LoginActivity.
            fragment = FingerprintFragment.newInstance(type);
        }
        return fragment;
    }

    @Override
    public BaseFragment getPatternFragment(int type) {
        if (getHippiusConfig() == null) return null;
        BaseFragment fragment = null;
        if (hippiusConfig.getTemplateType().equals("eip")) {
            fragment = PatternFragment.newInstance(type);
        }
        return fragment;
    }

    /**
     * 第三方账号绑定
     */
    @Override
    public BaseFragment getThirdPartLoginFragment(ThirdPartInfo thirdPartInfo) {
        if (getHippiusConfig() == null) return null;
        BaseFragment fragment = null;
        if (hippiusConfig.getTemplateType().equals("eip")) {
            // The third-party account info is handed whole to the binding fragment.
            fragment = ThirdBindA1Fragment.newInstance(thirdPartInfo);
        }
        return fragment;
    }

    @Override
    public boolean mustStartFromLogin() {
        // Returns false for every call, whatever the config.
        return false;
    }

}
