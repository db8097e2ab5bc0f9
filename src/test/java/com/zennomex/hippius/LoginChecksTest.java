/*
 * Drives the login screens in Robolectric through the Phone rule and StandInServer to check what
 * follows the password step: a second check that needs a sum answer and an SMS code, a pattern
 * lock set at first login and asked for on later starts, and notices raised from a stored device
 * status or a refused login. Each test starts from a reset server and a set guide flag. Most tests
 * get past the form and the consent page with loginAs. Each next activity is read from phone.next
 * with an 8000 ms limit.
 */
package com.zennomex.hippius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.catllogin.LoginActivity;
import com.zennomex.catllogin.lock.PatternFragment;
import com.zennomex.loginbaselibrary.fragment.doublecheck.CheckPhoneFragment;
import com.zennomex.loginbaselibrary.fragment.doublecheck.DoubleCheckActivity;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.StandInServer;

/**
 * The checks around a login: the second check by SMS, the app lock, the device notices.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest {

    @Rule
    public final Phone phone = new Phone();

    @Before
    public void standIn() {
        // Starts the server if needed and then clears it, so each test sees none of the server
        // state left by an earlier test.
        StandInServer.ensureStarted();
        StandInServer.reset();
        // Marks the guide as shown, so a launch opens the login page; loginAs casts the first
        // activity to LoginActivity.
        SPConfig.putBoolean("sp_guide_shown", true);
    }

    /**
     * Launches, fills the form, taps login, accepts the consent page and hands its result back. It
     * returns the login page so callers can watch its fragments. It assumes the account's login
     * leads to ProtocolActivity next.
     */
    private LoginActivity loginAs(String account, String password) {
        phone.launch();
        LoginActivity page = (LoginActivity) phone.next(8000);
        ((EditText) page.findViewById(R.id.et_account)).setText(account);
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
        Activity protocol = phone.next(8000);
        assertTrue(protocol instanceof ProtocolActivity);
        protocol.findViewById(R.id.tv_agree).performClick();
        // Delivers the consent page's result to the login page that started it, so the flow after
        // consent goes on.
        phone.returnResult(protocol);
        return page;
    }

    @Test
    public void secondCheckBySmsCodeToTheKnownPhone() throws Exception {
        LoginActivity page = loginAs("lisi", "Lisi#2024a");
        // The second check is announced by a TipDialog, and its OK button opens
        // DoubleCheckActivity.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog);
        tip.findViewById(R.id.tv_ok).performClick();

        Activity check = phone.next(8000);
        assertTrue(check instanceof DoubleCheckActivity);
        CheckPhoneFragment fragment = (CheckPhoneFragment) ((DoubleCheckActivity) check).getTopFragment();
        assertEquals("+86-13800000002", ((TextView) check.findViewById(R.id.tv_phone_num)).getText().toString());
        // Waits until the server has recorded an SMS code for that number; the second entry below
        // reads it back.
        assertTrue(Phone.waitFor(8000, () -> StandInServer.lastSmsCode("13800000002") != null));

        // the sum puzzle is read off its picture by a person; here off the fragment
        Field sum = CheckPhoneFragment.class.getDeclaredField("countResult");
        // countResult is private, so reflection reads the expected sum from the fragment.
        sum.setAccessible(true);
        ((EditText) check.findViewById(R.id.rt_result)).setText(String.valueOf(sum.getInt(fragment)));
        ((EditText) check.findViewById(R.id.edt_captcha)).setText("000000");
        check.findViewById(R.id.tv_next_step).performClick();
        assertTrue(Phone.waitFor(8000, () -> check.findViewById(R.id.rlt_error).getVisibility() == View.VISIBLE));

        ((EditText) check.findViewById(R.id.rt_result)).setText(String.valueOf(sum.getInt(fragment)));
        ((EditText) check.findViewById(R.id.edt_captcha)).setText(StandInServer.lastSmsCode("13800000002"));
        // Lets posted UI work run after the text changes, before the second tap.
        Phone.idle();
        check.findViewById(R.id.tv_next_step).performClick();
        // A success finishes the check activity. Its result then goes back to the login page,
        // which moves on to the pattern lock setup.
        assertTrue(Phone.waitFor(8000, check::isFinishing));
        phone.returnResult(check);
        assertTrue(Phone.waitFor(8000, () -> page.getTopFragment() instanceof PatternFragment));
    }

    /**
     * Simulates a finger on a 3x3 grid with cells numbered 0 to 8 row by row. Cell i is at column
     * i % 3 and row i / 3, and each cell is touched at its centre. For a 300 px view the cell size
     * is 100, so cell 5 sits at x 250, y 150. The gesture is DOWN on the first cell, MOVE on each
     * later cell and UP on the last, one millisecond apart.
     */
    private static void draw(View pattern, int... cells) {
        float cell = pattern.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 + 0.5f) * cell, y = (cells[i] / 3 + 0.5f) * cell;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pattern.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        int last = cells[cells.length - 1];
        pattern.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP,
                (last % 3 + 0.5f) * cell, (last / 3 + 0.5f) * cell, 0));
        // Runs pending main-looper work, so the view has handled the gesture before the caller
        // asserts.
        Phone.idle();
    }

    @Test
    public void patternLockSetAtLoginThenAskedAtStart() {
        LoginActivity page = loginAs("zhangsan", "Hippius@2024");
        assertTrue(Phone.waitFor(8000, () -> page.getTopFragment() instanceof PatternFragment));
        View pattern = page.findViewById(R.id.pattern_view);
        // The first drawing sets the pattern and the identical second one confirms it, after which
        // HomeActivity opens.
        draw(pattern, 0, 1, 2, 5, 8);
        draw(pattern, 0, 1, 2, 5, 8);
        assertTrue(phone.next(8000) instanceof HomeActivity);

        // A new Phone stands for a later start; because a lock is stored, LoginActivity opens on
        // PatternFragment.
        Phone later = new Phone();
        later.launch();
        Activity unlock = later.next(8000);
        assertTrue(unlock instanceof LoginActivity);
        assertTrue(((LoginActivity) unlock).getTopFragment() instanceof PatternFragment);
        View lock = unlock.findViewById(R.id.pattern_view);
        // A different path is refused and a tip text appears.
        draw(lock, 0, 3, 6, 7, 8);
        assertTrue(((TextView) unlock.findViewById(R.id.tv_lock_tip)).getText().length() > 0);
        // The condition never holds, so this call only lets up to one second pass before the next
        // drawing.
        Phone.waitFor(1000, () -> false);
        draw(lock, 0, 1, 2, 5, 8);
        assertTrue(later.next(8000) instanceof HomeActivity);

        // wrong drawings count on across starts: four, a restart, then the fifth
        Phone again = new Phone();
        again.launch();
        View relock = again.next(8000).findViewById(R.id.pattern_view);
        for (int i = 0; i < 4; i++) {
            draw(relock, 0, 3, 6, 7, 8);
            Phone.waitFor(1000, () -> false);
        }
        Phone last = new Phone();
        last.launch();
        draw(last.next(8000).findViewById(R.id.pattern_view), 0, 3, 6, 7, 8);
        // Compared with the string resource rather than with fixed text.
        assertEquals(unlock.getString(R.string.login_lock_too_many_failures), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceNoticesOnTheLoginPage() {
        // Stores an account and a device status of 2 before launch. The page then shows the
        // forbidden-system notice and leaves the account field empty. It also removes the status,
        // so getInt returns its default of -1.
        SPConfig.putString("sp_login_account", "zhangsan");
        SPConfig.putInt("sp_device_status", 2);
        phone.launch();
        Activity page = phone.next(8000);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog);
        assertEquals(page.getString(R.string.base_system_type_forbidden),
                ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("", ((EditText) page.findViewById(R.id.et_account)).getText().toString());
        assertEquals(-1, SPConfig.getInt("sp_device_status", -1));
    }

    @Test
    public void forbiddenDeviceIsRefusedAtLogin() {
        // No consent page is reached: the refusal comes back as a TipDialog with the same
        // forbidden-system text, so the test polls for the dialog.
        phone.launch();
        Activity page = phone.next(8000);
        ((EditText) page.findViewById(R.id.et_account)).setText("wangwu");
        ((EditText) page.findViewById(R.id.et_password)).setText("Wangwu#2024");
        page.findViewById(R.id.btn_login).performClick();
        assertTrue(Phone.waitFor(8000, () -> ShadowDialog.getLatestDialog() instanceof TipDialog));
        assertEquals(page.getString(R.string.base_system_type_forbidden),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }
}
