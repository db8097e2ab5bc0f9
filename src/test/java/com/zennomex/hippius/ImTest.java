/*
 * Robolectric tests that drive the group-chat screens end to end: each test logs in through
 * home(), opens a screen by ARouter path, static start helper or HandIM, takes the started
 * activity from phone.next, then clicks views and asserts on shown texts, toasts, result codes and
 * result intents. The groups, members and messages come from StandInServer, which standIn resets
 * before every test, so changes one test makes (a new group, a rename, a removed member) never
 * leak into the next. Child screens report back only when phone.returnResult is called on them, so
 * tests finish a child screen, wait for isFinishing, then hand its result up. rows, shown, tapRows
 * and collect read list contents and find rows by their visible text.
 */
package com.zennomex.hippius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.R;

import com.lorreno.message.fragment.MessageFragment;
import com.zennomex.im.activity.BulletCreateActivity;
import com.zennomex.im.activity.ConversationHistoryActivity;
import com.zennomex.im.activity.MsgRecordActivity;
import com.zennomex.im.activity.GroupCreateActivity;
import com.zennomex.im.activity.GroupInfoActivity;
import com.zennomex.im.activity.GroupMemberListActivity;
import com.zennomex.im.activity.GroupTransferActivity;
import com.zennomex.im.activity.BannedActivity;
import com.zennomex.im.activity.BannedMemberListActivity;
import com.zennomex.im.HandIM;
import com.zennomex.im.activity.BulletDetailActivity;
import com.zennomex.im.activity.BulletListActivity;
import com.zennomex.im.activity.GroupAtActivity;
import com.zennomex.im.activity.MemberRemoveActivity;
import com.zennomex.im.activity.TenantSelectActivity;
import com.zennomex.im.activity.ConversationActivity;
import com.zennomex.im.activity.GroupMsgReadListActivity;
import com.zennomex.im.activity.MsgResendActivity;
import com.zennomex.im.activity.MsgFileSearchActivity;
import com.zennomex.im.activity.IMFileSelectActivity;
import com.zennomex.im.activity.MsgSearchActivity;
import com.zennomex.im.activity.GroupQrCodeActivity;
import com.zennomex.im.activity.MyGroupActivity;
import com.zennomex.im.activity.ValueUpdateActivity;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.StandInServer;

/**
 * The chats, from the home screen after a password login of zhangsan.
 */
@RunWith(RobolectricTestRunner.class)
public class ImTest {

    /**
     * JUnit applies this rule around every test; launch, login, next, returnResult and the static
     * helpers on Phone are how the tests reach the app.
     */
    @Rule
    public final Phone phone = new Phone();

    @Before
    public void standIn() {
        // ensureStarted comes before reset so that reset always acts on a running server, and
        // reset runs before every test because several tests create, rename, transfer or remove
        // data the others count on.
        StandInServer.ensureStarted();
        StandInServer.reset();
        // This flag is written before home() launches anything, so the app reads it as already
        // true from the first screen.
        SPConfig.putBoolean("sp_guide_shown", true);
    }

    /**
     * Each test starts from a freshly launched app and a new password login, and continues from
     * the HomeActivity the login returns.
     */
    private HomeActivity home() {
        phone.launch();
        return phone.login("zhangsan", "Hippius@2024");
    }

    /**
     * The userId may be null, as for Zhao Liu, so a selection can hold a colleague known only by
     * employee id.
     */
    private static UnitInfo.Employee employee(String userId, String employeeId, String name) {
        UnitInfo.Employee e = new UnitInfo.Employee();
        e.setUserId(userId);
        e.setEmployeeId(employeeId);
        e.setName(name);
        return e;
    }

