// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), written from its
// callers. There is no Baidu service here: a fix is the phone's own last known location (GPS, else
// network provider, as the device or a test sets it), its address comes from the platform
// Geocoder. Fixes arrive on the main thread: once, or every scanSpan ms (>= 1000) until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(this::locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void disableLocInForeground(boolean removeNotification) {
    }

    private void locate() {
        if (!started) {
            return;
        }
        BDLocation fix = fix();
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(fix);
        }
        if (!option.onceLocation && option.scanSpan >= 1000) {
            handler.postDelayed(this::locate, option.scanSpan);
        }
    }

    private BDLocation fix() {
        Location location = null;
        int type = BDLocation.TypeGpsLocation;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (option.openGps) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException e) {
            return new BDLocation(BDLocation.TypeServerError, "no location permission");
        }
        if (location == null) {
            return new BDLocation(BDLocation.TypeServerError, "no location source");
        }
        BDLocation fix = new BDLocation(type, "ok");
        fix.latitude = location.getLatitude();
        fix.longitude = location.getLongitude();
        fix.mock = location.isFromMockProvider() ? 1 : 0;
        if (option.isNeedAddress) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.latitude, fix.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    fix.setAddress(found.get(0));
                }
            } catch (Exception e) {
                // no address: the fix keeps its coordinates
            }
        }
        return fix;
    }
}
