/*
 * Gives script callers the device location through a plugin: "location" starts an ILocation client
 * and "stopLocation" stops it. Before starting, it checks the location permissions, requesting
 * them with code 35 when they are missing. It also checks whether the GPS or network provider is
 * on. If neither is on, a dialog offers the settings screen, and returning from it with code 102
 * repeats the check. location() replaces any running client with one LocationFactory builds from
 * the options stored by the last "location" call. Each fix is sent as Gson JSON to that call's
 * callback, and the client is stopped when the view is destroyed.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.locationbridge.ILocation;
import com.zennomex.locationbridge.LocationFactory;
import com.zennomex.locationbridge.LocationInfo;
import com.zennomex.locationbridge.LocationListener;

import org.json.JSONObject;

public class ADLocationBridge extends HippiusPlugin {
    private static final String ACTION_LOCATION = "location";
    private static final String ACTION_STOP_LOCATION = "stopLocation";
    /**
     * Replaced by each "location" call; a client that reports several fixes calls onSuccess on
     * this same context once per fix.
     */
    private CallbackContext mCallbackContext;
    private static final String TAG = "ADLocationBridge";
    private String platform;//使用定位的平台 [baidu]
    private String onceLocation;//是否只定位一次 Y.true 只定位一次 N.false 定位多次[Y]
    /**
     * Set only when onceLocation is not "Y"; otherwise it keeps its value from an earlier call, or
     * 0 before any.
     */
    private int interval;//多次定位时定位的时间间隔 [2000]
    private boolean enableBackgroundLocation = false;//是否开启后台定位
    /**
     * At most one client runs at a time: location() stops the previous one before building a new
     * one.
     */
    private ILocation locationClient;
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocation(LocationInfo locationInfo) {
            Gson gson = new Gson();
            // The fix is serialized from the LocationInfo fields by Gson and passed to the
            // callback as that JSON string.
            String s = gson.toJson(locationInfo);
            LogUtils.e(TAG, s);
            mCallbackContext.onSuccess(s);
        }

        @Override
        public void onError(String s) {
            mCallbackContext.onError(s);
        }
    };

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        if (ACTION_LOCATION.equals(action)) {
            this.mCallbackContext = callbackContext;
            // All options are stored in fields, because the actual start may happen later, after a
            // permission result or a return from settings.
            platform = args.optString("platform", "baidu");
            onceLocation = args.optString("onceLocation", "Y");
            enableBackgroundLocation=args.optBoolean("enableBackgroundLocation",false);
            if (!"Y".equals(onceLocation)) {
                interval = args.optInt("interval", 2000);
            }
            String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
            if (hasPermissions(permissions)) {
                getLocation();
            } else {
                // Request code 35 must match the check in onRequestPermissionsResult (34 is
                // LocationBridge's).
                requestPermissions(permissions, 35);
            }
        } else if (ACTION_STOP_LOCATION.equals(action)) {
            if (locationClient != null) {
                locationClient.stopLocation();
            }
        }
        return null;
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 35 && hasPermissions(permissions)) {
            getLocation();
        } else if (requestCode == 35) {
            Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_permission_location), Toast.LENGTH_SHORT).show();
            mCallbackContext.onError(Utils.getString(R.string.base_permission_location));
        }
    }

    private void getLocation() {
        if (isGPSOpen()) {
            location();
        } else {
            showDialog();
        }
    }

    private void showDialog() {
        new TipDialog.Builder()
                .setTitle(Utils.getString(R.string.base_tip))
                .setContent(Utils.getString(R.string.base_no_gps_tip))
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOkText(Utils.getString(R.string.base_ok))
                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Choosing cancel ends the request with the no-GPS message; nothing is
                        // started.
                        mCallbackContext.onError(Utils.getString(R.string.base_no_gps_tip));
                    }
                })
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Returning from settings with request code 102 re-runs getLocation. If
                        // location is still off, the dialog shows again (101 is LocationBridge's).
                        startActivityForResult(intent, 102);
                    }
                })
                .build(getActivity())
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            // Runs on any result code, since the user may or may not have turned location on;
            // getLocation checks again either way.
            getLocation();
        }
    }

    private void location() {
        if (locationClient != null) {
            // Stopping the old client first keeps two clients from reporting to the same listener.
            locationClient.stopLocation();
        }
        locationClient = LocationFactory.getLocation(platform, onceLocation, interval,enableBackgroundLocation);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    private boolean isGPSOpen() {
        LocationManager locationManager
                = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough, so with GPS off but network location on, location starts
        // without the dialog.
        return gps || network;

    }
}
