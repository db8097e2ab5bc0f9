/*
 * Checks the message features after a password login: the message tab, channel paging and sending,
 * recalls, subscribing, search, collections, other organizations, group settings and the message
 * provider route. Each test logs in with home, finds the MessageFragment by walking fragment
 * managers, and taps rows by their text in RecyclerViews laid out tall enough to hold every row.
 * Screens opened by a tap are taken in order with phone.next, and since data comes from
 * StandInServer after a delay, checks poll with Phone.waitFor up to 8000 ms. A local shows reads
 * Phone.texts for any activity, and option and findText search views by exact text.
 */
package com.zennomex.hippius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.message.R;
import com.lorreno.message.activity.ChannelDetailActivity;
import com.lorreno.message.activity.ChannelListActivity;
import com.lorreno.message.activity.CollectionListActivity;
import com.lorreno.message.activity.MsgListActivity;
import com.lorreno.message.activity.MsgSearchActivity;
import com.lorreno.message.activity.OtherTenantMsgActivity;
import com.lorreno.message.activity.TenantMsgGroupActivity;
import com.lorreno.message.fragment.MessageFragment;
import com.lorreno.message.provider.MessageProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennomex.baselibrary.communication.IMessageProvider;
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
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The messages, from the home screen after a password login of zhangsan.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Every screen a step opens is taken from this in order.
     */
    @Rule
    public final Phone phone = new Phone();

    @Before
    public void standIn() {
        // Reset before each test, so counts such as the 18 unread messages and the two collections
        // hold at each start.
        StandInServer.ensureStarted();
        StandInServer.reset();
        SPConfig.putBoolean("sp_guide_shown", true);
    }

    private HomeActivity home() {
        phone.launch();
        // Always the same account, whose messages the tests count on.
        return phone.login("zhangsan", "Hippius@2024");
    }

    private static MessageFragment messageTab(FragmentActivity home) {
        // One-slot array so the lambda can store the fragment it finds and the method can return
        // it.
        MessageFragment[] tab = new MessageFragment[1];
        // Waits until the fragment exists and has a view, since the tab is built after login
        // finishes.
        assertTrue(Phone.waitFor(8000, () -> (tab[0] = find(home.getSupportFragmentManager().getFragments())) != null
                && tab[0].getView() != null));
        return tab[0];
    }

    private static MessageFragment find(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof MessageFragment) return (MessageFragment) f;
            // Only added fragments are searched, because getChildFragmentManager throws on a
            // fragment that is not attached.
            MessageFragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** Lays the list out tall enough for every row and taps the row showing text. */
    private static void tapRow(RecyclerView list, String text, boolean longPress) {
        // 8000 px tall so the list binds every row as a child; rows outside the laid-out area
        // would have no view to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            java.util.List<String> texts = new java.util.ArrayList<>();
            collect(row, texts);
            // The row matches if any TextView inside it has exactly this text; the first matching
            // row is used.
            if (texts.contains(text)) {
                if (longPress) row.performLongClick();
                else row.performClick();
                return;
            }
        }
        // No match fails the test with the text that was sought.
        throw new AssertionError("no row " + text);
    }

    private static void collect(View view, java.util.List<String> out) {
        // Adds a TextView's text even if it is also a ViewGroup, then goes on into its children.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    private static boolean shows(Activity activity, String text) {
        return Phone.texts(activity).contains(text);
    }

    private static void option(String text) {
        // Works on the most recent dialog, so the dialog must have been opened by the step just
        // before.
        android.app.Dialog options = ShadowDialog.getLatestDialog();
        java.util.List<String> labels = new java.util.ArrayList<>();
        collect(options.getWindow().getDecorView(), labels);
        View found = findText(options.getWindow().getDecorView(), text);
        // All of the dialog's labels make up the failure message, so a missing option shows what
        // was there.
        assertNotNull(labels.toString(), found);
        found.performClick();
    }

    private static View findText(View view, String text) {
        // Depth-first, returning the first exact match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View v = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void messageTabListsUnreadChannelsAndMarksAllRead() {
        HomeActivity home = home();
        MessageFragment tab = messageTab(home);
        // Both a channel and the entry for other organizations must load before the unread count
        // is read.
        assertTrue(Phone.waitFor(8000, () -> shows(home, "Engineering Weekly") && shows(home, "Other organizations")));
        assertTrue(Phone.texts(home).toString(), shows(home, "18 unread messages"));
        // Marking all read hides the count and its bar.
        tab.getView().findViewById(R.id.catl_tv_clean_unread).performClick();
        assertTrue(Phone.waitFor(8000, () -> !shows(home, "18 unread messages")));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.catl_rlt_clean_unread).getVisibility());
    }

    @Test
    public void channelPagesBothWaysRecallsAndSendsText() {
        HomeActivity home = home();
        MessageFragment tab = messageTab(home);
        RecyclerView groups = tab.getView().findViewById(R.id.catl_rcv_msg_list);
        assertTrue(Phone.waitFor(8000, () -> shows(home, "Engineering Weekly")));
        tapRow(groups, "Engineering Weekly", false);
        MsgListActivity list = (MsgListActivity) phone.next(8000);
        RecyclerView messages = list.findViewById(R.id.catl_rcv_msg);
        // the newest ten of twelve unread, and the way to the two before them
        assertTrue(Phone.waitFor(8000, () -> messages.getAdapter().getItemCount() == 10));
        assertTrue(shows(list, "2 new messages"));
        ((SmartRefreshLayout) list.findViewById(R.id.catl_refresh)).autoRefresh();
        assertTrue(Phone.waitFor(8000, () -> messages.getAdapter().getItemCount() == 12));
        // the tab follows the read mark
        assertTrue(Phone.waitFor(8000, () -> !shows(home, "18 unread messages")));

        ((EditText) list.findViewById(R.id.catl_edt_input)).setText("Thanks for the notes");
        list.findViewById(R.id.catl_tv_send).performClick();
        // the sent text joins the end of the list
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                Phone.waitFor(8000, () -> messages.getAdapter().getItemCount() == 13));
        // Index 12 is the last of 13 rows; scrolling there binds the row so its text can be found.
        messages.scrollToPosition(12);
        assertTrue(Phone.waitFor(8000, () -> shows(list, "Thanks for the notes")));

        // a recalled message shows as recalled next time the channel opens
        StandInServer.recallMessage("70112");
        list.finish();
        tapRow(groups, "Engineering Weekly", false);
        Activity again = phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(again, "This message was recalled")));
    }

    @Test
    public void channelListSubscribesThroughTheChannelDetail() {
        HomeActivity home = home();
        MessageFragment tab = messageTab(home);
        tab.getView().findViewById(R.id.catl_iv_channel).performClick();
        ChannelListActivity mine = (ChannelListActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(mine, "HR Service")));
        // The user's own list lacks this channel until it is subscribed.
        assertTrue(!shows(mine, "Canteen Menu"));
        findText(mine.getWindow().getDecorView(), "All channels").performClick();
        ChannelListActivity all = (ChannelListActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(all, "Canteen Menu")));
        tapRow(all.findViewById(R.id.catl_rcv_channel_list), "Canteen Menu", false);
        ChannelDetailActivity detail = (ChannelDetailActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(detail, "Subscribe")));
        detail.findViewById(R.id.catl_tv_subscribe).performClick();
        assertTrue(Phone.waitFor(8000, () -> shows(detail, "Unsubscribe")));
        // The toast confirms the subscription, and the button changes to Unsubscribe.
        assertEquals("Subscribed", ShadowToast.getTextOfLatestToast());
        // the lists reload on the change
        assertTrue(Phone.waitFor(8000, () -> shows(mine, "Canteen Menu")));
    }

    @Test
    public void searchFindsChatsGroupsAndChannels() {
        HomeActivity home = home();
        MessageFragment tab = messageTab(home);
        tab.getView().findViewById(R.id.catl_rlt_search).performClick();
        MsgSearchActivity search = (MsgSearchActivity) phone.next(8000);
        ((EditText) search.findViewById(R.id.catl_edt_search)).setText("release");
        // One search term finds both a chat and a group.
        assertTrue(Phone.waitFor(8000, () -> shows(search, "Release Crew") && shows(search, "Mobile Team")));
        ((EditText) search.findViewById(R.id.catl_edt_search)).setText("engineering");
        assertTrue(Phone.waitFor(8000, () -> shows(search, "Engineering Weekly")));
    }

    @Test
    public void channelSearchShowsAndOpensEachArticleOfAMessage() {
        HomeActivity home = home();
        MessageFragment tab = messageTab(home);
        assertTrue(Phone.waitFor(8000, () -> shows(home, "Company News")));
        tapRow(tab.getView().findViewById(R.id.catl_rcv_msg_list), "Company News", false);
        MsgListActivity list = (MsgListActivity) phone.next(8000);
        list.findViewById(R.id.iv_right).performClick();
        ChannelDetailActivity detail = (ChannelDetailActivity) phone.next(8000);
        detail.findViewById(R.id.catl_rlt_search).performClick();
        // The channel search screen's class is not imported, so it is used as a plain Activity.
        Activity search = phone.next(8000);
        ((EditText) search.findViewById(R.id.id_search_editSearch)).setText("canteen");
        // the message's second article, in a row of its own
        assertTrue(Phone.waitFor(8000, () -> shows(search, "Summer schedule starts") && shows(search, "The new canteen opens")));
        tapRow(search.findViewById(R.id.catl_rcv_channel_list), "The new canteen opens", false);
        Activity page = phone.next(8000);
        // The article opens in the web screen with its address passed in the intent.
        assertEquals("https://portal.example:9443/news/canteen.html", page.getIntent().getStringExtra(WebActivity2.URL));
    }

    @Test
    public void collectionsListAndUncollect() {
        HomeActivity home = home();
        messageTab(home);
        // Opened by route rather than a tap.
        ARouter.getInstance().build("/catlmsg/catlcollection").navigation(home);
        CollectionListActivity collections = (CollectionListActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(collections, "The new canteen opens")));
        RecyclerView list = collections.findViewById(R.id.catl_rcv_collection_list);
        // Exactly two collected items at the start.
        assertEquals(2, list.getAdapter().getItemCount());
        // A long press opens the options for the row, and removing leaves one item.
        tapRow(list, "The new canteen opens", true);
        option("Remove from collection");
        assertTrue(Phone.waitFor(8000, () -> list.getAdapter().getItemCount() == 1));
    }

    @Test
    public void otherTenantsAndGroupSettings() {
        HomeActivity home = home();
        MessageFragment tab = messageTab(home);
        RecyclerView groups = tab.getView().findViewById(R.id.catl_rcv_msg_list);
        assertTrue(Phone.waitFor(8000, () -> shows(home, "Other organizations")));
        // Other organizations lead to a list of companies, each with its own channels.
        tapRow(groups, "Other organizations", false);
        OtherTenantMsgActivity others = (OtherTenantMsgActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(others, "Lorreno Trading")));
        tapRow(others.findViewById(R.id.catl_rcv_tenants_msg), "Lorreno Trading", false);
        TenantMsgGroupActivity tenant = (TenantMsgGroupActivity) phone.next(8000);
        assertTrue(shows(tenant, "Lorreno Notices"));

        // Taps the tab's list again, which is still laid out from the first tap.
        tapRow(groups, "HR Service", false);
        MsgListActivity hr = (MsgListActivity) phone.next(8000);
        // The list header's right button opens the channel detail.
        hr.findViewById(com.zennomex.baselibrary.R.id.iv_right).performClick();
        ChannelDetailActivity detail = (ChannelDetailActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shows(detail, "Leave, holidays and payslips")));
        detail.findViewById(R.id.catl_rlt_group_set).performClick();
        Activity settings = phone.next(8000);
        SwitchView dnd = settings.findViewById(R.id.catl_switch_no_disturb);
        dnd.performClick();
        // The do-not-disturb switch turns on after the click.
        assertTrue(Phone.waitFor(8000, dnd::isOpened));
    }

    @Test
    public void messageProviderIsFoundByItsRoute() {
        home();
        // Route lookup with no context returns the provider object rather than opening a screen.
        IMessageProvider provider = (IMessageProvider) ARouter.getInstance().build("/catlmsg/catlmsgprovider").navigation();
        assertTrue(String.valueOf(provider), provider instanceof MessageProvider);
        // Starts a chat through the provider, passing the application as context.
        provider.startConversation(Phone.app(), "10002", "Li Si", 1, null);
        Activity chat = phone.next(8000);
        assertTrue(String.valueOf(chat), chat instanceof com.zennomex.im.activity.ConversationActivity);
        // The chat loads this contact's earlier messages from the server.
        assertTrue(Phone.waitFor(8000, () -> shows(chat, "Yes, the release notes look good")));
    }
}
