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
public class Phone implements org.junit.rules.TestRule {

    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private final java.util.Map<Activity, Activity> starters = new java.util.HashMap<>();
    private final java.util.Map<Activity, Intent> startIntents = new java.util.HashMap<>();
    private Activity starter;

    /**
     * A new start of the app's process: what the app keeps in memory is gone (Robolectric keeps
     * static state from test to test), what it keeps on the device stays.
     */
    public Phone() {
        try {
            java.lang.reflect.Field field = com.zennomex.baselibrary.config.Configurator.class.getDeclaredField("configs");
            field.setAccessible(true);
            java.util.Map<?, ?> configs = (java.util.Map<?, ?>) field.get(com.zennomex.baselibrary.config.Configurator.getInstance());
            configs.keySet().removeIf(key -> !"hippius_config".equals(key));
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
            while (shadowOf(app()).getNextStartedActivity() != null) {
                // what the last process started is gone with it
            }
            shadowOf(app()).clearStartedServices();
            // the router starts once per process with its Application, which routes without a
            // caller's context start from
            java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            routerContext.setAccessible(true);
            routerContext.set(null, app());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * As a test's rule: when the test is done, the answers the app still waits for arrive and what
     * they post to the main thread runs while this test's app lives, so none of it lands in the
     * next test's start.
     */
    @Override
    public org.junit.runners.model.Statement apply(org.junit.runners.model.Statement base, org.junit.runner.Description description) {
        return new org.junit.runners.model.Statement() {
            @Override
            public void evaluate() throws Throwable {
                base.evaluate();
                okhttp3.Dispatcher calls = com.zennomex.baselibrary.net.RetrofitClient.getInstance().getOkHttpClient().dispatcher();
                for (int i = 0; i < 2; i++) {
                    waitFor(5000, () -> calls.runningCallsCount() == 0);
                    waitFor(100, () -> false);
                }
            }
        };
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The launcher's tap on the app icon.
     */
    public Activity launch() {
        starter = null;
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            android.content.ComponentName component = intent.resolveActivity(app().getPackageManager());
            String name = component.getClassName();
            android.content.pm.ActivityInfo info = app().getPackageManager().getActivityInfo(component, 0);
            if (info.targetActivity != null) name = info.targetActivity;
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            Intent asked = intent;
            intent = delivered(intent, type.getClassLoader());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // the task is cleared first: what runs in it closes, the activity starts anew
                for (ActivityController<? extends Activity> old : running) {
                    if (!old.get().isFinishing()) old.get().finish();
                }
            } else if (info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = 0; i < running.size(); i++) {
                    ActivityController<? extends Activity> task = running.get(i);
                    if (task.get().getClass() != type || task.get().isFinishing()) continue;
                    // a singleTask activity already running comes forward: what is above it
                    // closes, and it gets the new intent
                    for (ActivityController<? extends Activity> above : running.subList(i + 1, running.size())) {
                        above.get().finish();
                    }
                    task.pause().newIntent(intent).resume();
                    idle();
                    return task.get();
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            running.add(controller);
            if (starter != null) {
                starters.put(controller.get(), starter);
                startIntents.put(controller.get(), asked);
            }
            idle();
            return controller.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An intent as the system hands it over: a copy through a parcel, so the started activity
     * shares no objects with its starter.
     */
    private static Intent delivered(Intent intent, ClassLoader loader) {
        if (intent == null) return null;
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(loader);
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * From the login form the app shows next: a password login that agrees to the terms and skips
     * the lock offer, up to the home screen.
     */
    public com.zennomex.mainlibrary.activity.HomeActivity login(String account, String password) {
        Activity page = next(8000);
        if (!(page instanceof com.zennomex.catllogin.LoginActivity)) throw new AssertionError(String.valueOf(page));
        ((android.widget.EditText) page.findViewById(com.zennomex.baselibrary.R.id.et_account)).setText(account);
        ((android.widget.EditText) page.findViewById(com.zennomex.baselibrary.R.id.et_password)).setText(password);
        click(page.findViewById(com.zennomex.baselibrary.R.id.btn_login));
        Activity protocol = next(8000);
        if (!(protocol instanceof com.zennomex.baselibrary.activity.ProtocolActivity)) throw new AssertionError(String.valueOf(protocol));
        click(protocol.findViewById(com.zennomex.baselibrary.R.id.tv_agree));
        returnResult(protocol);
        if (!waitFor(8000, () -> page.findViewById(com.zennomex.baselibrary.R.id.tv_lock_skip) != null)) throw new AssertionError("no lock offer");
        click(page.findViewById(com.zennomex.baselibrary.R.id.tv_lock_skip));
        Activity home = next(8000);
        if (!(home instanceof com.zennomex.mainlibrary.activity.HomeActivity)) throw new AssertionError(String.valueOf(home));
        return (com.zennomex.mainlibrary.activity.HomeActivity) home;
    }

    /**
     * Waits (network answers come from other threads) until the app starts another activity, then
     * brings it up; null if none comes within the time.
     */
    public Activity next(long millis) {
        Intent[] started = new Intent[1];
        waitFor(millis, () -> {
            // the system keeps one list of started activities; the starter is the one on top
            Intent i = shadowOf(app()).getNextStartedActivity();
            // one for another app (a browser, a dialer) is not brought up here
            while (i != null && i.resolveActivity(app().getPackageManager()) == null) {
                i = shadowOf(app()).getNextStartedActivity();
            }
            if (i != null) { started[0] = i; starter = top(); return true; }
            return false;
        });
        return started[0] == null ? null : start(started[0]);
    }

    private Activity top() {
        for (int i = running.size() - 1; i >= 0; i--) {
            Activity a = running.get(i).get();
            if (!a.isFinishing()) return a;
        }
        return null;
    }

    /**
     * What the system does when an activity started for a result finishes: hands the result back.
     */
    public void returnResult(Activity finished) {
        Activity to = starters.get(finished);
        shadowOf(to).receiveResult(startIntents.get(finished), shadowOf(finished).getResultCode(),
                delivered(shadowOf(finished).getResultIntent(), to.getClassLoader()));
        idle();
    }

    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    private int startId;

    /**
     * Brings up the services the app asked to start, the way the system does: one instance per
     * service, created on its first start, whose onStartCommand gets a parcelled copy of each
     * Intent. Answers the service of each Intent delivered.
     */
    @SuppressWarnings("unchecked")
    public List<android.app.Service> startServices() {
        List<android.app.Service> started = new ArrayList<>();
        for (Intent i = shadowOf(app()).getNextStartedService(); i != null; i = shadowOf(app()).getNextStartedService()) {
            try {
                String name = i.getComponent().getClassName();
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(name);
                android.os.Parcel parcel = android.os.Parcel.obtain();
                i.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                Intent copy = Intent.CREATOR.createFromParcel(parcel);
                parcel.recycle();
                copy.setExtrasClassLoader(type.getClassLoader());
                org.robolectric.android.controller.ServiceController<? extends android.app.Service> service =
                        services.computeIfAbsent(name, n -> Robolectric.buildService(type, copy).create());
                started.add(service.withIntent(copy).startCommand(0, ++startId).get());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        return started;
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
        for (long last = System.currentTimeMillis(); System.currentTimeMillis() < end; ) {
            idle();
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
            // the app's clock moves with the real one, so its delayed work comes due on a slow
            // machine too
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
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

    /** Whether the screen shows text. */
    public static boolean shows(Activity activity, String text) {
        return texts(activity).contains(text);
    }

    /** The fragment of a type among an activity's own. */
    @SuppressWarnings("unchecked")
    public static <T extends androidx.fragment.app.Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The shown view whose text is text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list row showing text. */
    public static View row(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no " + text);
        while (!(view.getParent() instanceof android.widget.AdapterView)
                && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A tap on text: on its row when it sits in a list, else on the nearest clickable view. */
    public static void tap(View root, String text) {
        waitFor(40, () -> false); // what the screen shows is laid out by the next frame
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text);
        while (!(v.getParent() instanceof android.widget.AdapterView) && !v.hasOnClickListeners()) v = (View) v.getParent();
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
            idle();
        } else {
            click(v);
        }
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** A tap on a view; a tapped view takes the next tap only after the main thread has run on. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Picks an option of the uppermost shown dialog that offers it, once one does. */
    public static void choose(String option) {
        View[] offering = new View[1];
        waitFor(8000, () -> {
            List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && offering[0] == null; i--) {
                View decor = shown.get(i).getWindow().getDecorView();
                if (shown.get(i).isShowing() && find(decor, option) != null) offering[0] = decor;
            }
            return offering[0] != null;
        });
        if (offering[0] == null) throw new AssertionError("no dialog offers " + option);
        tap(offering[0], option);
    }
}
