/*
 * Checks how the app picks its push channel, registers the push token after login, and reacts to
 * what arrives on that channel: forced logout, recall pass-through messages and a tapped
 * notification. It also checks that the WeChat callback resolves to exactly one declared activity.
 * Every push test first reaches the home screen through Phone, then reads the token from
 * StandInServer before delivering to it through the JPush classes. StandInServer is started and
 * reset before each test, and RxBus sticky events are cleared after it, so no state carries from
 * one test into the next.
 */
package com.zennomex.hippius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.huawei.HMSPush;
import com.jpush.JPush;
import com.xiaomi.MIPush;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.NotificationActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.DeviceOSUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.catllogin.LoginActivity;
import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.pushlibrary.IPush;
import com.zennomex.pushlibrary.PassThroughMessage;
import com.zennomex.pushlibrary.PushFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import standin.StandInServer;

/**
 * Push and the WeChat callback. This phone has no vendor push service, so the app runs
 * on JPush; the JPush stand-in plays JPush's server sending to the token the backend holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * As a rule, Phone waits after each test until the app's pending network calls finish, so late
     * answers cannot reach the next test.
     */
    @Rule
    public final Phone phone = new Phone();

    @Before
    public void standIn() {
        // The server outlives a single test, so it is started only if needed and then reset; the
        // first test relies on the reset to find no registration before login.
        StandInServer.ensureStarted();
        StandInServer.reset();
        // Set before launch: login() fails unless the first activity the app starts after launch
        // is the login form.
        SPConfig.putBoolean("sp_guide_shown", true);
    }

    /** The sticky events the pushes left go with this process (Robolectric keeps statics). */
    @After
    public void endProcess() throws Exception {
        // The field is private, so reflection reaches the map; without clearing it, registerSticky
        // in a later test would receive this test's events.
        Field sticky = RxBus.class.getDeclaredField("stickyEvents");
        sticky.setAccessible(true);
        ((Map<?, ?>) sticky.get(RxBus.get())).clear();
    }

    private HomeActivity home() {
        // launch() clears the recorded starter, so this session starts with no starting activity.
        phone.launch();
        return phone.login("zhangsan", "Hippius@2024");
    }

    /** The token the backend registered for zhangsan's device, once login has sent it. */
    private static String token() {
        // Login sends the registration in the background, so this polls for it; element 1 is the
        // token and element 0 the channel name, as the next test checks against "Jpush".
        assertTrue(Phone.waitFor(8000, () -> StandInServer.pushRegistration("zhangsan") != null));
        return StandInServer.pushRegistration("zhangsan")[1];
    }

    private static IPush channelOfThisPhone() {
        // init must run before getPushToken is asked.
        IPush push = new PushFactory().getPush(DeviceOSUtil.getDeviceOS(Phone.app()));
        push.init(Phone.app());
        return push;
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Puts the package into Robolectric's package manager, so device detection that looks it
        // up finds it.
        shadowOf(Phone.app().getPackageManager()).installPackage(info);
    }

    @Test
    public void pushChannelChosenByDeviceAndTokenRegisteredAfterLogin() {
        assertNull(StandInServer.pushRegistration("zhangsan"));
        home();
        assertEquals(JPushInterface.getRegistrationID(Phone.app()), token());
        assertEquals("Jpush", StandInServer.pushRegistration("zhangsan")[0]);
        assertTrue(channelOfThisPhone() instanceof JPush);

        // a Xiaomi phone without Xiaomi's push service: its channel has no token
        SPConfig.putString("MIUI", "Y");
        IPush xiaomi = channelOfThisPhone();
        assertTrue(xiaomi instanceof MIPush);
        assertNull(xiaomi.getPushToken());
        // a Huawei phone (HMS Core installed): the Huawei channel, with a token from HMS Core
        install("com.huawei.hwid");
        IPush huawei = channelOfThisPhone();
        assertTrue(huawei instanceof HMSPush);
        // HMS Core hands out the token asynchronously, so the test waits up to three seconds.
        assertTrue(Phone.waitFor(3000, () -> huawei.getPushToken() != null));
    }

    @Test
    public void forcedLogoutPassThroughShowsTheNoticeOnTheLoginPage() {
        home();
        String token = token();
        // deliverMessage returns true only while the token is still registered; the false result
        // after logout relies on this.
        assertTrue(JPushInterface.deliverMessage(token, new CustomMessage("SYSTEM", "logout", "{}")));
        Activity page = phone.next(8000);
        assertTrue(String.valueOf(page), page instanceof LoginActivity);
        assertNull(Hippius.getAccessToken());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertEquals(page.getString(R.string.base_system_type_logout),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // the push channel was logged out with the user
        assertFalse(JPushInterface.deliverMessage(token, new CustomMessage("SYSTEM", "NOTIFICATION_MSG", "{}")));
    }

    @Test
    public void notificationOpensTheMessageTab() {
        HomeActivity home = home();
        TabLayout tabs = home.findViewById(R.id.tb_navigation);
        ((View) tabs.getTabAt(3).getCustomView().getParent()).performClick();
        Phone.idle();
        assertTrue(tabs.getTabAt(3).getCustomView().isSelected());
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals(3, pager.getCurrentItem());

        // Id 7 is the key used below to fetch the notification from NotificationManager.
        assertTrue(JPushInterface.deliverNotification(token(), new NotificationMessage(7, "New notice", "The canteen opens at 11", null)));
        NotificationManager manager = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Phone.waitFor(8000, () -> shadowOf(manager).getNotification(7) != null));
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("New notice", shown.extras.getString(Notification.EXTRA_TITLE));

        // Starting the saved intent plays the user's tap; NotificationActivity finishes at once
        // and asks for HomeActivity.
        Activity tapped = phone.start(shadowOf(shown.contentIntent).getSavedIntent());
        assertTrue(tapped instanceof NotificationActivity && tapped.isFinishing());
        // The intent is read straight from the started-activity list rather than through
        // phone.next, so no second HomeActivity is built.
        Intent toHome = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // HomeActivity is singleTask: the running one gets the intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, toHome);
        // The new intent moves the home screen back to tab 0, away from the messages tab opened
        // earlier.
        assertTrue(tabs.getTabAt(0).getCustomView().isSelected());
        assertFalse(tabs.getTabAt(3).getCustomView().isSelected());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void recallPassThroughAsksTheServerWhichMessagesGo() throws Exception {
        home();
        // HPushClient posts them from a background thread
        List<String> recalled = new CopyOnWriteArrayList<>();
        // The trampoline scheduler runs the consumer on HPushClient's thread, which is why the
        // list is a CopyOnWriteArrayList.
        Disposable listener = RxBus.get().registerSticky(PassThroughMessage.class, Schedulers.trampoline(),
                m -> recalled.add(new JSONObject(m.getExtra()).optString("messageId")));
        StandInServer.recallMessage("70112");
        // The push carries the id encoded with Utils.en; the listener sees the plain id only after
        // the client has asked the server about it.
        String extra = new JSONObject().put("messageId", Utils.en("70112", "hipsmsg")).toString();
        assertTrue(JPushInterface.deliverMessage(token(), new CustomMessage("SYSTEM", "APP_MESSAGE_RECALL", extra)));
        assertTrue(Phone.waitFor(8000, () -> recalled.contains("70112")));
        // Disposing stops this subscription from outliving the test.
        listener.dispose();
    }

    @Test
    public void weChatCallbackResolvesToOneDeclaredActivity() throws Exception {
        String pkg = Phone.app().getPackageName();
        assertEquals(BuildConfig.APPLICATION_ID, pkg);
        Intent weChat = new Intent().setClassName(pkg, BuildConfig.APPLICATION_ID + ".wxapi.WXEntryActivity");
        // The WeChat callback name is only an alias; its targetActivity names the class that
        // actually runs.
        assertEquals("com.lorreno.come02.prod.wxapi.WXEntryActivity",
                Phone.app().getPackageManager().getActivityInfo(weChat.getComponent(), 0).targetActivity);
        // None of these other package prefixes may resolve to a WeChat callback in this app.
        for (String copy : new String[]{"com.midebex.hrms", "com.midebex.hrms1", "com.midebex.hrms2",
                "com.zennomex.catl", "com.zennomex.catl.sit"}) {
            assertNull(copy, Phone.app().getPackageManager().resolveActivity(
                    new Intent().setClassName(pkg, copy + ".wxapi.WXEntryActivity"), 0));
        }
        // Phone.start follows targetActivity, so the class it builds is the target, not the alias.
        Activity callback = phone.start(weChat);
        assertTrue(callback instanceof com.lorreno.come02.prod.wxapi.WXEntryActivity);
        // The callback finishes as soon as it is set up.
        assertTrue(callback.isFinishing());
    }
}
