package com.zennomex.hippius;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the phone for the tests and the start command: launches what the launcher would, and
 * brings up each activity the app starts, the way the system does.
 */
public class Phone {

    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The launcher's tap on the app icon.
     */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            android.content.pm.ActivityInfo info = app().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0);
            if (info.targetActivity != null) name = info.targetActivity;
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            running.add(controller);
            idle();
            return controller.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits (network answers come from other threads) until the app starts another activity, then
     * brings it up; null if none comes within the time.
     */
    public Activity next(long millis) {
        Intent[] started = new Intent[1];
        waitFor(millis, () -> {
            for (ActivityController<? extends Activity> c : running) {
                Intent i = shadowOf(c.get()).getNextStartedActivity();
                if (i != null) { started[0] = i; return true; }
            }
            Intent i = shadowOf(app()).getNextStartedActivity();
            if (i != null) { started[0] = i; return true; }
            return false;
        });
        return started[0] == null ? null : start(started[0]);
    }

    /**
     * Follows the app from activity to activity until it stays on one.
     */
    public Activity follow(Activity from) {
        Activity current = from;
        for (Activity n = next(8000); n != null; n = next(3000)) current = n;
        return current;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean waitFor(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
            // the app's clock moves with the real one, so its delayed work comes due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        idle();
        return condition.getAsBoolean();
    }

    /**
     * What a person sees: the visible texts and input hints of the screen.
     */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            out.add("[" + (edit.getText().length() > 0 ? edit.getText() : edit.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
