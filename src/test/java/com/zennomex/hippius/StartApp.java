package com.zennomex.hippius;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The start command (see README): runs the app as a phone does, against the backend stand-in,
 * and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StandInServer.ensureStarted();
        Phone phone = new Phone();
        Activity screen = phone.follow(phone.launch());
        System.out.println("== screen: " + screen.getClass().getName());
        for (String text : Phone.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
