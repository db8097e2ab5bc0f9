/*
 * Covers password login in Robolectric from form to home. The tests cover consent on first login,
 * optional lock setup and a stored-login restart. They also cover wrong passwords leading to an
 * image captcha, button enabling, a weak initial password sent to a web page, and the page's links
 * and tips. The helpers split the flow: loginPage launches and returns LoginActivity, login fills
 * the form and taps, and agree accepts consent and returns the result.
 * storedTokenStartGoesStraightHome reuses passwordLoginReachesHome as its setup.
 */
package com.zennomex.hippius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.catllogin.LoginActivity;
import com.zennomex.catllogin.LoginTipDialog;
import com.zennomex.catllogin.lock.PatternFragment;
import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.webview.WebActivity;
import com.zennomex.webview.WebActivity2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final Phone phone = new Phone();

    @Before
    public void standIn() {
        StandInServer.ensureStarted();
        StandInServer.reset();
        SPConfig.putBoolean("sp_guide_shown", true);
    }

    private LoginActivity loginPage() {
        phone.launch();
        return (LoginActivity) phone.next(8000);
    }

    /**
     * Does not wait for anything; callers follow it with agree, phone.next or waitFor, depending
     * on the expected outcome.
     */
    private static void login(Activity page, String account, String password) {
        ((EditText) page.findViewById(R.id.et_account)).setText(account);
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
    }

    /**
     * The first login of an account asks for consent to the agreements.
     */
    private void agree() {
        Activity protocol = phone.next(8000);
        // The activity is the failure message, so a failed check names the page that opened
        // instead.
        assertTrue(String.valueOf(protocol), protocol instanceof ProtocolActivity);
        protocol.findViewById(R.id.tv_agree).performClick();
        phone.returnResult(protocol);
    }

    @Test
    public void passwordLoginReachesHome() {
        LoginActivity page = loginPage();
        login(page, "zhangsan", "Hippius@2024");
        agree();
        // a first login offers to set a lock; it can be skipped
        assertTrue(Phone.waitFor(8000, () -> page.getTopFragment() instanceof PatternFragment));
        page.findViewById(R.id.tv_lock_skip).performClick();
        assertTrue(phone.next(8000) instanceof HomeActivity);
        // After a successful login the account name is kept in SPConfig.
        assertEquals("zhangsan", SPConfig.getString("sp_login_account", null));
        // the password is not kept on the phone
        assertEquals(null, SPConfig.getString("sp_login_password", null));
    }

    @Test
    public void storedTokenStartGoesStraightHome() {
        // Runs the whole first login to leave the login state stored, so the new launch must open
        // HomeActivity directly.
        passwordLoginReachesHome();
        Phone later = new Phone();
        later.launch();
        assertTrue(later.next(8000) instanceof HomeActivity);
    }

    @Test
    public void wrongPasswordShowsServerErrorThenCaptchaAfterThree() {
        LoginActivity page = loginPage();
        // Each try clears earlier toasts first, so the wait only sees this try's toast, which must
        // begin with the server's error text.
        for (int tries = 1; tries <= 3; tries++) {
            ShadowToast.reset();
            login(page, "zhangsan", "not-the-password");
            assertTrue(Phone.waitFor(8000, () -> ShadowToast.getTextOfLatestToast() != null));
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Wrong account or password"));
        }
        ((EditText) page.findViewById(R.id.et_password)).setText("Hippius@2024");
        // A fourth try, even with the right password, opens ImageCodeDialog.
        page.findViewById(R.id.btn_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ImageCodeDialog);
        // the code of the picture the dialog shows
        assertTrue(Phone.waitFor(8000, () -> ReflectionHelpers.getField(dialog, "captchaKey") != null));
        String firstKey = ReflectionHelpers.getField(dialog, "captchaKey");
        // The entry differs from the real code in its first digit: a code starting with 1 gets
        // 2222, any other code gets 1111.
        String wrong = StandInServer.captchaCode(firstKey).startsWith("1") ? "2222" : "1111";
        int[] boxes = {R.id.edt_code0, R.id.edt_code1, R.id.edt_code2, R.id.edt_code3};
        // a wrong code keeps the dialog open, with a new picture
        for (int i = 0; i < 4; i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText(wrong.substring(i, i + 1));
        }
        dialog.findViewById(R.id.tv_ok).performClick();
        // A changed key shows that a new picture was fetched.
        assertTrue(Phone.waitFor(8000, () -> !firstKey.equals(ReflectionHelpers.getField(dialog, "captchaKey"))));
        assertTrue(dialog.isShowing());
        String code = StandInServer.captchaCode(ReflectionHelpers.getField(dialog, "captchaKey"));
        for (int i = 0; i < 4; i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        dialog.findViewById(R.id.tv_ok).performClick();
        // The right code completes the login, which then reaches the consent page.
        agree();
    }

    @Test
    public void emptyFormCannotBeSent() {
        LoginActivity page = loginPage();
        ((EditText) page.findViewById(R.id.et_account)).setText("zhangsan");
        ((EditText) page.findViewById(R.id.et_password)).setText("");
        // The button follows the fields: an empty password disables it and a single character
        // enables it.
        assertFalse(page.findViewById(R.id.btn_login).isEnabled());
        ((EditText) page.findViewById(R.id.et_password)).setText("x");
        assertTrue(page.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void weakInitialPasswordOpensThePasswordChangePage() {
        LoginActivity page = loginPage();
        login(page, "zhaoliu", "19900101");
        agree();
        Activity web = phone.next(8000);
        assertTrue(String.valueOf(web), web instanceof WebActivity);
        // After consent, the weak password opens WebActivity with a URL extra, keyed by
        // WebActivity2.URL, that contains forgetPassword.
        assertTrue(web.getIntent().getStringExtra(WebActivity2.URL).contains("forgetPassword"));
    }

    @Test
    public void linksAndTipsOfTheLoginPage() {
        LoginActivity page = loginPage();
        page.findViewById(R.id.tv_account_unlock).performClick();
        // getNextStartedActivity returns the intent that the tap started, without launching it.
        Intent unlock = shadowOf(page).getNextStartedActivity();
        assertTrue(unlock.getStringExtra(WebActivity2.URL).contains("accountUnlock"));
        ((EditText) page.findViewById(R.id.et_password)).setText("");
        // Idles after clearing the password, so the UI has reacted to the empty field before the
        // tip icon is tapped.
        Phone.idle();
        page.findViewById(R.id.iv_password_tip).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginTipDialog);
    }
}
