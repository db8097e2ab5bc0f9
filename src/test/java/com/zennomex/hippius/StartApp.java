package com.zennomex.hippius;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zennomex.baselibrary.R;
import com.zennomex.mainlibrary.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The start command (see README): runs the app as a phone does, against the backend stand-in,
 * and prints each screen it reaches. On the guide it does what a new user does: pages to the end
 * and taps to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StandInServer.ensureStarted();
        Phone phone = new Phone();
        Activity screen = phone.follow(phone.launch());
        print(screen);
        if (screen instanceof GuideActivity) {
            ViewPager pager = screen.findViewById(R.id.vp_guide);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            Phone.idle();
            pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.v_click).performClick();
            print(phone.follow(screen));
        }
    }

    private static void print(Activity screen) {
        System.out.println("== screen: " + screen.getClass().getName());
        for (String text : Phone.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
