/*
 * Drives the app's me tab, profile, company and settings screens under Robolectric on a tall
 * w400dp-h1600dp screen. Each test goes through the real launch and password login screens first.
 * The helpers form a chain: me logs in and stores home, meTab switches to tab 3 and waits for the
 * card, profile opens the profile screen, and edit screens hand their result back through save or
 * phone.returnResult. Results are checked in views, toasts and SPConfig, and sometimes by a second
 * Phone that launches the app again and reads the same data back.
 */
package com.zennomex.hippius;

import static com.zennomex.hippius.ContactsTest.tab;
import static com.zennomex.hippius.Phone.choose;
import static com.zennomex.hippius.Phone.click;
import static com.zennomex.hippius.Phone.fragment;
import static com.zennomex.hippius.Phone.row;
import static com.zennomex.hippius.Phone.shows;
import static com.zennomex.hippius.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.client.android.QRCodeUtil;
import com.lorreno.contact.ImagePikerView;
import com.lorreno.contact.R;
import com.lorreno.contact.activity.AboutActivity;
import com.lorreno.contact.activity.BackGroundImageSetActivity;
import com.lorreno.contact.activity.BindPhoneActivity;
import com.lorreno.contact.activity.MasterTenantSetActivity;
import com.lorreno.contact.activity.MineActivity;
import com.lorreno.contact.activity.MyQRCodeActivity;
import com.lorreno.contact.activity.RegionSelectActivity;
import com.lorreno.contact.activity.SettingActivity;
import com.lorreno.contact.activity.TenantUserActivity;
import com.lorreno.contact.activity.ValueUpdateActivity;
import com.lorreno.contact.fragment.CheckCodeFragment;
import com.lorreno.contact.fragment.MineFragment;
import com.lorreno.message.activity.CollectionListActivity;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UserInfoEvent;
import com.zennomex.catllogin.LoginActivity;
import com.zennomex.catllogin.lock.PatternFragment;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import standin.StandInServer;

