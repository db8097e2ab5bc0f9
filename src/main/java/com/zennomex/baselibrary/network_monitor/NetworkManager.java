/*
 * A singleton that follows connectivity and tells observers when the network type changes. init
 * registers one connectivity broadcast receiver and records the starting type in current.
 * registerObserver finds an observer's matching @Network methods through reflection and caches
 * them. On each broadcast, onChanged compares the new type with current and calls the cached
 * methods of every observer whose filter matches. Observers registered before init are kept, but
 * they hear nothing until init runs.
 */
package com.zennomex.baselibrary.network_monitor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennomex.baselibrary.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows the phone's connectivity and calls the @Network methods of the registered observers
 * when it changes.
 */
public class NetworkManager {

    private static final String TAG = "NetworkManager";

    private static final NetworkManager INSTANCE = new NetworkManager();

    /**
     * Keyed by the observer object, so registering the same observer again replaces its cached
     * method list instead of adding a second one.
     */
    private final Map<Object, List<Method>> observers = new ConcurrentHashMap<>();
    private Application application;
    /**
     * NONE until init reads the real state.
     */
    private NetType current = NetType.NONE;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts listening once; later calls do nothing.
     */
    public synchronized void init(Application application) {
        if (this.application != null || application == null) {
            return;
        }
        this.application = application;
        // Seeding current before registering means a first broadcast that repeats the present type
        // is dropped by onChanged, so observers only hear real changes.
        current = netType(application);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Re-reads the state from ConnectivityManager instead of the intent's extras.
                onChanged(netType(context));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void registerObserver(Object observer) {
        List<Method> methods = new ArrayList<>();
        // getMethods returns only public methods, including inherited ones, so a non-public
        // @Network method is never found.
        for (Method method : observer.getClass().getMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (method.isAnnotationPresent(Network.class) && parameters.length == 1 && parameters[0] == NetType.class) {
                methods.add(method);
            }
        }
        // An observer with no matching method is still stored, with an empty list.
        observers.put(observer, methods);
    }

    public void unRegisterObserver(Object observer) {
        observers.remove(observer);
    }

    private void onChanged(NetType type) {
        // Repeated reports, such as WIFI followed by WIFI, call nobody.
        if (type == current) {
            return;
        }
        current = type;
        for (Map.Entry<Object, List<Method>> entry : observers.entrySet()) {
            for (Method method : entry.getValue()) {
                NetType wanted = method.getAnnotation(Network.class).netType();
                // A method asking for WIFI is called when the type becomes WIFI or NONE, but not
                // MOBILE. An AUTO method is called on every change.
                if (wanted == NetType.AUTO || wanted == type || type == NetType.NONE) {
                    try {
                        method.invoke(entry.getKey(), type);
                    } catch (Exception e) {
                        LogUtils.e(TAG, method.getName() + ": " + e);
                    }
                }
            }
        }
    }

    private static NetType netType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Any connected type other than Wi-Fi, ethernet for example, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}