    /**
     * Screens name their list either rcv_list or rcvList, so both ids are tried. A missing adapter
     * gives -1 instead of an exception, so a wait on rows(x) > 0 or rows(x) == n keeps returning
     * false until the adapter is attached.
     */
    private static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rcv_list);
        if (list == null) list = activity.findViewById(R.id.rcvList);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Opens the groups screen, waits until it has either shown its empty view or filled rows, then
     * taps its right title button, which starts a second MyGroupActivity. That second screen is
     * returned once it holds at least one row. The first wait stops the tap from landing before
     * the first screen has loaded.
     */
    private MyGroupActivity allGroups(Activity from) {
        ARouter.getInstance().build("/him/mygroup").navigation(from);
        MyGroupActivity saved = (MyGroupActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> saved.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE
                || rows(saved) > 0));
        saved.findViewById(com.zennomex.baselibrary.R.id.tv_right).performClick();
        MyGroupActivity all = (MyGroupActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> rows(all) > 0));
        return all;
    }

    /**
     * The preselected colleagues travel as a parcelable list under default_select_list, with
     * ACTION_CREATE as the action. The screen counts as ready once its confirm button can be
     * found, so callers can click it at once.
     */
    private GroupCreateActivity createScreen(Activity from, ArrayList<UnitInfo.Employee> chosen) {
        ARouter.getInstance().build("/him/group_create_act")
                .withParcelableArrayList("default_select_list", chosen)
                .withInt("action", GroupCreateActivity.ACTION_CREATE)
                .navigation(from, 0x4BFB);
        GroupCreateActivity create = (GroupCreateActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> create.findViewById(com.zennomex.baselibrary.R.id.base_tv_select_ok) != null));
        return create;
    }

    @Test
    public void myGroupsAndCreateGroup() {
        HomeActivity home = home();
        MyGroupActivity all = allGroups(home);
        // StandInServer starts with two groups, so a created group must raise the count to 3
        // later.
        assertEquals(2, rows(all));
        assertTrue(Phone.texts(all).contains("Mobile Team"));

        ArrayList<UnitInfo.Employee> alone = new ArrayList<>();
        // A single colleague is below the minimum, so confirming shows a toast and creates
        // nothing.
        alone.add(employee("10001", "20001", "Zhang San"));
        GroupCreateActivity tooFew = createScreen(home, alone);
        tooFew.findViewById(com.zennomex.baselibrary.R.id.base_tv_select_ok).performClick();
        // Phone.idle runs the pending work, so the toast exists before it is read.
        Phone.idle();
        assertEquals("Choose at least two colleagues to create a group", ShadowToast.getTextOfLatestToast());

        ArrayList<UnitInfo.Employee> chosen = new ArrayList<>(alone);
        chosen.add(employee("10002", "20002", "Li Si"));
        // Zhao Liu has no userId, yet he still ends up in the name and in the count of 3.
        chosen.add(employee(null, "20004", "Zhao Liu"));
        GroupCreateActivity create = createScreen(home, chosen);
        create.findViewById(com.zennomex.baselibrary.R.id.base_tv_select_ok).performClick();
        assertTrue(Phone.waitFor(8000, create::isFinishing));
        // On success the screen finishes with result code 239 and puts the new group in
        // GROUP_INFO; the name joins the three names with 、 in list order.
        assertEquals(239, shadowOf(create).getResultCode());
        IMGroupInfo made = shadowOf(create).getResultIntent().getParcelableExtra("GROUP_INFO");
        assertEquals("Zhang San、Li Si、Zhao Liu", made.getName());
        assertEquals(3, made.getCount());

        MyGroupActivity again = allGroups(home);
        // The same server now returns 2 + 1 = 3 groups, so the reopened list grows to 3 rows.
        assertTrue(Phone.waitFor(8000, () -> rows(again) == 3));
        assertTrue(Phone.texts(again).contains("Zhang San、Li Si、Zhao Liu"));
    }

    @Test
    public void groupInAChosenCompany() {
        HomeActivity home = home();
        TenantSelectActivity.startActivity(home);
        TenantSelectActivity tenants = (TenantSelectActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> rows(tenants) > 0));
        RecyclerView list = tenants.findViewById(R.id.rcv_list);
        // The condition is never true and the result is ignored, so this only lets about 40 of
        // waitFor's units pass before the tap.
        Phone.waitFor(40, () -> false);
        // Tapping the first company row opens the group-create screen for that company.
        Phone.click(list.getChildAt(0));
        GroupCreateActivity create = (GroupCreateActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> create.findViewById(com.zennomex.baselibrary.R.id.base_tv_select_ok) != null));
    }

    @Test
    public void renameGroup() {
        HomeActivity home = home();
        // The edit box is prefilled with the current name passed here.
        ValueUpdateActivity.startActivityForResult(home, "IG1", "Mobile Team", 6);
        ValueUpdateActivity rename = (ValueUpdateActivity) phone.next(8000);
        EditText name = rename.findViewById(R.id.edt_update_value);
        assertEquals("Mobile Team", name.getText().toString());
        // the same name sends nothing
        rename.findViewById(com.zennomex.baselibrary.R.id.tv_right).performClick();
        // Idle first, so a finish the tap might have queued would already show in isFinishing.
        Phone.idle();
        assertTrue(!rename.isFinishing());
        // A changed name is sent, and the screen then finishes with RESULT_OK.
        name.setText("Mobile Squad");
        rename.findViewById(com.zennomex.baselibrary.R.id.tv_right).performClick();
        assertTrue(Phone.waitFor(8000, rename::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
        // The group list is fetched again, so the new name shows up only if the server stored it.
        MyGroupActivity all = allGroups(home);
        assertTrue(Phone.texts(all).contains("Mobile Squad"));

        // the QR card of a group picked from the list, saved to the phone
        IMGroupInfo group = new IMGroupInfo();
        group.setId("IG1");
        group.setName("Mobile Squad");
        // The card reads the count from this object, so 3 here becomes "3 members in all" below.
        group.setCount(3);
        GroupQrCodeActivity.startActivity(all, group, 8);
        GroupQrCodeActivity card = (GroupQrCodeActivity) phone.next(8000);
        // Both storage permissions are granted before Save is tapped, so the save goes ahead
        // without a permission prompt.
        shadowOf(card).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        android.widget.ImageView qr = card.findViewById(R.id.iv_qr_code);
        // The QR image is filled in after the screen opens, so the test waits for a drawable
        // before saving.
        assertTrue(Phone.waitFor(8000, () -> qr.getDrawable() != null));
        assertTrue(Phone.texts(card).contains("3 members in all"));
        card.findViewById(R.id.tv_save_to_local).performClick();
        // String.valueOf turns a missing toast into the text "null", so the wait keeps going
        // instead of failing on null.
        assertTrue(Phone.waitFor(8000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Picture saved to ")));
    }

    @Test
    public void publishBulletin() {
        HomeActivity home = home();
        BulletCreateActivity.startActivity(home, "IG1", 1);
        BulletCreateActivity create = (BulletCreateActivity) phone.next(8000);
        EditText text = create.findViewById(R.id.edt_bullet);
        StringBuilder tooLong = new StringBuilder();
        // 52 rounds of ten digits make 520 characters. The counter reads 500/500, which shows
        // input is cut off at 500.
        for (int i = 0; i < 52; i++) tooLong.append("0123456789");
        text.setText(tooLong);
        assertEquals("500/500", ((TextView) create.findViewById(R.id.tv_num)).getText().toString());
        text.setText("Release on Friday at 18:00");
        create.findViewById(com.zennomex.baselibrary.R.id.tv_right).performClick();
        assertTrue(Phone.waitFor(8000, create::isFinishing));
        Intent result = shadowOf(create).getResultIntent();
        // The published bulletin comes back under EXTRA_RETURN_RESULT, with the author's real name
        // and one read user.
        Bullet bullet = result.getParcelableExtra(Intent.EXTRA_RETURN_RESULT);
        assertEquals("Release on Friday at 18:00", bullet.getContent());
        assertEquals("Zhang San", bullet.getRealName());
        assertEquals(1, bullet.getReadUsers().size());

        // not a member of a group: the server's error shows and the screen stays
        BulletCreateActivity.startActivity(home, "IG9", 1);
        // IG9 is a group the user is not in, so the server answers with an error that the screen
        // shows as a toast.
        BulletCreateActivity other = (BulletCreateActivity) phone.next(8000);
        ((EditText) other.findViewById(R.id.edt_bullet)).setText("Hello");
        other.findViewById(com.zennomex.baselibrary.R.id.tv_right).performClick();
        assertTrue(Phone.waitFor(8000, () -> "No such group".equals(ShadowToast.getTextOfLatestToast())));
        // After the error toast the screen stays open instead of finishing, so the text can be
        // changed and sent again.
        assertTrue(!other.isFinishing());
    }

    /**
     * Waits for "3 members" so that callers start from a fully loaded info screen. IG1 starts with
     * three members, which removeAndMentionLeaveOutOneself later brings down to two.
     */
    private GroupInfoActivity groupInfo(Activity from, String id) {
        GroupInfoActivity.startActivity(from, id);
        GroupInfoActivity info = (GroupInfoActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(info).contains("3 members")));
        return info;
    }

    @Test
    public void membersTransferAndMute() {
        HomeActivity home = home();
        GroupInfoActivity info = groupInfo(home, "IG1");
        // the owner's rows, and mute set through the switch is what the engine reads back
        assertEquals(View.VISIBLE, info.findViewById(R.id.rlt_re_group).getVisibility());
        // Clicking the no-disturb switch sets the group's mute state on the engine.
        Phone.click(info.findViewById(R.id.switch_no_disturb));
        // A one-element array lets the anonymous callback hand its result out. The assertion right
        // after the call needs onSuccess to have run by then, otherwise muted[0] is still null.
        Boolean[] muted = new Boolean[1];
        HandIM.getInstance().getNotificationStatus("IG1", 2, new com.zennomex.im.ResultCallback<Boolean>() {
            public void onSuccess(int requestId, Boolean result) { muted[0] = result; }
            public void onError(int requestId, String errorMessage) { }
        });
        assertEquals(Boolean.TRUE, muted[0]);

        Phone.click(info.findViewById(R.id.rlt_group_members));
        GroupMemberListActivity members = (GroupMemberListActivity) phone.next(8000);
        // containsAll passes whatever order the rows come in; "Owner" is the label shown next to
        // the owner.
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(members).containsAll(java.util.Arrays.asList("Li Si", "Wang Wu", "Zhang San", "Owner"))));
        // Finishing the member list leaves the info screen in front for the next click.
        members.finish();

        // mute one member: the picker leaves out the owner himself
        Phone.click(info.findViewById(R.id.rlt_banned));
        BannedActivity banned = (BannedActivity) phone.next(8000);
        // The add button is pressed only after the banned screen has stopped loading.
        assertTrue(Phone.waitFor(8000, () -> info.findViewById(R.id.rlt_banned) != null && !banned.isLoading()));
        Phone.click(banned.findViewById(R.id.rlt_add_member));
        BannedMemberListActivity pick = (BannedMemberListActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(pick).contains("Li Si")));
        // The owner is left out of the picker, so only other members can be ticked.
        assertTrue(!Phone.texts(pick).contains("Zhang San"));
        View liSi = Phone.row(pick.getWindow().getDecorView(), "Li Si");
        Phone.click(liSi.findViewById(R.id.ckb));
        Phone.click(pick.findViewById(R.id.tv_confirm));
        assertTrue(Phone.waitFor(8000, pick::isFinishing));
        // The picker's result goes back to the banned screen, which then lists Li Si as muted.
        phone.returnResult(pick);
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(banned).contains("Li Si")));
        banned.finish();

        // hand the group over: tapping oneself does nothing, tapping Li Si transfers it
        Phone.click(info.findViewById(R.id.rlt_re_group));
        GroupTransferActivity transfer = (GroupTransferActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(transfer).contains("Li Si")));
        // Tapping one's own row does nothing, and the screen stays open.
        Phone.click(Phone.row(transfer.getWindow().getDecorView(), "Zhang San"));
        assertTrue(!transfer.isFinishing());
        // Tapping another member transfers ownership, and the screen finishes.
        Phone.click(Phone.row(transfer.getWindow().getDecorView(), "Li Si"));
        assertTrue(Phone.waitFor(8000, transfer::isFinishing));
        phone.returnResult(transfer);
        // Once the user is no longer owner, the owner-only transfer row is hidden and the bottom
        // button reads "Quit group".
        assertTrue(Phone.waitFor(8000, () -> info.findViewById(R.id.rlt_re_group).getVisibility() == View.GONE));
        assertEquals("Quit group", ((TextView) info.findViewById(R.id.tv_quit_group)).getText().toString());
    }

    @Test
    public void removeAndMentionLeaveOutOneself() {
        HomeActivity home = home();
        GroupInfoActivity info = groupInfo(home, "IG1");
        // Phone.tap finds the view showing "Remove" by its text.
        Phone.tap(info, "Remove");
        MemberRemoveActivity remove = (MemberRemoveActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(remove).contains("Wang Wu")));
        // the owner has no delete icon; Wang Wu's removes him
        assertEquals(View.GONE, Phone.row(remove.getWindow().getDecorView(), "Zhang San").findViewById(R.id.iv_delete).getVisibility());
        Phone.click(Phone.row(remove.getWindow().getDecorView(), "Wang Wu").findViewById(R.id.iv_delete));
        // The wait checks both that Wang Wu is gone and that Li Si is still there, so a list that
        // is empty or still loading does not pass.
        assertTrue(Phone.waitFor(8000, () -> !Phone.texts(remove).contains("Wang Wu") && Phone.texts(remove).contains("Li Si")));
        remove.finish();
        Phone.idle();
        // The info screen reloads once the remove screen closes, so it falls from 3 to 2 members.
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(info).contains("2 members")));
    }

    @Test
    public void readAndDeleteBulletin() {
        HomeActivity home = home();
        BulletListActivity.startActivity(home, "IG1", true);
        BulletListActivity list = (BulletListActivity) phone.next(8000);
        // The right title button of the bulletin list opens the create screen.
        Phone.click(list.findViewById(com.zennomex.baselibrary.R.id.tv_right));
        BulletCreateActivity create = (BulletCreateActivity) phone.next(8000);
        ((EditText) create.findViewById(R.id.edt_bullet)).setText("Code freeze on Thursday");
        create.findViewById(com.zennomex.baselibrary.R.id.tv_right).performClick();
        assertTrue(Phone.waitFor(8000, create::isFinishing));
        // The create result must reach the list before the new bulletin shows there with its "1
        // read" count.
        phone.returnResult(create);
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(list).contains("Code freeze on Thursday")));
        assertTrue(Phone.texts(list).contains("1 read"));
        // editing it again replaces it instead of adding a second
        Phone.tap(list, "Code freeze on Thursday");
        BulletDetailActivity edited = (BulletDetailActivity) phone.next(8000);
        // The re-edit button opens the create screen again, prefilled with the current text.
        Phone.click(edited.findViewById(R.id.rlt_re_edit));
        BulletCreateActivity again = (BulletCreateActivity) phone.next(8000);
        assertEquals("Code freeze on Thursday", ((EditText) again.findViewById(R.id.edt_bullet)).getText().toString());
        ((EditText) again.findViewById(R.id.edt_bullet)).setText("Code freeze on Wednesday");
        again.findViewById(com.zennomex.baselibrary.R.id.tv_right).performClick();
        assertTrue(Phone.waitFor(8000, again::isFinishing));
        phone.returnResult(again);
        // The edit result goes from the create screen to the detail screen, which then finishes
        // itself. Both results have to be handed on, in that order, before the list refreshes.
        assertTrue(Phone.waitFor(8000, edited::isFinishing));
        phone.returnResult(edited);
        // rows(list) == 1 shows the edit replaced the bulletin instead of adding a second one.
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(list).contains("Code freeze on Wednesday") && rows(list) == 1));
        Phone.tap(list, "Code freeze on Wednesday");
        BulletDetailActivity detail = (BulletDetailActivity) phone.next(8000);
        assertTrue(Phone.texts(detail).contains("1 read"));
        Phone.click(detail.findViewById(com.zennomex.baselibrary.R.id.iv_right));
        // Deleting asks for confirmation; choosing OK makes the detail screen finish with result
        // code 1, and the list then drops to 0 rows.
        Phone.choose("OK");
        assertTrue(Phone.waitFor(8000, detail::isFinishing));
        assertEquals(1, shadowOf(detail).getResultCode());
        phone.returnResult(detail);
        assertTrue(Phone.waitFor(8000, () -> rows(list) == 0));
    }

    /** The texts of a screen after its lists are laid out. */
    private static java.util.List<String> shown(Activity activity) {
        // Measuring and laying out the whole window at exactly 1080 by 8000 makes lists lay out
        // more of their rows as child views. Texts further down a list are then readable even
        // though no real screen has drawn them.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        return Phone.texts(activity);
    }

    @Test
    public void groupChatSendAndReadReceipt() {
        HomeActivity home = home();
        MyGroupActivity all = allGroups(home);
        // The chat opens from the row of the full group list whose text is exactly "Mobile Team".
        assertTrue(tapRows(all.findViewById(R.id.rcv_list), "Mobile Team"));
        ConversationActivity chat = (ConversationActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shown(chat).contains("The release build is ready for testing")));
        java.util.List<String> texts = shown(chat);
        // Older messages are shown above newer ones, so the first message's text comes earlier in
        // the list of texts.
        assertTrue(texts.indexOf("The release build is ready for testing") < texts.indexOf("I will test the release build today"));
        assertTrue(texts.contains("Li Si"));

        ((EditText) chat.findViewById(R.id.him_edt_input)).setText("Demo at 3pm");
        Phone.click(chat.findViewById(R.id.him_tv_send));
        // IG1 has three members, so a new message from the sender starts out unread by the other
        // 2.
        assertTrue(Phone.waitFor(8000, () -> shown(chat).contains("2 unread")));
        // Li Si opens the chat: he sees the message, and it counts as read by him
        assertTrue(StandInServer.openGroupChat("lisi", "IG1").contains("Demo at 3pm"));
        // the message just sent is the last one, in view
        android.widget.ListView list = chat.findViewById(R.id.list);
        list.setSelection(list.getCount() - 1);
        Phone.tap(chat.getWindow().getDecorView(), "2 unread");
        GroupMsgReadListActivity read = (GroupMsgReadListActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(read).contains("1 read")));
        java.util.List<String> readers = Phone.texts(read);
        // Each reader row comes straight after its heading: Li Si, who opened the chat, under "1
        // read", Wang Wu under "1 not read". The sender appears under neither.
        assertEquals(readers.indexOf("1 read") + 1, readers.indexOf("Li Si"));
        assertEquals(readers.indexOf("1 not read") + 1, readers.indexOf("Wang Wu"));
        assertTrue(!readers.contains("Zhang San"));
    }

    @Test
    public void forwardALinkCardWithANote() {
        HomeActivity home = home();
        android.os.Bundle card = new android.os.Bundle();
        // The card is sent with an empty cover URL; only title and summary are checked afterwards.
        card.putString("coverUrl", "");
        card.putString("msgUrl", "https://app.example:9443/notes");
        card.putString("title", "Release notes 5.3");
        card.putString("summary", "What is new");
        ARouter.getInstance().build("/him/msgresend").with(card).navigation(home);
        MsgResendActivity forward = (MsgResendActivity) phone.next(8000);
        // Three conversations can be chosen as forward targets.
        assertTrue(Phone.waitFor(8000, () -> rows(forward) == 3));
        // the chat with the newest message comes first: Lunch at noon (Release Crew) is the newest
        View list = forward.findViewById(R.id.rcv_list);
        assertTrue(Phone.waitFor(8000, () -> shown(forward).indexOf("Release Crew(2)") < shown(forward).indexOf("Li Si")));
        // The right title button is tapped before any checkbox is used.
        Phone.click(forward.findViewById(com.zennomex.baselibrary.R.id.tv_right));
        Phone.click(Phone.row(list, "Mobile Team(3)").findViewById(R.id.ckb));
        Phone.click(Phone.row(list, "Li Si").findViewById(R.id.ckb));
        // The confirm label counts the ticked targets, here 2, and tapping it opens a dialog for a
        // note.
        Phone.tap(forward, "Confirm (2)");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.him_edt_leave_msg)).setText("Please read before Friday");
        Phone.click(dialog.findViewById(R.id.him_tv_send));
        // After sending, the app goes back to the home screen.
        assertTrue(phone.next(8000) instanceof HomeActivity);
        java.util.List<String> seen = StandInServer.openGroupChat("lisi", "IG1");
        assertEquals("Please read before Friday", seen.get(seen.size() - 1));
        // Li Si's view of IG1 ends with the note, and the card with the title comes just before
        // it, so the card is sent first.
        assertTrue(seen.get(seen.size() - 2).contains("Release notes 5.3"));
    }

    @Test
    public void filesLinksAndPicturesOfAGroup() {
        HomeActivity home = home();
        GroupInfoActivity info = groupInfo(home, "IG1");
        Phone.click(info.findViewById(R.id.lyt_search));
        MsgSearchActivity search = (MsgSearchActivity) phone.next(8000);
        Phone.tap(search, "Files and links");
        MsgFileSearchActivity files = (MsgFileSearchActivity) phone.next(8000);
        // newest first, a header before each year
        assertTrue(Phone.waitFor(8000, () -> rows(files) == 4));
        java.util.List<String> texts = shown(files);
        assertTrue(texts.indexOf("2024") < texts.indexOf("Build dashboard"));
        assertTrue(texts.indexOf("Build dashboard") < texts.indexOf("2023"));
        assertTrue(texts.indexOf("2023") < texts.indexOf("Sprint plan.png"));
        ((EditText) files.findViewById(com.zennomex.baselibrary.R.id.id_search_editSearch)).setText("sprint");
        assertTrue(Phone.waitFor(8000, () -> rows(files) == 2));
        // the file comes down through the file service and opens
        Phone.click(Phone.row(files.getWindow().getDecorView(), "Sprint plan.png"));
        Activity opened = phone.next(8000);
        assertTrue(String.valueOf(opened), opened instanceof com.zennomex.baselibrary.activity.BrowsePictureActivity);

        // the pictures of the group, ticked and forwarded
        Phone.tap(search, "Pictures");
        com.zennomex.im.activity.ImgVideoActivity pictures = (com.zennomex.im.activity.ImgVideoActivity) phone.next(8000);
        // Two rows, the first being the "2024" header, so child 1 below is the picture itself.
        assertTrue(Phone.waitFor(8000, () -> rows(pictures) == 2 && shown(pictures).contains("2024")));
        Phone.click(pictures.findViewById(com.zennomex.baselibrary.R.id.tv_right));
        View picture = ((RecyclerView) pictures.findViewById(R.id.rcv_list)).getChildAt(1);
        Phone.click(picture.findViewById(R.id.ckb));
        // The forward label counts the ticked pictures, and tapping it opens the same target list
        // with its three conversations.
        Phone.tap(pictures, "Forward (1)");
        MsgResendActivity forward = (MsgResendActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> rows(forward) == 3));
    }

    @Test
    public void pickFilesToSendInAChat() throws Exception {
        // Four small text files are written to external storage before the chat opens, so the file
        // picker finds them.
        java.io.File root = android.os.Environment.getExternalStorageDirectory();
        for (String name : new String[]{"a.txt", "b.txt", "c.txt", "d.txt"}) {
            java.nio.file.Files.write(new java.io.File(root, name).toPath(), ("file " + name).getBytes());
        }
        HomeActivity home = home();
        HandIM.getInstance().startConversation(home, "IG1", "Mobile Team", 2, null);
        ConversationActivity chat = (ConversationActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> chat.findViewById(R.id.him_tv_file) != null));
        Phone.click(chat.findViewById(R.id.him_tv_file));
        IMFileSelectActivity pick = (IMFileSelectActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shown(pick).contains("d.txt")));
        for (String name : new String[]{"a.txt", "b.txt", "c.txt", "d.txt"}) {
            // Clicking the check box of each of the four files ticks all of them.
            Phone.click(Phone.row(pick.getWindow().getDecorView(), name).findViewById(com.zennomex.baselibrary.R.id.ckb_check));
        }
        // four are too many: the screen says so and stays
        Phone.click(pick.findViewById(com.zennomex.baselibrary.R.id.tv_right));
        // Four files go over the limit, so a dialog shows and the picker stays open.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        assertTrue(!pick.isFinishing());
        for (String name : new String[]{"c.txt", "d.txt"}) {
            // A second click unticks c.txt and d.txt, leaving a.txt and b.txt.
            Phone.click(Phone.row(pick.getWindow().getDecorView(), name).findViewById(com.zennomex.baselibrary.R.id.ckb_check));
        }
        Phone.click(pick.findViewById(com.zennomex.baselibrary.R.id.tv_right));
        assertTrue(Phone.waitFor(8000, pick::isFinishing));
        phone.returnResult(pick);
        // The chat shows the sent file as "[File] b.txt" once the picker's result is handed back.
        assertTrue(Phone.waitFor(8000, () -> shown(chat).contains("[File] b.txt")));
        // the two go up side by side: either may arrive first
        assertTrue(Phone.waitFor(8000, () -> String.join(" ", StandInServer.openGroupChat("lisi", "IG1")).contains("b.txt")
                && String.join(" ", StandInServer.openGroupChat("lisi", "IG1")).contains("a.txt")));
    }

    @Test
    public void chatPagesOldestAtTheTop() {
        HomeActivity home = home();
        // Release Crew (IG2) starts with one message, "Lunch at noon?".
        HandIM.getInstance().startConversation(home, "IG2", "Release Crew", 2, null);
        ConversationActivity chat = (ConversationActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> shown(chat).contains("Lunch at noon?")));
        for (int i = 1; i <= 21; i++) {
            ((EditText) chat.findViewById(R.id.him_edt_input)).setText("m" + i);
            Phone.click(chat.findViewById(R.id.him_tv_send));
            int sent = i + 1;
            // After message i, Wang Wu should see 1 + i messages. Waiting for each one keeps the
            // 21 sends in order, so there are 22 messages in all.
            assertTrue(Phone.waitFor(8000, () -> StandInServer.openGroupChat("wangwu", "IG2").size() == sent));
        }
        chat.finish();
        // Reopening the chat loads only the newest page.
        HandIM.getInstance().startConversation(home, "IG2", "Release Crew", 2, null);
        ConversationActivity again = (ConversationActivity) phone.next(8000);
        // the newest page: m2 to m21, with earlier messages to load
        assertTrue(Phone.waitFor(8000, () -> shown(again).contains("m21")));
        java.util.List<String> page = shown(again);
        // The newest page holds 20 messages, m2 to m21, leaving m1 and "Lunch at noon?" as the 2
        // older ones.
        assertTrue(page.contains("m2") && !page.contains("m1") && !page.contains("Lunch at noon?"));
        assertTrue(page.indexOf("m2") < page.indexOf("m21"));
        Phone.click(again.findViewById(R.id.him_load_earlier));
        assertTrue(Phone.waitFor(8000, () -> shown(again).contains("m1")));
        page = shown(again);
        assertTrue(page.indexOf("Lunch at noon?") < page.indexOf("m1") && page.indexOf("m1") < page.indexOf("m2"));
        // Loading earlier brings in the last 2 messages, and since nothing older is left, the
        // load-earlier button is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.him_load_earlier).getVisibility());
    }

    /** The chat of Mobile Team, its messages shown. */
    private ConversationActivity mobileTeam(HomeActivity home) {
        HandIM.getInstance().startConversation(home, "IG1", "Mobile Team", 2, null);
        ConversationActivity chat = (ConversationActivity) phone.next(8000);
        // Waiting for a known message means the chat's rows exist before callers tap them.
        assertTrue(Phone.waitFor(8000, () -> shown(chat).contains("The release build is ready for testing")));
        return chat;
    }

    @Test
    public void linkMessageIsACardThatOpensItsPage() {
        ConversationActivity chat = mobileTeam(home());
        // The link card shows its title and summary as one text joined by a newline.
        Phone.tap(chat, "Build dashboard\nNightly results");
        // The card's address is started as the data of an intent, read here from the application's
        // shadow.
        assertEquals("https://app.example:9443/builds", shadowOf(Phone.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void fileMessageComesDownAndOpens() {
        ConversationActivity chat = mobileTeam(home());
        // the oldest message, at the top
        ((android.widget.ListView) chat.findViewById(R.id.list)).setSelection(0);
        Phone.tap(chat, "[File] Sprint plan.png");
        Activity opened = phone.next(8000);
        // A picture file is downloaded and then shown in BrowsePictureActivity; the opened object
        // is put in the assertion message to show what opened instead.
        assertTrue(String.valueOf(opened), opened instanceof com.zennomex.baselibrary.activity.BrowsePictureActivity);
    }

    @Test
    public void pinShowsAsSetWhenGroupInfoOpensAgain() {
        HomeActivity home = home();
        GroupInfoActivity info = groupInfo(home, "IG1");
        // Turning pin on and then reopening group info checks that the state is read back from
        // storage, not just kept by the first screen.
        Phone.click(info.findViewById(R.id.switch_top));
        info.finish();
        GroupInfoActivity again = groupInfo(home, "IG1");
        assertTrue(((com.zennomex.baselibrary.widget.SwitchView) again.findViewById(R.id.switch_top)).isOpened());
    }

    @Test
    public void atInAGroupChatPutsTheMentionedIntoTheText() {
        ConversationActivity chat = mobileTeam(home());
        EditText input = chat.findViewById(R.id.him_edt_input);
        input.setText("Hi ");
        // The cursor goes after "Hi ", so the "@" is inserted at index 3.
        input.setSelection(3);
        // Inserting "@" at the cursor is what opens the member picker.
        input.getText().insert(input.getSelectionStart(), "@");
        GroupAtActivity at = (GroupAtActivity) phone.next(8000);
        // oneself is left out
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(at).contains("Li Si")));
        assertTrue(!Phone.texts(at).contains("Zhang San"));
        Phone.tap(at, "Li Si");
        assertTrue(Phone.waitFor(8000, at::isFinishing));
        // The picked member's name is returned and lands in the input as "@Li Si " at the cursor.
        phone.returnResult(at);
        input.getText().insert(input.getSelectionStart(), "@");
        GroupAtActivity all = (GroupAtActivity) phone.next(8000);
        // The all-members button sets "@All members " without picking a row, so the text ends as
        // "Hi @Li Si @All members ".
        Phone.click(all.findViewById(R.id.tv_all));
        phone.returnResult(all);
        assertEquals("Hi @Li Si @All members ", input.getText().toString());
    }

    @Test
    public void longPressPicksMessagesToForward() {
        ConversationActivity chat = mobileTeam(home());
        // A long press puts the chat into selection mode with the pressed message already ticked.
        Phone.find(chat.getWindow().getDecorView(), "The release build is ready for testing").performLongClick();
        // Laying out the chat again makes the check boxes of the other rows exist before one is
        // clicked.
        shown(chat);
        Phone.click(Phone.row(chat.getWindow().getDecorView(), "I will test the release build today").findViewById(R.id.message_check));
        Phone.tap(chat, "Forward");
        MsgResendActivity forward = (MsgResendActivity) phone.next(8000);
        // The forward screen receives the two ticked messages under extra_messages.
        assertEquals(2, forward.getIntent().getParcelableArrayListExtra("extra_messages").size());
    }

    @Test
    public void historyOfAGroupFromItsInfo() {
        GroupInfoActivity info = groupInfo(home(), "IG1");
        Phone.click(info.findViewById(R.id.lyt_search));
        MsgSearchActivity search = (MsgSearchActivity) phone.next(8000);
        // the row under the header of the same name
        Phone.click(((ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1));
        ConversationHistoryActivity history = (ConversationHistoryActivity) phone.next(8000);
        ((EditText) history.findViewById(R.id.edt_search)).setText("build");
        // Two messages in the group's history contain "build".
        assertTrue(Phone.waitFor(8000, () -> rows(history) == 2));
        history.finish();
        Phone.tap(search, "Messages of one member");
        Activity members = phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(members).contains("Li Si")));
        // Tapping Li Si in the member list opens his messages, which have at least one row.
        assertTrue(tapRows(members.getWindow().getDecorView(), "Li Si"));
        Activity his = phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> rows(his) > 0));
    }

    /** Taps every list row that shows text; true when there was one. */
    private static boolean tapRows(View view, String text) {
        // Searches down through ViewGroups until it reaches a RecyclerView, then lays that list
        // out at 1080 by 8000 so that more rows exist as children. A row counts as a match when
        // one of its TextViews shows exactly the text. Every match is clicked, not just the first,
        // and |= makes the result true if any branch tapped. Views that are neither a RecyclerView
        // nor a ViewGroup give false.
        boolean tapped = false;
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                java.util.List<String> texts = new ArrayList<>();
                collect(list.getChildAt(i), texts);
                if (texts.contains(text)) {
                    list.getChildAt(i).performClick();
                    tapped = true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapped |= tapRows(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return tapped;
    }

    /**
     * Collects texts depth first, parent before children, so the order matches the view tree.
     * Views other than TextViews add nothing themselves.
     */
    private static void collect(View view, java.util.List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void historyOfAGroupFromTheMessageSearch() {
        HomeActivity home = home();
        // A one-element array lets the lambda hand the fragment out. The wait passes only once the
        // message tab's view has been created.
        MessageFragment[] tab = new MessageFragment[1];
        assertTrue(Phone.waitFor(8000, () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof MessageFragment && f.getView() != null) tab[0] = (MessageFragment) f;
            }
            return tab[0] != null;
        }));
        // The search bar on the message tab opens the message search screen.
        tab[0].getView().findViewById(com.lorreno.message.R.id.catl_rlt_search).performClick();
        com.lorreno.message.activity.MsgSearchActivity search = (com.lorreno.message.activity.MsgSearchActivity) phone.next(8000);
        ((EditText) search.findViewById(com.lorreno.message.R.id.catl_edt_search)).setText("release");
        assertTrue(Phone.waitFor(8000, () -> Phone.texts(search).contains("Mobile Team")));
        // the group hit and the chat hit; two chat messages hold the word, so the history opens
        assertTrue(tapRows(search.getWindow().getDecorView(), "Mobile Team"));
        ConversationHistoryActivity history = (ConversationHistoryActivity) phone.next(8000);
        assertTrue(Phone.waitFor(8000, () -> rows(history) == 2));
        // The history screen starts with the search key already filled in from the previous
        // screen.
        assertEquals("release", ((EditText) history.findViewById(R.id.edt_search)).getText().toString());
        // another key searches again after the pause
        ((EditText) history.findViewById(R.id.edt_search)).setText("today");
        // The new key is searched again after a pause in typing, and only one message contains
        // "today".
        assertTrue(Phone.waitFor(8000, () -> rows(history) == 1));
        assertTrue(tapRows(history.findViewById(R.id.rcv_list), "Zhang San"));
        // Tapping a found message opens MsgRecordActivity.
        assertTrue(phone.next(8000) instanceof MsgRecordActivity);
    }
}