/**
 * The me and settings screens, from the app's start through a password login to the me tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MeTest {

    /**
     * Shared by every helper that opens a screen; each screen a step starts is taken in order with
     * phone.next, so steps must run in the order the app opens them.
     */
    @Rule
    public final Phone phone = new Phone();
    /**
     * Set only by me, so settings and the taps on home work only after me has run in the same
     * test.
     */
    private HomeActivity home;

    @Before
    public void standIn() {
        // Started if needed and then reset before every test, so an edit made by one test, such as
        // a new nickname or main company, is not what the next test starts from.
        StandInServer.ensureStarted();
        StandInServer.reset();
        // Set before launch so the start-up path can go straight on to login.
        SPConfig.putBoolean("sp_guide_shown", true);
    }

    /** Logs in through the real screens (consent given, lock offer skipped) and opens the me tab. */
    private MineFragment me(String account, String password, String name) {
        // Launch comes first because login works on the screens that the launch puts up.
        phone.launch();
        home = phone.login(account, password);
        return meTab(home, name);
    }

    private static MineFragment meTab(HomeActivity home, String name) {
        // Selects tab 3 on the given home, which can be the first login's home or one from a later
        // launch.
        tab(home, 3);
        MineFragment me = fragment(home, MineFragment.class);
        // Waits up to 8000 ms for both the Settings entry and the expected name, since the card
        // fills in after the server answers; a wrong name times out and fails here rather than at
        // a later assertEquals.
        assertTrue(Phone.waitFor(8000, () -> shows(home, "Settings") && name.equals(text(me.getView(), R.id.catl_tv_name))));
        return me;
    }

    private static String text(View root, int id) {
        // Casts without a check, so the id must belong to a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MineActivity profile(MineFragment me, Phone phone) {
        // The business card on the me tab is what leads to the profile screen; the screen is taken
        // from the given Phone, so a later launch can pass its own.
        click(me.getView().findViewById(R.id.catl_card_business));
        return (MineActivity) phone.next(8000);
    }

    /** A new start of the app on this phone, straight to the profile screen, read from the server. */
    private static void swipeUp(View wheel, int rows) {
        // The wheel is taken as five rows high, and a press at (rows + 1) rows dragged up to row 1
        // moves it by exactly rows rows: a 500 px wheel gives 100 px rows, and rows = 30 presses
        // at 3100 and moves to 100, a drag of 3000 px.
        float row = wheel.getHeight() / 5f;
        // Every event uses time 0 and x 10, and only the y values carry the drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, (rows + 1) * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, row, 0));
    }

    private MineActivity profileAfterRestart(String name) {
        // A new Phone with no login call; reaching HomeActivity straight away depends on the
        // session kept from the first login, and the profile it opens shows what the server
        // returned.
        Phone later = new Phone();
        later.launch();
        return profile(meTab((HomeActivity) later.next(8000), name), later);
    }

    private SettingActivity settings() {
        // Uses the home stored by me.
        tap(home, "Settings");
        return (SettingActivity) phone.next(8000);
    }

    /** Saves a value screen through its header and waits for it to hand its result back. */
    private void save(Activity screen) {
        // Save sits in the screen's header.
        tap(screen, "Save");
        // The latest toast is the failure message, so a save the app refuses reports its reason
        // instead of a bare false.
        assertTrue(ShadowToast.getTextOfLatestToast(), Phone.waitFor(8000, screen::isFinishing));
        // Passes the finished screen's result back to the screen below it, which updates only
        // after this call.
        phone.returnResult(screen);
    }

    private static boolean toasted(String text) {
        // Polls because the toast shows only after the server replies; false after 8000 ms if the
        // text never appears.
        return Phone.waitFor(8000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void meTabShowsMyCardAndOpensItsEntries() {
        // The card shows this account's company and position, and the QR code icon must be visible
        // because a later test opens it.
        MineFragment me = me("zhangsan", "Hippius@2024", "Zhang San");
        assertEquals("Zennomex Group", text(me.getView(), R.id.catl_tv_company));
        assertEquals("Software Engineer", text(me.getView(), R.id.catl_tv_position));
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.catl_iv_qrcode).getVisibility());
        // Each entry is checked by the type of the screen it starts; App manager lives in a module
        // this test does not import, so its class is compared by name.
        tap(home, "About");
        AboutActivity about = (AboutActivity) phone.next(8000);
        assertTrue(shows(about, "Version 5.2.13"));
        tap(about, "Privacy Policy");
        assertTrue(phone.next(8000) instanceof ProtocolActivity);
        tap(home, "My collection");
        assertTrue(phone.next(8000) instanceof CollectionListActivity);
        tap(home, "App manager");
        assertEquals("com.lorreno.application.activity.DownloadActivity", phone.next(8000).getClass().getName());
    }

    @Test
    public void profileEditsReachTheServerAndTheMeTab() {
        MineFragment me = me("zhangsan", "Hippius@2024", "Zhang San");
        MineActivity profile = profile(me, phone);
        click(profile.findViewById(R.id.catl_rlt_nick_name));
        ValueUpdateActivity nickname = (ValueUpdateActivity) phone.next(8000);
        ((EditText) nickname.findViewById(R.id.catl_edt_update_value)).setText("Sam Zhang");
        save(nickname);
        assertTrue(shows(profile, "Sam Zhang"));
        // gender on its wheel: a swipe up by one row is the second choice
        click(profile.findViewById(R.id.catl_rlt_gender));
        // pv is the wheel inside the gender dialog.
        View wheel = ShadowDialog.getLatestDialog().findViewById(com.zennomex.baselibrary.R.id.pv);
        // Same drag as swipeUp with rows = 1, written out: press at row 2, move to row 1, which
        // moves the wheel from the first to the second choice.
        float row = wheel.getHeight() / 5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, row, 0));
        choose("OK");
        assertTrue(Phone.waitFor(8000, () -> shows(profile, "Female")));
        // birthday 1990-05-01 moved to the 31st, then to June, which has 30 days
        click(profile.findViewById(R.id.catl_rlt_birthday));
        // The date dialog's content has the wheel group as its second child, with the month wheel
        // at index 1 and the day wheel at index 2.
        ViewGroup date = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) date.getChildAt(1);
        // The day moves 30 rows, from 1 to 31; the month then moves from 5 to 6, and since June
        // has only 30 days the day settles at 30, giving 1990-06-30.
        swipeUp(wheels.getChildAt(2), 30);
        swipeUp(wheels.getChildAt(1), 1);
        choose("OK");
        assertTrue(Phone.waitFor(8000, () -> shows(profile, "1990-06-30")));
        click(profile.findViewById(R.id.catl_rlt_region));
        // Region picking is two levels: country, then city, and each level loads before it can be
        // tapped.
        RegionSelectActivity region = (RegionSelectActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(region, "Japan")));
        tap(region, "Japan");
        assertTrue(Phone.waitFor(8000, () -> shows(region, "Tokyo")));
        tap(region, "Tokyo");
        assertTrue(Phone.waitFor(8000, region::isFinishing));
        phone.returnResult(region);
        // Stored and shown as country and city joined by a bar.
        assertTrue(shows(profile, "Japan|Tokyo"));
        // Leaving the profile and returning its result is what makes the me tab show the new
        // nickname.
        profile.onBackPressed();
        phone.returnResult(profile);
        assertEquals("Sam Zhang", text(me.getView(), R.id.catl_tv_name));
        // A new launch reads gender and region back from the server, which shows they were saved
        // there and not only on screen.
        MineActivity reread = profileAfterRestart("Sam Zhang");
        assertTrue(shows(reread, "Female") && shows(reread, "Japan|Tokyo"));
    }

    @Test
    public void phoneChangeNeedsTheSmsCodeOfAnUnusedNumber() {
        MineActivity profile = profile(me("zhangsan", "Hippius@2024", "Zhang San"), phone);
        click(profile.findViewById(R.id.catl_rlt_phone));
        ValueUpdateActivity change = (ValueUpdateActivity) phone.next(8000);
        EditText number = change.findViewById(R.id.edt_phone);
        // A number already held by another account is refused before any code is sent.
        number.setText("13800000002");
        click(change.findViewById(R.id.tv_get_code));
        assertTrue(toasted("This phone number is used by another account"));
        number.setText("13900000009");
        click(change.findViewById(R.id.tv_get_code));
        // The toast masks the middle digits of the number.
        assertTrue(toasted("A code was sent to 139****0009"));
        ((EditText) change.findViewById(R.id.edt_code)).setText("000000");
        tap(change, "Save");
        // A made-up code is refused by the server.
        assertTrue(toasted("The SMS code is wrong or has expired"));
        ((EditText) change.findViewById(R.id.edt_code)).setText(StandInServer.lastSmsCode("13900000009"));
        // the code belongs to the number it was sent to
        number.setText("13900000008");
        tap(change, "Save");
        // Changing the number after the code was sent makes the screen ask for a new code, even
        // though the code field is filled.
        assertTrue(toasted("Get a verification code first"));
        number.setText("13900000009");
        // With the number put back, the same code is accepted and the screen finishes.
        save(change);
        assertTrue(shows(profile, "13900000009"));
    }

    @Test
    public void mainCompanyMovesAndTheContactsTabFollows() {
        MineFragment me = me("zhangsan", "Hippius@2024", "Zhang San");
        MineActivity profile = profile(me, phone);
        click(profile.findViewById(R.id.catl_tv_master_tenant_set));
        MasterTenantSetActivity master = (MasterTenantSetActivity) phone.next(8000);
        // Picking a company the account has joined finishes the screen.
        tap(master, "Lorreno Trading");
        assertTrue(Phone.waitFor(8000, master::isFinishing));
        phone.returnResult(master);
        profile.onBackPressed();
        phone.returnResult(profile);
        assertEquals("Lorreno Trading", text(me.getView(), R.id.catl_tv_company));
        // The card now shows the position held in the new main company.
        assertEquals("Consultant", text(me.getView(), R.id.catl_tv_position));
        tab(home, 1);
        // The contacts tab shows the new company's departments and no longer the old one's.
        assertTrue(Phone.waitFor(8000, () -> shows(home, "Sales-East")));
        assertFalse(shows(home, "R&D Center-Mobile Team"));
        // the app starts again after the change
        Phone later = new Phone();
        later.launch();
        assertEquals("Lorreno Trading", text(meTab((HomeActivity) later.next(8000), "Zhang San").getView(), R.id.catl_tv_company));
    }

    @Test
    public void joiningACompanyRestartsHomeWithIt() {
        // This account logs in to a tab that lists departments of its company but offers no other
        // companies yet.
        me("zhouba", "Zhouba#2024", "Zhou Ba");
        tab(home, 1);
        assertTrue(Phone.waitFor(8000, () -> shows(home, "Product")));
        assertFalse(shows(home, "Other companies"));
        MineActivity profile = profile(meTab(home, "Zhou Ba"), phone);
        // The company row leads to the account's record in that company.
        tap(profile, "Lorreno Trading");
        TenantUserActivity record = (TenantUserActivity) phone.next(8000);
        View join = record.findViewById(R.id.catl_tv_join_tenant);
        // The join action is visible only while the account has not joined this company.
        assertEquals(View.VISIBLE, join.getVisibility());
        click(join);
        // Joining restarts the home screen, and the new home lists other companies.
        Activity restarted = phone.next(8000);
        assertTrue(String.valueOf(restarted), restarted instanceof HomeActivity);
        tab((HomeActivity) restarted, 1);
        assertTrue(Phone.waitFor(8000, () -> shows(restarted, "Other companies")));
        // home shows the records kept from the last start first, then the server's
        AtomicBoolean joined = new AtomicBoolean();
        // Sticky registration hands over the last event at once and any later ones; the flag is
        // set only when some event lists the joined company with haveJoin "Y", so an event from
        // the older stored records does not end the wait.
        Disposable records = RxBus.get().registerSticky(UserInfoEvent.class, AndroidSchedulers.mainThread(),
                e -> joined.set(e.getTenantUserInfos() != null && e.getTenantUserInfos().stream()
                        .anyMatch(t -> "Lorreno Trading".equals(t.getTenantName()) && "Y".equals(t.getHaveJoin()))));
        assertTrue(Phone.waitFor(8000, joined::get));
        // Disposed so the listener does not outlive the test.
        records.dispose();
        tap(profile(meTab((HomeActivity) restarted, "Zhou Ba"), phone), "Lorreno Trading");
        // After the join, the same record no longer shows the join action.
        assertEquals(View.GONE, phone.next(8000).findViewById(R.id.catl_tv_join_tenant).getVisibility());
    }

    @Test
    public void recordFieldsAreEditedByTheirKind() {
        MineActivity profile = profile(me("zhangsan", "Hippius@2024", "Zhang San"), phone);
        tap(profile, "Zennomex Group");
        TenantUserActivity record = (TenantUserActivity) phone.next(8000);
        // Tapping a field of the choice kind opens a dialog of choices, and picking one saves it
        // at once.
        tap(record, "Medium");
        assertTrue(Phone.waitFor(8000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        choose("Large");
        assertTrue(toasted("Saved"));
        assertTrue(shows(record, "Large"));
        // a field the company keeps fixed does not react
        tap(record, "Blue");
        // Waits only 500 ms, since nothing is expected to open; any screen started within that
        // time fails the test.
        assertTrue(phone.next(500) == null);
    }

    @Test
    public void aCompanyNotJoinedCannotBecomeTheMainOne() {
        MineActivity profile = profile(me("zhouba", "Zhouba#2024", "Zhou Ba"), phone);
        click(profile.findViewById(R.id.catl_tv_master_tenant_set));
        MasterTenantSetActivity master = (MasterTenantSetActivity) phone.next(8000);
        tap(master, "Lorreno Trading");
        // A company this account has not joined is refused with a toast.
        assertTrue(toasted("Could not change the setting"));
        // Always waits the full 500 ms, giving the screen time to finish if it wrongly would.
        Phone.waitFor(500, () -> false);
        assertFalse(master.isFinishing());
        View main = row(master.getWindow().getDecorView(), "Zennomex Group");
        // The current main company keeps its check mark.
        assertTrue(((CheckBox) main.findViewById(R.id.catl_ckb)).isChecked());
    }

    @Test
    public void cardBackgroundAndQrCodes() {
        MineFragment me = me("zhangsan", "Hippius@2024", "Zhang San");
        MineActivity profile = profile(me, phone);
        // iv_right is the profile header's right button, which opens the background picker.
        click(profile.findViewById(com.zennomex.baselibrary.R.id.iv_right));
        BackGroundImageSetActivity backgrounds = (BackGroundImageSetActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(backgrounds, "Ocean")));
        View ocean = row(backgrounds.getWindow().getDecorView(), "Ocean");
        while (!(ocean instanceof ImagePikerView)) ocean = ((ViewGroup) ocean).getChildAt(0);
        // A single ACTION_UP at 0,0 is enough to select the picture.
        ocean.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        tap(backgrounds, "Save");
        assertTrue(Phone.waitFor(8000, backgrounds::isFinishing));
        // the card is light on the dark "Ocean" background
        assertEquals(0xFFFFFFFF, ((TextView) me.getView().findViewById(R.id.catl_tv_name)).getCurrentTextColor());
        // Closes the profile so the next click goes to the me tab's QR code.
        profile.finish();

        click(me.getView().findViewById(R.id.catl_iv_qrcode));
        MyQRCodeActivity codes = (MyQRCodeActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(codes, "Calling card") && shows(codes, "Badge")));
        ImageView qr = codes.findViewById(R.id.catl_iv_qrcode);
        // The QR code image is set later, so the test waits for a bitmap before decoding.
        assertTrue(Phone.waitFor(8000, () -> qr.getDrawable() instanceof BitmapDrawable));
        String content = QRCodeUtil.syncDecodeQRCode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // The decoded text is a vCard with the name and phone number, shown in the message if it
        // fails.
        assertTrue(content, content.contains("FN:Zhang San") && content.contains("TEL:13800000001"));
    }

    @Test
    public void languageIsKeptAndHomeRestartsInIt() {
        me("zhangsan", "Hippius@2024", "Zhang San");
        SettingActivity settings = settings();
        // Starts in English.
        assertTrue(shows(settings, "English"));
        click(settings.findViewById(R.id.catl_rlt_language));
        click(settings.findViewById(R.id.catl_rlt_zh));
        // The choice is stored under sp_lang before home restarts, so it is kept for the next
        // start.
        assertEquals("zh_CN", SPConfig.getString("sp_lang", null));
        Activity restarted = phone.next(8000);
        assertTrue(String.valueOf(restarted), restarted instanceof HomeActivity);
        // The restarted home uses Simplified Chinese resources, and the me tab's Settings entry
        // then reads in Chinese.
        assertEquals(Locale.SIMPLIFIED_CHINESE, restarted.getResources().getConfiguration().getLocales().get(0));
        tab((HomeActivity) restarted, 3);
        assertTrue(Phone.waitFor(8000, () -> shows(restarted, "设置")));
    }

    @Test
    public void securityOffersThePatternLockAndLogoutEndsTheSession() {
        me("zhangsan", "Hippius@2024", "Zhang San");
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.catl_rlt_safe));
        // Turning on the pattern switch opens the pattern fragment; back leaves it without setting
        // a pattern.
        click(settings.findViewById(R.id.catl_switch_pattern));
        assertTrue(Phone.waitFor(8000, () -> settings.getTopFragment() instanceof PatternFragment));
        settings.onBackPressed();
        click(settings.findViewById(R.id.catl_ll_logout));
        assertTrue(phone.next(8000) instanceof LoginActivity);
        // Logout clears the stored access token and returns to login.
        assertEquals("", SPConfig.getString("access_token", ""));
    }

    @Test
    public void phoneIsReboundAfterThePasswordTheSumAndTheSmsCode() throws Exception {
        // Makes the server ask for an image code along with the SMS request.
        StandInServer.changeApp("needSmsImageCaptcha", "true");
        me("zhangsan", "Hippius@2024", "Zhang San");
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.catl_rlt_safe));
        click(settings.findViewById(R.id.catl_rlt_bind_phone));
        BindPhoneActivity bind = (BindPhoneActivity) phone.next(8000);
        // The current number is shown in groups of three and four digits.
        assertTrue(shows(bind, "138 0000 0001"));
        click(bind.findViewById(R.id.catl_tv_check_account));
        click(bind.findViewById(R.id.catl_tv_next));
        // Next without a password stops at once with a toast, so no wait is needed.
        assertEquals("Enter your password", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.catl_edt_password)).setText("Hippius@2024");
        click(bind.findViewById(R.id.catl_tv_next));
        assertTrue(Phone.waitFor(8000, () -> bind.getTopFragment() instanceof CheckCodeFragment));
        ((EditText) bind.findViewById(R.id.catl_edt_new_phone)).setText("13900000009");
        EditText code = bind.findViewById(R.id.catl_edt_code);
        code.setText("123456");
        click(bind.findViewById(R.id.catl_tv_bind_now));
        // Binding before asking for a code is refused on the spot.
        assertEquals("Get a verification code first", ShadowToast.getTextOfLatestToast());
        // the sum is drawn in a picture; the test reads it where the screen keeps it
        java.lang.reflect.Field sum = CheckCodeFragment.class.getDeclaredField("countResult");
        sum.setAccessible(true);
        EditText answer = bind.findViewById(R.id.rt_result);
        // One more than the sum is a wrong answer and must be refused with the toast checked
        // below.
        answer.setText(String.valueOf(sum.getInt(bind.getTopFragment()) + 1));
        click(bind.findViewById(R.id.catl_tv_get_code));
        assertEquals("双因子校验失败", ShadowToast.getTextOfLatestToast());
        answer.setText(String.valueOf(sum.getInt(bind.getTopFragment())));
        // With the right sum the app opens the image-code dialog.
        click(bind.findViewById(R.id.catl_tv_get_code));
        // the image code goes with the SMS request
        Dialog dialog = ShadowDialog.getLatestDialog();
        // captchaKey is set once the dialog has loaded its image, and the server gives back the
        // code for that key.
        assertTrue(Phone.waitFor(8000, () -> ReflectionHelpers.getField(dialog, "captchaKey") != null));
        String image = StandInServer.captchaCode(ReflectionHelpers.getField(dialog, "captchaKey"));
        int[] boxes = {R.id.edt_code0, R.id.edt_code1, R.id.edt_code2, R.id.edt_code3};
        // One character in each of four boxes, so the code must be at least four characters long.
        for (int i = 0; i < 4; i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText(image.substring(i, i + 1));
        }
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(toasted("A code was sent to 139****0009"));
        code.setText("000000");
        click(bind.findViewById(R.id.catl_tv_bind_now));
        assertTrue(toasted("The SMS code is wrong or has expired"));
        // Only the code the server sent to the new number binds it; the screen finishes and its
        // result goes back through settings.
        code.setText(StandInServer.lastSmsCode("13900000009"));
        click(bind.findViewById(R.id.catl_tv_bind_now));
        assertTrue(Phone.waitFor(8000, bind::isFinishing));
        phone.returnResult(bind);
        settings.onBackPressed();
        phone.returnResult(settings);
        // A fresh launch shows the new number on the profile, read from the server.
        assertTrue(shows(profileAfterRestart("Zhang San"), "13900000009"));
    }
}
