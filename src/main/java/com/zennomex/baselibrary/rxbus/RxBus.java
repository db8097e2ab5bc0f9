/*
 * A singleton that routes every posted object through one serialized PublishSubject. Subscribers
 * pick events by class and receive them on the scheduler they pass. postSticky also keeps the
 * newest event of each exact class, and registerSticky replays it first.
 */
package com.zennomex.baselibrary.rxbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus. A sticky event is also kept and handed to later registerSticky calls.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * toSerialized lets post be called from several threads at once.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void postSticky(Object event) {
        // Keyed by the runtime class, so a subclass event is not replayed to registerSticky for
        // its parent type.
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public <T> Disposable register(Class<T> eventType, Scheduler scheduler, Consumer<T> onNext) {
        // If onNext throws, the stack trace is printed and that subscription ends.
        return bus.ofType(eventType).observeOn(scheduler).subscribe(onNext, Throwable::printStackTrace);
    }

    public <T> Disposable registerSticky(Class<T> eventType, Scheduler scheduler, Consumer<T> onNext) {
        Object sticky = stickyEvents.get(eventType);
        io.reactivex.Observable<T> events = bus.ofType(eventType);
        if (sticky != null) {
            events = events.startWith(eventType.cast(sticky));
        }
        return events.observeOn(scheduler).subscribe(onNext, Throwable::printStackTrace);
    }
}
