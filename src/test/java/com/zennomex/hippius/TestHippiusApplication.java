package com.zennomex.hippius;

import com.zennomex.baselibrary.rxbus.RxBus;

import java.lang.reflect.Field;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

/**
 * The app as each test starts it (robolectric.properties names it): Robolectric keeps static
 * state from test to test, so the event bus is emptied first, as a new process would have it, and
 * no activity of an earlier test hears this one's events.
 */
public class TestHippiusApplication extends HippiusApplication {

    @Override
    public void onCreate() {
        try {
            Field bus = RxBus.class.getDeclaredField("bus");
            bus.setAccessible(true);
            bus.set(RxBus.get(), PublishSubject.create().toSerialized());
            Field sticky = RxBus.class.getDeclaredField("stickyEvents");
            sticky.setAccessible(true);
            ((Map<?, ?>) sticky.get(RxBus.get())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
