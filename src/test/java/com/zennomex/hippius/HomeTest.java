/*
 * Exercises the home screen end to end under Robolectric against StandInServer's seeded data.
 * home() launches the app, or starts it with an intent, and logs in through the real screens. Each
 * test then drives the tabs, dialogs, notifications, deep links or the authorization screen. The
 * tab helpers read each TabLayout custom view: tv_tab for the title and colour, and a BadgeView
 * beside iv_faker for the count. Server state such as a published version or app flags is changed
 * before the login so the app reads it on start, and Phone.waitFor polls for everything that loads
 * asynchronously.
 */
package com.zennomex.hippius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorreno.application.fragment.ApplicationAFragment;
import com.lorreno.contact.activity.MasterTenantSetActivity;
import com.lorreno.contact.activity.MineActivity;
import com.lorreno.contact.fragment.ContactFragment;
import com.lorreno.contact.fragment.MineFragment;
import com.lorreno.message.fragment.MessageFragment;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.NotificationActivity;
import com.zennomex.baselibrary.activity.PendingActivity;
import com.zennomex.baselibrary.activity.ThirdAuthorizationActivity;
import com.zennomex.baselibrary.bean.Option;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TAdsInfo;
import com.zennomex.baselibrary.widget.BadgeView;
import com.zennomex.baselibrary.widget.Image2Dialog;
import com.zennomex.hippius.activity.SplashActivity;
import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.mainlibrary.service.SplashDownloadService;
import com.zennomex.mainlibrary.activity.TextMsgInfoActivity;
import com.zennomex.webview.WebActivity;
import com.zennomex.webview.WebActivity2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import standin.StandInServer;

