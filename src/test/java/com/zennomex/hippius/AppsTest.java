package com.zennomex.hippius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.client.android.CaptureActivity;
import com.lorreno.application.AppProvider;
import com.lorreno.application.R;
import com.lorreno.application.activity.AppDownloadSetActivity;
import com.lorreno.application.activity.AppSearchActivity;
import com.lorreno.application.activity.ApplicationActivity2;
import com.lorreno.application.activity.DownloadActivity;
import com.lorreno.application.widget.ShortcutAppView;
import com.lorreno.message.activity.ScanToLoginActivity;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.webview.WebActivity2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The applications, from the home screen after a password login of zhangsan.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    /**
     * The one Phone rule of each test. Launch, login, next, start, startServices and returnResult
     * all go through it, so started activities and services are tracked per test.
     */
    @Rule
    public final Phone phone = new Phone();

    /**
     * Runs before each test. It starts the server if needed, then resets it so every test begins
     * from the same server data. It also stores the guide flag before any test launches the app.
     */
    @Before
    public void standIn() {
        StandInServer.ensureStarted();
        StandInServer.reset();
        SPConfig.putBoolean("sp_guide_shown", true);
    }

    /**
     * Every test reaches the home screen through this password login with the fixture account. It
     * returns the HomeActivity that login hands back.
     */
    private HomeActivity home() {
        phone.launch();
        return phone.login("zhangsan", "Hippius@2024");
    }

    /**
     * Indexes follow the bottom bar: 2 is apps and 3 is me. The click goes to the parent of the
     * tab's custom view, the tab view itself, so the tab is selected as a tap on it would select
     * it.
     */
    private static void showTab(HomeActivity home, int index) {
        TabLayout tabs = home.findViewById(R.id.tb_navigation);
        click(((View) tabs.getTabAt(index).getCustomView().getParent()));
    }

    /** Taps the Apps tab and waits for the common apps of the user's main organization. */
    private static View appsTab(HomeActivity home) {
        showTab(home, 2);
        View tab = shownPage(home, R.id.viewpager);
        // Both "Payslip" and "More" showing marks the common apps as loaded. A wait that reaches
        // its bound returns false, so the assertion fails the test there.
        assertTrue(wait(() -> shows(tab, "Payslip") && shows(tab, "More")));
        return tab;
    }

    /** The page on screen of a pager of fragments. */
    private static View shownPage(FragmentActivity activity, int pagerId) {
        ViewPager pager = activity.findViewById(pagerId);
        // FragmentPagerAdapter tags each page's fragment "android:switcher:<pager id>:<position>",
        // so the current item names the fragment on screen. For example, a pager showing item 0
        // has its page under "android:switcher:<id>:0".
        String tag = "android:switcher:" + pagerId + ":" + pager.getCurrentItem();
        // The fragment can be added after the pager lays out, so the lookup is polled before
        // getView is read.
        assertTrue(wait(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null));
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Every wait in this class is bounded by 8000 in Phone.waitFor. Callers assert the boolean it
     * returns.
     */
    private static boolean wait(BooleanSupplier condition) {
        return Phone.waitFor(8000, condition);
    }

    /**
     * Depth-first search, in child order, for a TextView whose text equals the given text exactly.
     * A null view, or one that is not VISIBLE, ends its whole branch, so text inside hidden or
     * gone containers is never found. The first match wins.
     */
    private static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** Like find, with lists laid out tall enough for all their rows, as if scrolled to them. */
    private static View findAll(View root, String text) {
        // A RecyclerView binds only the rows that fit its height. When one does not yet show the
        // text, it is measured and laid out at exactly 1080 by 8000 so that more rows get bound.
        if (root instanceof RecyclerView && find(root, text) == null) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getLeft() + 1080, root.getTop() + 8000);
        }
        // Recursing into every child first enlarges nested RecyclerViews as well. The results are
        // dropped because the single find on root afterwards does the search over the now bound
        // rows.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) findAll(((ViewGroup) root).getChildAt(i), text);
        return find(root, text);
    }

    private static void click(View view) {
        view.performClick();
        Phone.idle();   // ButterKnife takes the next tap after the looper has run
    }

    /**
     * The one-element array lets the polled lambda keep the match it found. The assertion message
     * is the text, so a failure names what never appeared.
     */
    private static View waitFind(View root, String text) {
        View[] found = new View[1];
        assertTrue(text, wait(() -> (found[0] = findAll(root, text)) != null));
        return found[0];
    }

    /** The row of a list that shows text. */
    private static View row(View root, String text) {
        // Climbs from the matched text to the view whose parent is the RecyclerView, that is, the
        // whole row. The text must therefore sit inside a RecyclerView.
        View row = waitFind(root, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Taps what shows text: the nearest view that reacts to a tap. */
    private static void tap(View root, String text) {
        // Climbs from the text view, itself included, to the first view with a click listener. A
        // label inside a clickable row therefore taps the row.
        View v = waitFind(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /**
     * Takes the next started activity, waiting up to 8000. It must be a WebActivity2, which a
     * WebActivity also is, and its URL extra must contain urlPart. The failure messages show the
     * activity or the URL.
     */
    private Activity web(String urlPart) {
        Activity web = phone.next(8000);
        assertTrue(String.valueOf(web), web instanceof WebActivity2);
        String url = web.getIntent().getStringExtra(WebActivity2.URL);
        assertTrue(url, url.contains(urlPart));
        return web;
    }

    /**
     * After the key is set, waitFor runs with a condition that is never true, so it waits its full
     * bound of 500 before the results are checked.
     */
    private static void search(Activity search, String key) {
        ((EditText) search.findViewById(R.id.catl_edt_search)).setText(key);
        Phone.waitFor(500, () -> false);
    }

    @Test
    public void appsTabShowsCommonAppsBannersAndOrgSwitch() {
        // The main organization's common apps, its unread count, its banners and ads, then a
        // switch to the second organization.
        View tab = appsTab(home());
        assertTrue(shows(tab, "News") && shows(tab, "Expenses"));
        assertEquals("Zennomex Group", ((TextView) tab.findViewById(R.id.catl_tv_org_name)).getText().toString());
        // the two unread notices of Expenses
        assertTrue(wait(() -> shows(row(tab, "Expenses"), "2")));
        // banners (not the splash ads), the health-week card ad, no banner ad (it ended last year)
        ViewPager banners = (ViewPager) ((ViewGroup) tab.findViewById(R.id.catl_banner)).getChildAt(0);
        // The banner widget's first child is its ViewPager. The adapter can still be null, so it
        // is tested before the count of 2 is polled.
        assertTrue(wait(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2));
        assertTrue(wait(() -> tab.findViewById(R.id.catl_card_ads).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, tab.findViewById(R.id.catl_card_banner_ads).getVisibility());
        // the home page app that runs offline gets its card
        ViewGroup shortcuts = tab.findViewById(R.id.catl_ll_shortcut_container);
        assertTrue(shortcuts.getChildAt(0) instanceof ShortcutAppView);

        // Tapping the organization name opens a popup window. Robolectric's shadow of the
        // application returns the latest popup, and the organization list is read from its
        // content.
        click(tab.findViewById(R.id.catl_rlt_org_name));
        ListView orgs = shadowOf(Phone.app()).getLatestPopupWindow().getContentView().findViewById(R.id.catl_lsv_org);
        assertEquals(2, orgs.getAdapter().getCount());
        assertEquals("Lorreno Trading", ((Organization) orgs.getAdapter().getItem(1)).getCorpName());
        // Selects position 1, the second organization, with id 1. No row view is needed, so null
        // is passed.
        orgs.performItemClick(null, 1, 1);
        // The switch is done once an app of the second organization shows and "News" from the
        // first one is gone.
        assertTrue(wait(() -> shows(tab, "Customers") && !shows(tab, "News")));
        assertEquals("Lorreno Trading", ((TextView) tab.findViewById(R.id.catl_tv_org_name)).getText().toString());
        // Lorreno has no ads: the Zennomex card ad goes with its organization
        assertTrue(wait(() -> tab.findViewById(R.id.catl_card_ads).getVisibility() == View.GONE));
    }

    @Test
    public void bannerOpensItsAppAndTheCardAdItsPage() {
        HomeActivity home = home();
        View tab = appsTab(home);
        assertTrue(wait(() -> tab.findViewById(R.id.catl_card_ads).getVisibility() == View.VISIBLE));
        // The card ad's web page is finished so that the next activity seen comes from the
        // banners.
        click(tab.findViewById(R.id.catl_card_ads));
        web("health-week.html").finish();

        // "Welcome" leads nowhere; "Payslips are online" opens the Payslip app with its page args
        ViewPager banners = (ViewPager) ((ViewGroup) tab.findViewById(R.id.catl_banner)).getChildAt(0);
        // Polls until both banner pages are child views of the pager. Only then can each be
        // clicked.
        assertTrue(wait(() -> banners.getChildCount() == 2));
        // Clicks every banner. Per the comment above, only one of them starts an activity.
        for (int i = 0; i < banners.getChildCount(); i++) banners.getChildAt(i).performClick();
        Activity payslip = web("/sub-app/payslip/index.html");
        // Checks the Payslip page's arguments through the printed extras, which must contain
        // "latest".
        assertTrue(payslip.getIntent().getExtras().toString().contains("latest"));
        // No further activity within 500, so the other banner started nothing.
        assertNull(phone.next(500));
    }

    @Test
    public void openOnlineAppAndOfflineAppAfterItsDownload() throws Exception {
        HomeActivity home = home();
        View tab = appsTab(home);
        // a new app is marked until it is opened
        assertEquals(View.VISIBLE, row(tab, "News").findViewById(R.id.catl_v_mark).getVisibility());
        // An online app opens its web page straight away.
        tap(tab, "News");
        web("https://portal.example:9443/sub-app/news/index.html").finish();
        ApplicationActivity2 all = allApps(tab);
        View grid = shownPage(all, R.id.catl_vp_pager).findViewById(R.id.catl_rcv_apps);
        // Opening cleared the mark of News, while Payslip, not yet opened, keeps its mark.
        assertEquals(View.GONE, row(grid, "News").findViewById(R.id.catl_v_mark).getVisibility());
        assertEquals(View.VISIBLE, row(grid, "Payslip").findViewById(R.id.catl_v_mark).getVisibility());
        all.finish();

        // an offline app is downloaded first, then opens from its unpacked zip
        click(tab.findViewById(R.id.catl_rlt_search));
        AppSearchActivity search = (AppSearchActivity) phone.next(8000);
        search(search, "Leave");
        tap(search.findViewById(R.id.catl_rcv_apps), "Leave");
        // Nothing starts within 300 because the app is not yet downloaded and a dialog asks first.
        assertNull(phone.next(300));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download now");
        // Exactly one service is started: the download that the dialog's button triggers.
        assertEquals(1, phone.startServices().size());
        Activity leave = web("/apps/3002/index.html");
        // The URL extra is a file URI into the unpacked app. The page is read from disk to check
        // the zip's content and version.
        String page = new String(Files.readAllBytes(new File(java.net.URI.create(leave.getIntent().getStringExtra(WebActivity2.URL))).toPath()));
        assertTrue(page, page.contains("<h1>Leave</h1>") && page.contains("Version 1.2.0"));
        leave.finish();
        // installed, it opens at once
        tap(search.findViewById(R.id.catl_rcv_apps), "Leave");
        web("/apps/3002/index.html").finish();
    }

    @Test
    public void deepLinkArgumentsReachAnOfflineAppDownloadedFirst() {
        appsTab(home());
        // The JSON that must reach the offline app unchanged.
        String args = "{\"day\":\"2024-07-05\"}";
        phone.start(new Intent(Intent.ACTION_VIEW, Uri.parse("hippius://openapp?menucode=leave&args=" + Uri.encode(args))));
        // The link is taken by the home screen, which offers the download before opening.
        assertTrue(phone.next(8000) instanceof HomeActivity);
        Phone.choose("Download now");
        assertTrue(wait(() -> phone.startServices().size() > 0));
        // The args come out of the "args_extras" extra exactly as they went into the link.
        assertEquals(args, web("/apps/3002/index.html").getIntent().getStringExtra("args_extras"));
    }

    @Test
    public void appUnderMaintenanceDoesNotOpen() {
        HomeActivity home = home();
        click(appsTab(home).findViewById(R.id.catl_rlt_search));
        AppSearchActivity search = (AppSearchActivity) phone.next(8000);
        search(search, "Training");
        tap(search.findViewById(R.id.catl_rcv_apps), "Training");
        // The latest dialog holds the maintenance notice in place of opening the app.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "This app is under maintenance. Please try again later."));
        // Nothing starts within 500.
        assertNull(phone.next(500));
    }

    @Test
    public void searchShowsHotAppsAndKeepsHistory() {
        HomeActivity home = home();
        View tab = appsTab(home);
        click(tab.findViewById(R.id.catl_rlt_search));
        AppSearchActivity search = (AppSearchActivity) phone.next(8000);
        RecyclerView hot = search.findViewById(R.id.catl_rcv_hot_search);
        // The hot list is polled until it holds its three apps.
        assertTrue(wait(() -> hot.getAdapter().getItemCount() == 3));
        assertTrue(shows(hot, "News") && shows(hot, "Leave") && shows(hot, "Payslip"));
        // The history title stays gone while there is no history yet.
        assertEquals(View.GONE, search.findViewById(R.id.catl_tv_search_history).getVisibility());

        // Tapping a hot app runs a search for it.
        tap(hot, "Payslip");
        assertTrue(wait(() -> shows(search.findViewById(R.id.catl_rcv_apps), "Payslip")));
        // A key that matches nothing hides Payslip and shows the empty view.
        search(search, "zzz");
        assertFalse(shows(search.findViewById(R.id.catl_rcv_apps), "Payslip"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.catl_empty_view).getVisibility());
        // The lowercase key "pay" still finds Payslip.
        search(search, "pay");
        tap(search.findViewById(R.id.catl_rcv_apps), "Payslip");
        web("/sub-app/payslip/index.html").finish();
        search.finish();

        // the next search remembers it, until the history is cleared
        click(tab.findViewById(R.id.catl_rlt_search));
        AppSearchActivity again = (AppSearchActivity) phone.next(8000);
        assertTrue(wait(() -> shows(again.findViewById(R.id.catl_rcv_search_history), "Payslip")));
        // The hot list keeps its three apps next to the history.
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.catl_rcv_hot_search)).getAdapter().getItemCount());
        // The delete control clears the history. The third search screen then shows no history
        // title.
        click(again.findViewById(R.id.catl_tv_delete));
        again.finish();
        click(tab.findViewById(R.id.catl_rlt_search));
        AppSearchActivity third = (AppSearchActivity) phone.next(8000);
        assertEquals(View.GONE, third.findViewById(R.id.catl_tv_search_history).getVisibility());
    }

    /**
     * Taps "More" and expects the all-apps screen, ApplicationActivity2. The activity is printed
     * if another one starts.
     */
    private ApplicationActivity2 allApps(View tab) {
        tap(tab, "More");
        Activity all = phone.next(8000);
        assertTrue(String.valueOf(all), all instanceof ApplicationActivity2);
        return (ApplicationActivity2) all;
    }

    /** Ends editing; the server takes the new list. */
    private static void finishEditing(ApplicationActivity2 all) {
        // Resetting first keeps an older toast from satisfying the wait. The save is done only
        // when the saved-order toast is the latest.
        ShadowToast.reset();
        click(all.findViewById(R.id.catl_tv_finish));
        assertTrue(wait(() -> "The order of your apps has been saved".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void allAppsByCategoryAndEditCommonApps() {
        View tab = appsTab(home());
        ApplicationActivity2 all = allApps(tab);
        View page = shownPage(all, R.id.catl_vp_pager);
        View grid = page.findViewById(R.id.catl_rcv_apps);
        View common = page.findViewById(R.id.catl_rcv_common_app);
        // Polls until the category titles and a grid app show on the page.
        assertTrue(wait(() -> shows(page, "Office") && shows(page, "People") && shows(grid, "Attendance")));
        assertTrue(shows(grid, "Leave") && shows(grid, "Training"));
        // no MDM client on the phone: its mail app is left out
        assertFalse(shows(grid, "Secure mail"));

        // Edit mode: a tap in the grid adds that app to the common apps, and a tap in the common
        // list removes it.
        click(all.findViewById(R.id.catl_iv_edit));
        tap(grid, "Leave");
        assertTrue(wait(() -> shows(common, "Leave")));
        tap(common, "Expenses");
        tap(common, "News");   // pinned by the organization: it stays
        assertTrue(wait(() -> !shows(common, "Expenses") && shows(common, "News")));
        finishEditing(all);
        all.finish();
        // The apps tab shows the saved list once the all-apps screen is closed.
        assertTrue(wait(() -> shows(tab, "Leave") && !shows(tab, "Expenses") && shows(tab, "News")));
    }

    @Test
    public void editThroughSearchKeepsPinnedAppsAndHomePageAppsAreSavedApart() {
        View tab = appsTab(home());
        ApplicationActivity2 all = allApps(tab);
        View page = shownPage(all, R.id.catl_vp_pager);
        View common = page.findViewById(R.id.catl_rcv_common_app);
        assertTrue(wait(() -> shows(common, "News")));
        click(all.findViewById(R.id.catl_iv_edit));
        // In edit mode the page's search bar opens AppSearchActivity, whose rows carry Add and
        // Remove buttons.
        click(page.findViewById(R.id.catl_ll_search));
        AppSearchActivity search = (AppSearchActivity) phone.next(8000);
        search(search, "News");
        // Remove is tapped inside the News row, so the button of that app is hit.
        tap(row(search.findViewById(R.id.catl_rcv_apps), "News"), "Remove");
        search(search, "Training");
        tap(row(search.findViewById(R.id.catl_rcv_apps), "Training"), "Add");
        search.finish();
        // Training was added, and News stays despite its removal.
        assertTrue(wait(() -> shows(common, "Training") && shows(common, "News")));
        finishEditing(all);
        assertTrue(wait(() -> shows(tab, "Training") && shows(tab, "News")));

        // the home page apps: only apps meant for the home page are offered
        ViewGroup shortcuts = tab.findViewById(R.id.catl_ll_shortcut_container);
        // Before the edit, the home page has one shortcut card.
        assertEquals(1, shortcuts.getChildCount());
        TabLayout pages = all.findViewById(R.id.catl_tab_menu);
        // Selecting the second category tab shows another page of the pager.
        pages.getTabAt(1).select();
        View area = shownPage(all, R.id.catl_vp_pager);
        View areaGrid = area.findViewById(R.id.catl_rcv_apps);
        // Only apps meant for the home page are listed there: Attendance is, Leave is not.
        assertTrue(wait(() -> shows(areaGrid, "Attendance") && !shows(areaGrid, "Leave")));
        click(all.findViewById(R.id.catl_iv_edit));
        tap(areaGrid, "Attendance");
        finishEditing(all);
        // Saving the added app brings a second shortcut card to the apps tab.
        assertTrue(wait(() -> shortcuts.getChildCount() == 2));
    }

    @Test
    public void downloadManagerDownloadsOpensAndRemovesApps() {
        HomeActivity home = home();
        appsTab(home);
        showTab(home, 3);
        // The text is searched from the root view of the window, so the me tab's entries are
        // included.
        tap(home.findViewById(R.id.tb_navigation).getRootView(), "App manager");
        DownloadActivity downloads = (DownloadActivity) phone.next(8000);
        ((TabLayout) downloads.findViewById(R.id.catl_tab_menu)).getTabAt(0).select();   // "All"
        View list = shownPage(downloads, R.id.catl_vp_pager);
        for (String app : new String[]{"Leave", "Meeting rooms", "Attendance"}) {
            // The three offline apps that are not yet downloaded show the download icon. The app
            // name is the failure message.
            assertEquals(app, View.VISIBLE, row(list, app).findViewById(R.id.catl_iv_download).getVisibility());
        }
        // An installed app shows "Open" in place of the icon.
        assertTrue(shows(row(list, "News"), "Open"));

        // Update all starts a single service for all three downloads.
        click(list.findViewById(R.id.catl_tv_update_all));
        assertEquals(1, phone.startServices().size());
        for (String app : new String[]{"Leave", "Meeting rooms", "Attendance"}) {
            assertTrue(app, wait(() -> shows(row(list, app), "Open")));
        }
        // With everything downloaded, a second update all only shows the toast.
        click(list.findViewById(R.id.catl_tv_update_all));
        assertEquals("No app needs an update", ShadowToast.getTextOfLatestToast());

        tap(row(list, "Meeting rooms"), "Open");
        web("/apps/3004/index.html").finish();

        View leave = row(list, "Leave");
        // Remove is reached through the row's "More" control.
        tap(leave, "More");
        tap(leave, "Remove");
        // After removal the row shows the download icon again.
        assertTrue(wait(() -> row(list, "Leave").findViewById(R.id.catl_iv_download).getVisibility() == View.VISIBLE));

        // auto-update settings are kept
        click(downloads.findViewById(R.id.iv_right));
        AppDownloadSetActivity settings = (AppDownloadSetActivity) phone.next(8000);
        SwitchView wifi = settings.findViewById(R.id.catl_switch_wifi);
        // The Wi-Fi switch starts on. It is turned off, and a reopened settings screen must still
        // show it off.
        assertTrue(wifi.isOpened());
        wifi.performClick();
        settings.finish();
        click(downloads.findViewById(R.id.iv_right));
        assertFalse(((SwitchView) phone.next(8000).findViewById(R.id.catl_switch_wifi)).isOpened());
    }

    @Test
    public void appsProviderServesTheOtherModules() {
        HomeActivity home = home();
        appsTab(home);
        // The route path resolves to the apps module's AppProvider, which the other modules use
        // through IAppsProvider.
        Object provider = ARouter.getInstance().build("/catlapps/catlappprovider").navigation();
        assertTrue(String.valueOf(provider), provider instanceof AppProvider);
        IAppsProvider apps = (IAppsProvider) provider;
        // Lookups against the server's data: an app by id, a tenant by menu id, maintenance info
        // present for one app and null for another, the common apps, and an app by its zip URL.
        assertEquals("Leave", apps.getApplicationById("3002").getMenuName());
        assertEquals("1001", apps.getTenantIdByMenuId("4001"));
        assertNotNull(apps.getMaintenanceInfoByMenuId("3011"));
        assertNull(apps.getMaintenanceInfoByMenuId("3010"));
        assertTrue(apps.getCommonApps("0").contains("Payslip"));
        assertEquals("Meeting rooms", apps.getApplicationsByUrl(
                "https://files.example:9443/hfle/files/hippius-submenu/rooms-1.0.3.zip").get(0).getMenuName());
        // the me tab lists the apps it serves for that page
        showTab(home, 3);
        // The me tab shows an entry that the provider serves for that page.
        assertTrue(wait(() -> Phone.texts(home).contains("My equipment")));
    }

    @Test
    public void scannedLoginCodeIsConfirmedOnItsScreen() {
        HomeActivity home = home();
        View tab = appsTab(home);
        // Permissions are granted before the scan button is tapped.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(tab.findViewById(R.id.catl_iv_scan));
        CaptureActivity capture = (CaptureActivity) phone.next(8000);
        // the preview comes up and the camera's frame shows a web login's code
        SurfaceView preview = (SurfaceView) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric's fake holder does not call back by itself. Calling surfaceCreated on every
        // callback lets the capture screen open its camera and start its preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        // The capture screen keeps its camera in the private field "camera", read here by
        // reflection.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A frame of all zero bytes has the right YUV size but holds no code, so the capture
        // screen stays open.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame("hippius://login?qrCodeId=web-7", size));
        assertTrue(capture.isFinishing());
        // The finished capture's result is handed back to its caller, which then opens the confirm
        // screen.
        phone.returnResult(capture);
        ScanToLoginActivity confirm = (ScanToLoginActivity) phone.next(8000);
        // The confirm button is tapped only after loading has ended.
        assertTrue(wait(() -> !confirm.isLoading()));
        click(confirm.findViewById(R.id.catl_btn_msg_scan_login));
        assertTrue(wait(confirm::isFinishing));
    }

    /** A camera frame (YUV 4:2:0, luminance first) of a QR code of text on white. */
    private static byte[] frame(String text, Camera.Size size) {
        // YUV 4:2:0 takes width*height luminance bytes plus half as many chroma bytes. For
        // example, a 640x480 preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 0xff, so the luminance plane is white.
        java.util.Arrays.fill(frame, (byte) 0xff);
        try {
            // The code is square and as large as the shorter side, so it fits in the frame.
            int side = Math.min(size.width, size.height);
            com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                // Each dark module of the code sets its luminance byte to 0 at y*width+x, row by
                // row from the top-left corner.
                for (int x = 0; x < side; x++) if (code.get(x, y)) frame[y * size.width + x] = 0;
            }
        } catch (com.google.zxing.WriterException e) {
            // An encoding failure fails the test as an AssertionError.
            throw new AssertionError(e);
        }
        return frame;
    }
}
