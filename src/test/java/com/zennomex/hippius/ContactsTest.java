package com.zennomex.hippius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zennomex.hippius.Phone.choose;
import static com.zennomex.hippius.Phone.click;
import static com.zennomex.hippius.Phone.fragment;
import static com.zennomex.hippius.Phone.row;
import static com.zennomex.hippius.Phone.shows;
import static com.zennomex.hippius.Phone.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.lorreno.contact.R;
import com.lorreno.contact.activity.CatlEmployeeActivity;
import com.lorreno.contact.activity.ContactActivity;
import com.lorreno.contact.activity.ContactSearchActivity;
import com.lorreno.contact.activity.EmployeeActivity;
import com.lorreno.contact.activity.OftenContactSetActivity;
import com.lorreno.contact.activity.OtherTenantContactActivity;
import com.lorreno.contact.activity.OtherTenantEmpInfoActivity;
import com.lorreno.contact.fragment.ContactFragment;
import com.lorreno.contact.fragment.MeFragment;
import com.lorreno.contact.service.PhoneStateListenService;
import com.zennomex.baselibrary.communication.IContactProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.jsbridge.HippiusBridge;
import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.webview.WebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The contacts, from the app's start through a password login to the contacts tab. The
 * screen is tall enough for lists to show all their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ContactsTest {

    /**
     * One Phone rule per test, which launches the app and hands over each started activity and
     * service.
     */
    @Rule
    public final Phone phone = new Phone();

    /**
     * As before each test: the server is started if needed and then reset, and the guide flag is
     * stored before the app launches.
     */
    @Before
    public void standIn() {
        StandInServer.ensureStarted();
        StandInServer.reset();
        SPConfig.putBoolean("sp_guide_shown", true);
    }

    /** Logs in through the real screens (consent given, lock offer skipped) and opens a home tab. */
    private HomeActivity home(String account, String password, int tab) {
        // Launch and login come first, and the tab is tapped on the home screen that login
        // returns.
        phone.launch();
        HomeActivity home = phone.login(account, password);
        tab(home, tab);
        return home;
    }

    /** Taps a bottom tab: 0 messages, 1 contacts, 2 apps, 3 me. */
    static void tab(HomeActivity home, int index) {
        TabLayout tabs = home.findViewById(com.zennomex.mainlibrary.R.id.tb_navigation);
        // The click goes to the parent of the tab's custom view, the tab view itself.
        click((View) tabs.getTabAt(index).getCustomView().getParent());
    }

    private ContactFragment contacts(HomeActivity home) {
        // The unit line showing marks the contacts as loaded. Only then is the ContactFragment
        // taken from the home screen.
        assertTrue(Phone.waitFor(8000, () -> shows(home, "R&D Center-Mobile Team")));
        return fragment(home, ContactFragment.class);
    }

    private ContactSearchActivity search(HomeActivity home, String key) {
        // Opens the search screen from the contacts fragment's search bar. A null key leaves the
        // box empty, which shows the stored history.
        click(fragment(home, ContactFragment.class).getView().findViewById(R.id.catl_rlt_search));
        ContactSearchActivity search = (ContactSearchActivity) phone.next(8000);
        if (key != null) ((EditText) search.findViewById(R.id.catl_edt_search)).setText(key);
        return search;
    }

    private CatlEmployeeActivity profile(HomeActivity home, String key, String name, String shown) {
        contacts(home);
        ContactSearchActivity search = search(home, key);
        // Waits for the name among the results before tapping it, then waits for the profile to
        // show the shown text.
        assertTrue(Phone.waitFor(8000, () -> shows(search, name)));
        tap(search, name);
        CatlEmployeeActivity profile = (CatlEmployeeActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(profile, shown)));
        return profile;
    }

    @Test
    public void contactsTabOpensDepartmentsInPlaceAndOtherCompanies() {
        HomeActivity home = home("zhangsan", "Hippius@2024", 1);
        contacts(home);
        // Besides the organization name, the empty placeholder shows because no frequent contacts
        // exist yet.
        assertTrue(shows(home, "Zennomex Group") && shows(home, "No frequent contacts yet"));
        tap(home, "R&D Center");
        // A unit opens in a ContactActivity that lists its members and its sub-units.
        ContactActivity unit = (ContactActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(unit, "Li Si")));
        assertTrue(shows(unit, "Platform Team") && shows(unit, "Zhang San") && !shows(unit, "Zhao Liu"));
        // A sub-unit opens in the same activity: its members replace the parent's, and the path
        // gains " > Mobile Team".
        tap(unit, "Mobile Team");
        assertTrue(Phone.waitFor(8000, () -> shows(unit, "Zhao Liu")));
        assertTrue(shows(unit, " > Mobile Team") && shows(unit, "Part-time") && !shows(unit, "Li Si"));
        // Back steps up one unit and does not finish the activity.
        unit.onBackPressed();
        assertTrue(Phone.waitFor(8000, () -> shows(unit, "Li Si")));
        assertFalse(unit.isFinishing());

        tap(home, "Other companies");
        OtherTenantContactActivity others = (OtherTenantContactActivity) phone.next(8000);
        assertTrue(shows(others, "Lorreno Trading"));
        // A unit of another company opens in a ContactActivity of its own, which shows that
        // company's name.
        tap(others, "Sales-East");
        ContactActivity east = (ContactActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(east, "Zhou Ba") && shows(east, "Lorreno Trading")));
    }

    @Test
    public void searchOpensAColleagueAndKeepsTheQueryInHistory() {
        HomeActivity home = home("zhangsan", "Hippius@2024", 1);
        profile(home, "li", "Li Si", "lisi@zennomex.example").finish();
        // With no key, the search screen shows the history list.
        ContactSearchActivity again = search(home, null);
        View history = again.findViewById(R.id.catl_ll_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        // Tapping the stored key runs it again: two matches and the count line.
        tap(history, "li");
        assertTrue(Phone.waitFor(8000, () -> shows(again, "Li Si") && shows(again, "Zhao Liu") && shows(again, "2 found")));
        // a key inside a section's title is marked in it, not shown as markup
        ((EditText) again.findViewById(R.id.catl_edt_search)).setText("a");
        assertTrue(Phone.waitFor(8000, () -> shows(again, "Wang Wu")));
        assertTrue(shows(again, "Colleagues"));
        ((EditText) again.findViewById(R.id.catl_edt_search)).setText("");
        click(again.findViewById(R.id.catl_tv_delete));
        assertEquals(View.GONE, history.getVisibility());
        assertEquals("", SPConfig.getString("sp_contact_search_keys" + SPConfig.getString("sp_userid", ""), ""));
    }

    @Test
    public void profileCallsOpensTheManagerAndMarksAFrequentContact() {
        HomeActivity home = home("zhangsan", "Hippius@2024", 1);
        // The profile is done loading once it shows the employee number.
        CatlEmployeeActivity wang = profile(home, "wang", "Wang Wu", "E20003");
        assertTrue(shows(wang, "Finance | Accountant") && shows(wang, "13800000003"));
        // Tapping the manager's name opens that person's profile.
        tap(wang, "Li Si");
        CatlEmployeeActivity li = (CatlEmployeeActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(li, "E20002")));
        // Tapping the phone number offers a choice, and "Call" starts ACTION_DIAL with a tel: URI
        // of that number.
        tap(li, "13800000002");
        choose("Call");
        Intent dial = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        // The switch marks the person as a frequent contact.
        click(li.findViewById(R.id.switch_often));
        li.finish();
        wang.finish();

        // the tab reads frequent contacts again each time it shows; one opens its profile, a long press deletes it
        for (int visit = 0; visit < 3; visit++) {
            tab(home, 3);
            tab(home, 1);
        }
        assertTrue(shows(home, "Li Si") && !shows(home, "No frequent contacts yet"));
        tap(home, "Li Si");
        CatlEmployeeActivity fromTab = (CatlEmployeeActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(fromTab, "lisi@zennomex.example")));
        fromTab.finish();
        ExpandableListView list = contacts(home).getView().findViewById(R.id.catl_lsv_contact);
        View pressed = row(list, "Li Si");
        int position = list.getPositionForView(pressed);
        // A long press is fired through the list's own listener, with the row's position and the
        // id the list gives that position.
        list.getOnItemLongClickListener().onItemLongClick(list, pressed, position, list.getItemIdAtPosition(position));
        // "Delete" removes the frequent contact, and the placeholder shows again.
        choose("Delete");
        assertTrue(shows(home, "No frequent contacts yet"));
    }

    @Test
    public void olderProfileByItsRouteShowsOtherCompaniesAndSetsFrequent() {
        HomeActivity home = home("zhangsan", "Hippius@2024", 1);
        contacts(home);
        // as the IM group screens open it (they are not in the build yet)
        ARouter.getInstance().build("/contact/employeedetail").withString("employeeId", "20001")
                .withString("employeeName", "Zhang San").withBoolean("extra_from_im", true).navigation(home);
        EmployeeActivity profile = (EmployeeActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(profile, "Records at other companies")));
        // "Off" is the frequent-contact state shown before the change.
        assertTrue(shows(profile, "R&D Center-Software Engineer") && shows(profile, "Off"));
        tap(profile, "Records at other companies");
        OtherTenantEmpInfoActivity other = (OtherTenantEmpInfoActivity) phone.next(8000);
        assertTrue(shows(other, "Lorreno Trading") && shows(other, "L0501"));
        other.finish();
        tap(profile, "Frequent contacts");
        OftenContactSetActivity often = (OftenContactSetActivity) phone.next(8000);
        click(often.findViewById(R.id.catl_switch_often));
        // After back, the result is handed to the profile screen, which then shows "On".
        often.onBackPressed();
        phone.returnResult(often);
        assertTrue(shows(profile, "On"));
        // A round trip through another tab makes the contacts tab read frequent contacts again.
        tab(home, 3);
        tab(home, 1);
        assertFalse(shows(home, "No frequent contacts yet"));
    }

    @Test
    public void callerIdNamesAColleagueWhoCalls() {
        // Index 3 is the me tab, where Settings holds the caller ID switch.
        HomeActivity home = home("zhangsan", "Hippius@2024", 3);
        tap(home, "Settings");
        View callerId = phone.next(8000).findViewById(R.id.switch_call_service);
        phone.startServices();
        // The phone-state and call-log permissions are granted, but the overlay permission is not
        // yet.
        shadowOf(Phone.app()).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG");
        // without the overlay permission the switch sends the user to grant it
        click(callerId);
        assertEquals("Allow the app to show over other apps", ShadowToast.getTextOfLatestToast());
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(Phone.app()).getNextStartedActivity().getAction());
        assertTrue(phone.startServices().isEmpty());
        // With overlays allowed, the same switch starts PhoneStateListenService.
        ShadowSettings.setCanDrawOverlays(true);
        click(callerId);
        assertTrue(phone.startServices().get(0) instanceof PhoneStateListenService);

        TelephonyManager telephony = Phone.app().getSystemService(TelephonyManager.class);
        // A ringing call from a colleague's number with the country prefix is looked up, and the
        // dialog's message names the person and their title.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+8613800000002");
        assertTrue(Phone.waitFor(8000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(shown).getMessage().toString();
        assertTrue(message, message.contains("Li Si") && message.contains("R&D Director"));
        // The call going idle closes the dialog.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertFalse(shown.isShowing());
        // the next call of the same number is answered at once from what the phone kept
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+8613800000002");
        // Running the looper once is enough: no wait is needed for the answer.
        Phone.idle();
        assertTrue(ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // a stranger shows nothing
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+8613999999999");
        // The full 1500 pass, because the condition is never true, so any lookup has had time to
        // run. The latest dialog, which is the earlier one, stays closed.
        Phone.waitFor(1500, () -> false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A micro app's page in the web screen asks for colleagues through the app's bridge, as its script does. */
    private WebView pageAsksForColleagues(HomeActivity home, String args) {
        contacts(home);
        // A page inside the web screen, where the bridge is exposed to JavaScript.
        WebActivity.startActivity(home, "https://portal.example:9443/sub-app/news/index.html");
        FragmentActivity web = (FragmentActivity) phone.next(8000);
        WebView[] page = new WebView[1];
        // Polls the web screen's fragments until an IWebViewFragment hands over its WebView.
        assertTrue(Phone.waitFor(8000, () -> {
            for (Fragment f : web.getSupportFragmentManager().getFragments()) {
                if (f instanceof IWebViewFragment) page[0] = ((IWebViewFragment) f).getWebView();
            }
            return page[0] != null;
        }));
        ((HippiusBridge) shadowOf(page[0]).getJavascriptInterface("HandBridge")).exec("ContactBridge", "openTenantContact", args, "picked", "failed");
        return page[0];
    }

    @Test
    public void pickerHandsThePageItsColleaguesAndTheMembersOfPickedUnitsOnce() {
        // The page allows up to five picks.
        WebView page = pageAsksForColleagues(home("zhangsan", "Hippius@2024", 1), "{\"limitNum\":5}");
        Activity picker = phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(picker, "R&D Center")));
        tap(picker, "R&D Center");
        assertTrue(Phone.waitFor(8000, () -> shows(picker, "Li Si")));
        tap(picker, "Zhang San");
        // Ticks the checkbox in the sub-unit's row, which picks the whole unit. The count becomes
        // 2: one person and one unit.
        click(row(picker.getWindow().getDecorView(), "Mobile Team").findViewById(com.zennomex.baselibrary.R.id.ckb));
        assertTrue(shows(picker, "Selected: 2"));
        click(picker.findViewById(com.zennomex.baselibrary.R.id.base_tv_select_ok));
        assertTrue(Phone.waitFor(8000, picker::isFinishing));
        // The picker's result is handed to the web screen, which answers the page.
        phone.returnResult(picker);
        String[] answer = new String[1];
        // The answer may come as a loaded URL or as evaluated JavaScript, so both are joined and
        // checked for the success callback.
        assertTrue(Phone.waitFor(8000, () -> (answer[0] = shadowOf(page).getLastLoadedUrl() + " "
                + shadowOf(page).getLastEvaluatedJavascript()).contains("picked(")));
        // the unit brings its members; one picked on their own as well comes once
        assertEquals(answer[0], 2, answer[0].split("Zhang San", -1).length);
        assertTrue(answer[0], answer[0].contains("Zhao Liu") && !answer[0].contains("Li Si"));
    }

    @Test
    public void pickerRefusesMoreThanThePageAllows() {
        // The limit is 1 and one person is preselected, so the picker starts at one selected.
        pageAsksForColleagues(home("zhangsan", "Hippius@2024", 1),
                "{\"limitNum\":1,\"defaultSelectList\":[{\"employeeId\":\"20003\",\"name\":\"Wang Wu\"}]}");
        Activity picker = phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(picker, "Selected: 1")));
        tap(picker, "R&D Center");
        assertTrue(Phone.waitFor(8000, () -> shows(picker, "Li Si")));
        // A second person exceeds the limit, so OK keeps the picker open and shows a dialog.
        tap(picker, "Li Si");
        click(picker.findViewById(com.zennomex.baselibrary.R.id.base_tv_select_ok));
        assertFalse(picker.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Unticking the extra person brings the count back to the limit, and OK then finishes the
        // picker.
        tap(picker, "Li Si");
        click(picker.findViewById(com.zennomex.baselibrary.R.id.base_tv_select_ok));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void contactProviderHandsOutAWorkingContactsFragment() {
        HomeActivity home = home("zhangsan", "Hippius@2024", 0);
        // The provider is found through ARouter by its interface.
        IContactProvider provider = ARouter.getInstance().navigation(IContactProvider.class);
        assertTrue(provider.getMeFragment() instanceof MeFragment);
        Fragment contacts = provider.getContactFragment();
        // commitNow adds the fragment synchronously. It is then marked visible before its data is
        // awaited.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        contacts.setUserVisibleHint(true);
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(home).contains("R&D Center-Mobile Team")));
    }

    @Test
    public void profileWithoutAPhoneCannotBeCalledOrTexted() {
        CatlEmployeeActivity sun = profile(home("zhangsan", "Hippius@2024", 1), "sun", "Sun Qi", "L0505");
        // Without a number, the phone and SMS buttons are disabled, and email stays enabled.
        assertFalse(sun.findViewById(R.id.iv_phone).isEnabled());
        assertFalse(sun.findViewById(R.id.iv_sms).isEnabled());
        assertTrue(sun.findViewById(R.id.iv_email).isEnabled());
    }

    @Test
    public void aCompanyNotYetJoinedIsNeitherListedNorSearched() {
        // A user of the other company, on the contacts tab.
        HomeActivity home = home("zhouba", "Zhouba#2024", 1);
        assertTrue(Phone.waitFor(8000, () -> shows(home, "Product")));
        // The other-companies entry is not listed for this user.
        assertFalse(shows(home, "Other companies"));
        // A name from the company not yet joined finds nothing, while a colleague of a joined
        // company is still found.
        ContactSearchActivity search = search(home, "sun");
        assertTrue(Phone.waitFor(8000, () -> search.findViewById(R.id.catl_empty_view).getVisibility() == View.VISIBLE));
        ((EditText) search.findViewById(R.id.catl_edt_search)).setText("wang");
        assertTrue(Phone.waitFor(8000, () -> shows(search, "Wang Wu")));
    }
}