/**
 * The home screen, from the start of the app and a password login of zhangsan.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final Phone phone = new Phone();

    @Before
    public void standIn() {
        StandInServer.ensureStarted();
        StandInServer.reset();
        // Stored so the app treats its guide as already seen.
        SPConfig.putBoolean("sp_guide_shown", true);
    }

    /**
     * Starts the app (from the launcher, or by the intent given) and logs zhangsan in through the
     * real screens, consent given and the lock offer skipped: the home screen.
     */
    private HomeActivity home(Intent entry) {
        // A null entry means a start from the launcher.
        if (entry == null) phone.launch(); else phone.start(entry);
        return phone.login("zhangsan", "Hippius@2024");
    }

    /** Home once the message tab has counted the unread messages (18 in the seed). */
    private static HomeActivity counted(HomeActivity home) {
        // Polls because the count comes from the server after home shows; tab 0 is the message
        // tab.
        assertTrue(Phone.waitFor(8000, () -> "18".equals(badge(tabs(home), 0))));
        return home;
    }

    private static TabLayout tabs(Activity home) {
        return home.findViewById(R.id.tb_navigation);
    }

    private static ViewPager pager(Activity home) {
        return home.findViewById(R.id.viewpager);
    }

    private static void tap(Activity home, int tab) {
        ((View) tabs(home).getTabAt(tab).getCustomView().getParent()).performClick();
        Phone.idle();
    }

    private static boolean selected(Activity home, int tab) {
        // The selected flag is read from the custom view the tab marks.
        return tabs(home).getTabAt(tab).getCustomView().isSelected();
    }

    /** The count shown on a tab, "" when none: the badge sits beside the tab's iv_faker. */
    private static String badge(TabLayout tabs, int tab) {
        ViewGroup frame = (ViewGroup) tabs.getTabAt(tab).getCustomView().findViewById(R.id.iv_faker).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            // Only a visible BadgeView counts, so a hidden badge reads the same as none: "".
            if (child instanceof BadgeView && child.getVisibility() == View.VISIBLE) return ((BadgeView) child).getText().toString();
        }
        return "";
    }

    private static int selectedColor(Activity home, int tab) {
        TextView title = tabs(home).getTabAt(tab).getCustomView().findViewById(R.id.tv_tab);
        // Reads the selected-state colour from the title's ColorStateList, falling back to 0, so a
        // tab's theme colour can be checked while it is not selected.
        return title.getTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---- home tabs

    @Test
    public void homeTabsFromConfigWithBadgesAndBack() {
        HomeActivity home = counted(home(null));
        TabLayout tabs = tabs(home);
        ViewPager pager = pager(home);
        String[] titles = {"Messages", "Contacts", "Apps", "Me"};
        Class<?>[] pages = {MessageFragment.class, ContactFragment.class, ApplicationAFragment.class, MineFragment.class};
        assertEquals(4, tabs.getTabCount());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>",
            // which finds the fragment at each position.
            Object page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            assertTrue(String.valueOf(page), pages[i].isInstance(page));
        }
        // the home page of the configuration is the first; the installed version is the newest
        assertEquals(0, pager.getCurrentItem());
        assertTrue(selected(home, 0));
        assertFalse(ShadowDialog.getLatestDialog() instanceof Image2Dialog);

        tap(home, 3);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(selected(home, 3));
        assertFalse(selected(home, 0));
        assertEquals("18", badge(tabs, 0));
        assertEquals("", badge(tabs, 3));

        // back leaves home; no other launcher icon was asked for, so the process stays
        home.onBackPressed();
        Phone.idle();
        // Back must finish home itself.
        assertTrue(home.isFinishing());
        assertEquals(-1, SPConfig.getInt("sp_current_icon", -1));
    }

    @Test
    public void organisationThemeRecoloursTheTabsAndGoesWithIt() {
        HomeActivity home = home(null);
        // The app's own selected colour, to compare against once the theme is dropped.
        int plain = ContextCompat.getColorStateList(home, R.color.main_tab_text_color)
                .getColorForState(new int[]{android.R.attr.state_selected}, 0);
        // Switching to the apps tab leaves tab 0 unselected; selectedColor still reads the
        // selected state from its colour list.
        tap(home, 2);
        assertEquals(plain, selectedColor(home, 0));
        chooseOrganisation(home, 1);     // Lorreno Trading has a theme
        // The organisation at position 1 carries this colour; every tab's selected colour must
        // follow, not just the first.
        assertTrue(Phone.waitFor(8000, () -> selectedColor(home, 0) == Color.parseColor("#C8102E")));
        for (int i = 1; i < 4; i++) assertEquals(Color.parseColor("#C8102E"), selectedColor(home, i));
        chooseOrganisation(home, 0);     // Zennomex Group has none: the app's own colours again
        assertTrue(Phone.waitFor(8000, () -> selectedColor(home, 0) == plain));
        for (int i = 1; i < 4; i++) assertEquals(plain, selectedColor(home, i));
    }

    private static void chooseOrganisation(Activity home, int position) {
        // Kept to recognise the new popup by identity.
        PopupWindow before = shadowOf(Phone.app()).getLatestPopupWindow();
        // the list opens once the apps tab knows the organisations
        assertTrue(Phone.waitFor(8000, () -> {
            // Clicked again on each poll because a click before the organisations are known opens
            // nothing.
            home.findViewById(R.id.catl_rlt_org_name).performClick();
            return shadowOf(Phone.app()).getLatestPopupWindow() != before;
        }));
        ListView organisations = shadowOf(Phone.app()).getLatestPopupWindow().getContentView().findViewById(R.id.catl_lsv_org);
        // Clicks the row at position with a null view, passing the position as the id too.
        organisations.performItemClick(null, position, position);
        Phone.idle();
    }

    // ---- update check

    @Test
    public void forcedUpdatePromptBlocksHome() {
        // Published as forced before the login, so the first check after it finds it.
        StandInServer.publishAppVersion("5.3.0", true);
        HomeActivity home = home(null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(prompt), prompt instanceof Image2Dialog);
        // The title is the forced-update text, a space, V and the version.
        assertEquals(home.getString(R.string.base_find_force_version) + " V5.3.0", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        // it cannot be put away: back keeps it, no close mark; its other button ends the app (not pressed here)
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
        assertEquals(View.GONE, prompt.findViewById(R.id.iv_cancel).getVisibility());
        assertEquals(home.getString(R.string.base_exit_app), ((TextView) prompt.findViewById(R.id.tv_cancel)).getText().toString());

        // The OK button starts a VIEW intent on the APK address built from the version, and the
        // forced prompt stays up.
        prompt.findViewById(R.id.rlt_ok_btn).performClick();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://files.example:9443/hfle/files/hipsam/workapp-5.3.0.apk", download.getDataString());
        assertTrue(prompt.isShowing());
    }

    @Test
    public void updatePublishedAfterTheLoginIsPromptedAtTheNextStart() {
        home(null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof Image2Dialog);
        // Published after this login, so only a later start can see it.
        StandInServer.publishAppVersion("5.3.0", true);
        Phone later = new Phone();
        // The second launch goes straight to home without a login, and the check there brings up
        // the prompt.
        later.launch();
        HomeActivity home = (HomeActivity) later.next(8000);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(prompt), prompt instanceof Image2Dialog);
        assertEquals(home.getString(R.string.base_find_force_version) + " V5.3.0", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void optionalUpdateAndTheScreenshotAndWatermarkFlags() {
        StandInServer.publishAppVersion("5.2.14", false);
        StandInServer.changeApp("forbidScreenShot", "true");
        // The watermark value is itself a JSON string, hence the escaped quotes.
        StandInServer.changeApp("watermark", "\"Y\"");
        HomeActivity home = home(null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(prompt), prompt instanceof Image2Dialog);
        assertEquals(home.getString(R.string.base_find_new_version) + " V5.2.14", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        // The close mark dismisses an optional update.
        prompt.findViewById(R.id.iv_cancel).performClick();
        assertFalse(prompt.isShowing());

        // forbidScreenShot leads to FLAG_SECURE on home's window and Y stored under
        // sp_forbid_screen_shot.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals("Y", SPConfig.getString("sp_forbid_screen_shot", null));
        // the watermark's type and pages are kept for the pages that draw it
        ArrayList<Option> options = Hippius.getConfig("options");
        assertEquals(2, options.size());
    }

    // ---- background loads

    @Test
    public void homeLoadsUserInfoAndRefreshesSplashAds() {
        HomeActivity home = counted(home(null));
        // The tenant list is waited for because it loads after the user info.
        assertTrue(Phone.waitFor(8000, () -> Hippius.getConfig("tenant_user_info") != null));
        assertEquals("Zhang San", ((UserInfo) Hippius.getConfig("user_info")).getNickName());
        assertEquals(2, ((List<?>) Hippius.getConfig("tenant_user_info")).size());
        // The key is sp_user_info followed by the stored user id, so each account keeps its own
        // copy.
        assertTrue(SPConfig.getString("sp_user_info" + SPConfig.getString("sp_userid", ""), "").contains("Zhang San"));
        // Also waited for: home reports the survey for this user to the server.
        assertTrue(Phone.waitFor(8000, () -> StandInServer.surveyed("zhangsan")));

        // a new main company (Me, my card, main company, Lorreno Trading) has home fetch the splash ads
        tap(home, 3);
        home.findViewById(R.id.catl_card_business).performClick();
        Activity mine = phone.next(8000);
        assertTrue(String.valueOf(mine), mine instanceof MineActivity);
        mine.findViewById(R.id.catl_tv_master_tenant_set).performClick();
        Activity master = phone.next(8000);
        assertTrue(String.valueOf(master), master instanceof MasterTenantSetActivity);
        RecyclerView companies = master.findViewById(R.id.catl_rcv_tenants);
        // Position 1 picks a company other than the current main one.
        companies.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the one current splash ad (501) is downloaded (SplashDownloadService) and kept for the next start
        List<TAdsInfo> kept = new ArrayList<>();
        List<android.app.Service> services = new ArrayList<>();
        assertTrue(Phone.waitFor(8000, () -> {
            // Services are gathered on every poll, whichever poll finds SplashDownloadService
            // started, so it can be checked afterwards.
            services.addAll(phone.startServices());
            kept.clear();
            kept.addAll(GreenDaoManager.getInstance().getDaoSession().getTAdsInfoDao().loadAll());
            // Only done once a record exists and its file has bytes; the record alone is not
            // enough.
            return !kept.isEmpty() && new File(kept.get(0).getFileName()).length() > 0;
        }));
        assertEquals(1, kept.size());
        assertEquals("501", kept.get(0).getId());
        // its download done, the service stops
        assertTrue(shadowOf(services.stream().filter(sv -> sv instanceof SplashDownloadService).findFirst().get()).isStoppedBySelf());

        Phone later = new Phone();
        // A fresh launch now shows the stored ad with a skip button.
        Activity splash = later.launch();
        assertTrue(splash instanceof SplashActivity);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_splash_ad).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_skip).getVisibility());
    }

    // ---- opened from outside

    @Test
    public void pushClickOpensTheMessageTab() throws Exception {
        HomeActivity home = counted(home(null));
        tap(home, 2);
        // a notification about the News app and the latest message of Company News (4 unread)
        assertSame(home, tapNotification(new JSONObject().put("menuId", "3001")
                .put("pushExtra", new JSONObject("{\"messageId\":\"70004\",\"groupId\":\"G100\"}"))));
        // Home switches back to the message tab although the apps tab was selected.
        assertEquals(0, pager(home).getCurrentItem());
        assertTrue(selected(home, 0));
        Activity app = phone.next(8000);
        assertTrue(String.valueOf(app), app instanceof WebActivity);
        assertEquals("https://portal.example:9443/sub-app/news/index.html", app.getIntent().getStringExtra(WebActivity2.URL));
        // Company News is read, here and on the server
        assertTrue(Phone.waitFor(8000, () -> "14".equals(badge(tabs(home), 0))));
        assertTrue(StandInServer.messageRead("zhangsan", "70004"));

        // the location notification opens the message tab too
        tap(home, 2);
        // Starts PendingActivity, the screen the location notification opens; it must bring home
        // forward on tab 0.
        phone.start(new Intent(Phone.app(), PendingActivity.class));
        assertSame(home, phone.next(8000));
        assertEquals(0, pager(home).getCurrentItem());
    }

    @Test
    public void deepLinkOpensAnApp() {
        HomeActivity first = counted(home(null));
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(first).contains("News")));   // the apps are known
        Phone later = new Phone();
        // args is JSON, percent-encoded so it survives as one query parameter.
        String args = Uri.encode("{\"messageId\":\"70004\",\"groupId\":\"G100\"}");
        later.start(new Intent(Intent.ACTION_VIEW, Uri.parse("hippius://openapp?menucode=news&args=" + args)));
        // The deep link first brings up home, then the app.
        HomeActivity home = (HomeActivity) later.next(8000);
        Activity app = later.next(8000);
        assertTrue(String.valueOf(app), app instanceof WebActivity);
        assertEquals("https://portal.example:9443/sub-app/news/index.html", app.getIntent().getStringExtra(WebActivity2.URL));
        assertTrue(Phone.waitFor(8000, () -> "14".equals(badge(tabs(home), 0))));
        assertTrue(StandInServer.messageRead("zhangsan", "70004"));

        // a link to a page of the app itself opens its tab
        later.start(new Intent(Intent.ACTION_VIEW, Uri.parse("hippius://openapp?menucode=contact")));
        assertSame(home, later.next(8000));
        assertTrue(Phone.waitFor(3000, () -> pager(home).getCurrentItem() == 1));
    }

    /**
     * Gives each pushed notification its own id: 1, 2, and so on.
     */
    private int notifications;

    /** A notification pushed through JPush to the token the backend holds, tapped: the screen it brings up. */
    private Activity tapNotification(JSONObject extras) {
        // Waits until the app has reported its push registration to the server.
        assertTrue(Phone.waitFor(8000, () -> StandInServer.pushRegistration("zhangsan") != null));
        int id = ++notifications;
        // Element 1 of the registration the server holds is the target given to
        // deliverNotification.
        assertTrue(JPushInterface.deliverNotification(StandInServer.pushRegistration("zhangsan")[1],
                new NotificationMessage(id, "New message", "Tap to read", extras.toString())));
        NotificationManager manager = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Phone.waitFor(8000, () -> shadowOf(manager).getNotification(id) != null));
        // Starting the saved intent of the notification's PendingIntent acts as the tap;
        // NotificationActivity must receive it and forward to the screen next returns.
        Activity tapped = phone.start(shadowOf(shadowOf(manager).getNotification(id).contentIntent).getSavedIntent());
        assertTrue(tapped instanceof NotificationActivity);
        return phone.next(8000);
    }

    private void messageNotification(String kind, String json) throws Exception {
        // Wraps the message under its kind, such as openText or openUrl.
        tapNotification(new JSONObject().put(kind, new JSONObject(json)));
    }

    @Test
    public void textMessageShowsItsContentAndIsMarkedRead() throws Exception {
        HomeActivity home = home(null);
        tap(home, 2);
        // The notification opens the message tab and then the text screen.
        messageNotification("openText", "{\"messageId\":\"70002\",\"messageType\":\"app\",\"groupId\":\"G100\"}");
        assertEquals(0, pager(home).getCurrentItem());
        Activity text = phone.next(8000);
        assertTrue(String.valueOf(text), text instanceof TextMsgInfoActivity);
        // Content loads after the screen opens.
        assertTrue(Phone.waitFor(8000, () -> text(text, R.id.tv_content).length() > 0));
        assertEquals("Payslip ready", text(text, R.id.tv_msg_title));
        assertEquals("2024-06-28 18:00:00", text(text, R.id.tv_time));
        assertEquals("Your June payslip can be viewed in the HR app.", text(text, R.id.tv_content));
        // not to be shared: its text cannot be selected
        assertFalse(((TextView) text.findViewById(R.id.tv_content)).isTextSelectable());
        // read on the server up to this message
        assertTrue(Phone.waitFor(8000, () -> StandInServer.messageRead("zhangsan", "70002")));
        // 70003, the message after this one, stays unread.
        assertFalse(StandInServer.messageRead("zhangsan", "70003"));

        ShadowToast.reset();
        // An id the server does not know still opens the screen, which then shows a toast.
        messageNotification("openText", "{\"messageId\":\"79999\",\"messageType\":\"app\",\"groupId\":\"G100\"}");
        Activity missing = phone.next(8000);
        assertTrue(missing instanceof TextMsgInfoActivity);
        assertTrue(Phone.waitFor(8000, () -> "No such message".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void urlAndRichTextMessagesOpenTheirPages() throws Exception {
        HomeActivity home = home(null);
        messageNotification("openUrl", "{\"messageId\":\"70003\",\"groupId\":\"G100\",\"title\":\"Summer schedule starts\","
                + "\"redirectUrl\":\"https://portal.example:9443/news/week27.html\"}");
        Activity page = phone.next(8000);
        assertTrue(String.valueOf(page), page instanceof WebActivity);
        assertEquals("https://portal.example:9443/news/week27.html", page.getIntent().getStringExtra(WebActivity2.URL));
        // Opening the page also marks 70003 read on the server.
        assertTrue(Phone.waitFor(8000, () -> StandInServer.messageRead("zhangsan", "70003")));

        messageNotification("openRichText", "{\"messageId\":\"70004\",\"groupId\":\"G100\",\"title\":\"Travel policy 2024\","
                + "\"rtMsgUrl\":\"https://portal.example:9443/news/travel-policy.html\"}");
        Activity rich = phone.next(8000);
        assertEquals("https://portal.example:9443/news/travel-policy.html", rich.getIntent().getStringExtra(WebActivity2.URL));
        assertTrue(Phone.waitFor(8000, () -> StandInServer.messageRead("zhangsan", "70004")));

        // without an address nothing opens and the key is used up
        messageNotification("openUrl", "{\"messageId\":\"70003\",\"groupId\":\"G100\"}");
        assertEquals(null, phone.next(1500));
        assertEquals(null, Hippius.getConfig("openUrl"));
    }

    @Test
    public void thirdPartyAuthorizationReturnsACode() {
        // the link comes before any login: it waits for it
        String registered = "https://portal.example:9443/crm/oauth/callback";
        // state contains & and =, so it is encoded; the redirect is encoded as a single parameter.
        // This link arrives before any login.
        home(new Intent(Intent.ACTION_VIEW, Uri.parse("hippius://authorize?client_id=crm-portal&state=" + Uri.encode("s1&x=2") + "&redirectUri="
                + Uri.encode(registered))));
        Activity auth = phone.next(8000);
        assertTrue(String.valueOf(auth), auth instanceof ThirdAuthorizationActivity);
        // Login is enabled only once the client's details are loaded.
        assertTrue(Phone.waitFor(8000, () -> auth.findViewById(R.id.btn_login).isEnabled()));
        assertEquals("CRM Portal", text(auth, R.id.tv_third_name));
        assertEquals("Zhang San", text(auth, R.id.tv_name));
        auth.findViewById(R.id.btn_login).performClick();
        assertTrue(Phone.waitFor(8000, auth::isFinishing));
        Intent back = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, back.getAction());
        // state comes back percent-encoded, so s1&x=2 becomes s1%26x%3D2; the code is lowercase
        // hex; \Q...\E matches the registered address literally.
        assertTrue(back.getDataString(), back.getDataString().matches("\\Q" + registered + "\\E\\?code=[0-9a-f]+&state=s1%26x%3D2"));
        assertEquals("s1&x=2", Uri.parse(back.getDataString()).getQueryParameter("state"));
    }

    @Test
    public void thirdPartyAuthorizationRefusesAnUnknownAppOrAnotherAddress() {
        HomeActivity home = home(null);
        ShadowToast.reset();
        // links while the app runs: home comes forward and opens the screen
        phone.start(new Intent(Intent.ACTION_VIEW, Uri.parse("hippius://authorize?client_id=nobody&redirectUri=x")));
        assertSame(home, phone.next(8000));
        Activity unknown = phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> "Unknown app: nobody".equals(ShadowToast.getTextOfLatestToast())));
        // The login button stays disabled for an unknown client.
        assertFalse(unknown.findViewById(R.id.btn_login).isEnabled());

        phone.start(new Intent(Intent.ACTION_VIEW, Uri.parse("hippius://authorize?client_id=crm-portal&redirectUri="
                + Uri.encode("https://evil.example/steal"))));
        assertSame(home, phone.next(8000));
        Activity other = phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> other.findViewById(R.id.btn_login).isEnabled()));
        other.findViewById(R.id.btn_login).performClick();
        assertTrue(Phone.waitFor(8000, () -> "redirectUri does not match the registered redirectUri".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(other.isFinishing());
    }
}
