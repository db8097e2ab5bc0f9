/*
 * Checks how the app starts under Robolectric. A first start goes from the splash through every
 * guide page to the password login form. A start with the guide flag already set skips the guide.
 * Of six launcher entries, exactly one is enabled. StandInServer is started and reset before each
 * test, and screens are reached through phone.launch and phone.next.
 */
package com.zennomex.hippius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.catllogin.LoginActivity;
import com.zennomex.catllogin.login.LoginA1Fragment;
import com.zennomex.mainlibrary.activity.GuideActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final Phone phone = new Phone();

    @Before
    public void standIn() {
        StandInServer.ensureStarted();
        StandInServer.reset();
    }

    @Test
    public void firstStartGoesThroughGuideToLoginForm() {
        Activity splash = phone.launch();
        Activity guide = phone.next(8000);
        assertTrue(guide instanceof GuideActivity);

        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // last >= 1 means the guide has at least two pages.
        int last = pager.getAdapter().getCount() - 1;
        assertTrue(last >= 1);
        // false jumps straight to the page without the scroll animation, and idle runs before the
        // page's views are read.
        pager.setCurrentItem(last, false);
        Phone.idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.tv_login_now).getVisibility());
        // The pager's last child is taken as the last page, and its v_click view leads on to
        // login.
        View page = pager.getChildAt(pager.getChildCount() - 1);
        page.findViewById(R.id.v_click).performClick();

        assertLoginForm(phone.next(3000));
        // Once the login form is up, both the guide and the splash are finishing.
        assertTrue(guide.isFinishing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToLoginForm() {
        // With sp_guide_shown already true before launch, the splash leads straight to the login
        // form.
        SPConfig.putBoolean("sp_guide_shown", true);
        phone.launch();
        assertLoginForm(phone.next(8000));
    }

    private void assertLoginForm(Activity activity) {
        assertTrue(String.valueOf(activity), activity instanceof LoginActivity);
        assertTrue(((LoginActivity) activity).getTopFragment() instanceof LoginA1Fragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_account).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_password).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void sixLauncherEntriesOneEnabled() throws Exception {
        PackageManager pm = Phone.app().getPackageManager();
        String[] entries = {"SplashActivity", "icon1", "icon2", "icon3", "icon4", "icon5"};
        int enabled = 0;
        for (String entry : entries) {
            ComponentName name = new ComponentName(Phone.app(), "com.zennomex.hippius.activity." + entry);
            // MATCH_DISABLED_COMPONENTS lets disabled entries be found; without it getActivityInfo
            // throws NameNotFoundException for them.
            assertNotNull(pm.getActivityInfo(name, PackageManager.MATCH_DISABLED_COMPONENTS));
            int state = pm.getComponentEnabledSetting(name);
            // An entry counts as on when it is set ENABLED at run time, or is left at DEFAULT
            // while its manifest declares it enabled; DISABLED never counts.
            boolean on = state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    && pm.getActivityInfo(name, PackageManager.MATCH_DISABLED_COMPONENTS).enabled);
            if (on) enabled++;
        }
        assertEquals(1, enabled);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Phone.app().getPackageName());
        List<ResolveInfo> found = pm.queryIntentActivities(launcher, 0);
        // The launcher query sees only enabled entries: exactly one, SplashActivity.
        assertEquals(1, found.size());
        assertEquals("com.zennomex.hippius.activity.SplashActivity", found.get(0).activityInfo.name);
    }
}
