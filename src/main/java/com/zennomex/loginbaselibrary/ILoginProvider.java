package com.zennomex.loginbaselibrary;

import android.content.Context;

import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;

/**
 * Hands out the login module's pages in the style of one template; null where the template has
 * no such page.
 */
public interface ILoginProvider {

    void init(Context context);

    BaseFragment getLoginFragment();

    BaseFragment getRegisterFragment();

    BaseFragment getPasswordSetFragment(String email, String phone, String type, String messageId);

    BaseFragment getPasswordFindFragment();

    BaseFragment getPasswordResetFragment(String email, String phone, String type);

    BaseFragment getFingerPrintFragment(int type);

    BaseFragment getPatternFragment(int type);

    BaseFragment getThirdPartLoginFragment(ThirdPartInfo thirdPartInfo);

    boolean mustStartFromLogin();
}
