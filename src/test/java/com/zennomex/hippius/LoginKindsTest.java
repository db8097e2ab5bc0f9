/*
 * Checks two sign-in routes besides the password form. The first starts WeChat sign-in with the
 * app absent, and the second binds a third-party identity to an existing account. Both tests start
 * from a reset StandInServer with the guide marked as shown. Both launch through the Phone rule
 * and act on the top fragment of LoginActivity.
 */
package com.zennomex.hippius;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.catllogin.LoginActivity;
import com.zennomex.catllogin.login.LoginA1Fragment;
import com.zennomex.loginbaselibrary.FragmentProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The other ways in that the login code offers: a third-party sign-in and binding that account.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginKindsTest {

    @Rule
    public final Phone phone = new Phone();

    @Before
    public void standIn() {
        StandInServer.ensureStarted();
        StandInServer.reset();
        SPConfig.putBoolean("sp_guide_shown", true);
    }

    @Test
    public void weChatSignInWithoutTheAppStaysOnTheLoginForm() {
        phone.launch();
        LoginActivity page = (LoginActivity) phone.next(8000);
        LoginA1Fragment form = (LoginA1Fragment) page.getTopFragment();
        // Calls the form's method directly instead of tapping, then idles so any posted result is
        // handled before the asserts.
        form.startLoginByWeChat();
        Phone.idle();
        // the sign-in SDK reports the app missing: the form stays, not loading
        assertTrue(page.getTopFragment() instanceof LoginA1Fragment);
        assertFalse(page.isLoading());
    }

    @Test
    public void bindingAThirdPartyAccountLogsIn() {
        phone.launch();
        LoginActivity page = (LoginActivity) phone.next(8000);
        // Provider, open id and token make up the identity to bind. FragmentProvider builds the
        // fragment for it, which is pushed over the login form.
        ThirdPartInfo info = new ThirdPartInfo();
        info.setProvider("wechat");
        info.setOpenId("wx-open-new");
        info.setOpenAccessToken("wx-token");
        ((LoginA1Fragment) page.getTopFragment()).start(FragmentProvider.getInstance().getThirdPartFragment(info));
        Phone.idle();
        // The bind form is searched through the top fragment's view, not through the activity.
        View bind = ((Fragment) page.getTopFragment()).getView();
        ((EditText) bind.findViewById(R.id.et_account)).setText("lisi");
        ((EditText) bind.findViewById(R.id.et_password)).setText("Lisi#2024a");
        bind.findViewById(R.id.btn_bind).performClick();
        // bound: the sign-in with the open id now succeeds, and lisi's first login asks for consent
        assertTrue(phone.next(8000) instanceof ProtocolActivity);
    }
}
