/*
 * Gets one location fix for a web page and returns it as JSON. execute stops any running client,
 * records the platform string and background flag, and checks location permissions, requesting
 * them with code 34 if needed. getLocation needs the GPS or network provider to be on. If neither
 * is, a dialog either answers with an error or opens the system location settings, and returning
 * from settings (0x65) runs the check again. location builds a client from LocationFactory; the
 * shared listener answers the stored callback and stops the client after a fix, and onDestroyView
 * stops it as well.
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

/**
 * 位置调用插件
 */
public class LocationBridge extends HippiusPlugin {

    private static final String TAG = "LocationBridge";
    private static final String ACTION_LOCATION = "location";
    private ILocation locationClient;
    private CallbackContext mCallbackContext;
    private String platform;
    /**
     * Read on every location call and passed to LocationFactory when the client is built.
     */
    private boolean enableBackgroundLocation = false;

    public LocationBridge() {
    }

    @Override
    public String execute(final String actionName, final JSONObject paramObject, final CallbackContext callbackContext) {
        if (ACTION_LOCATION.equals(actionName)) {
            // Stops the previous client before a new request, so an earlier fix cannot answer the
            // new callback after mCallbackContext is replaced below.
            if (locationClient != null)
                //防止多次重复请求
                locationClient.stopLocation();

            platform = paramObject.optString("platform", "baidu");
            enableBackgroundLocation = paramObject.optBoolean("enableBackgroundLocation", false);

            mCallbackContext = callbackContext;
            String[] permission = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            if (hasPermissions(permission)) {
                getLocation();
            } else {
                // 34 is the request code onRequestPermissionsResult matches.
                requestPermissions(permission, 34);
            }
        }
        return null;
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 34 is this plugin's own; the page's other plugins use other codes.
        if (requestCode == 34 && hasPermissions(permissions)) {
            getLocation();
        } else if (requestCode == 34) {
            // On denial the user sees a toast, and the page receives the same text as an error.
            Toast.makeText(Hippius.getApplicationContext(),
                    Utils.getString(com.zennomex.baselibrary.R.string.base_permission_location), Toast.LENGTH_SHORT).show();
            mCallbackContext.onError(Utils.getString(com.zennomex.baselibrary.R.string.base_permission_location));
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
        new TipDialog.Builder().setTitle(Utils.getString(com.zennomex.baselibrary.R.string.base_tip))
                .setContent(Utils.getString(com.zennomex.baselibrary.R.string.base_no_gps_tip))
                .setCancelText(Utils.getString(com.zennomex.baselibrary.R.string.base_cancel))
                .setOkText(Utils.getString(com.zennomex.baselibrary.R.string.base_ok))
                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling answers the JS callback with an error.
                        dialog.dismiss();
                        mCallbackContext.onError(Utils.getString(com.zennomex.baselibrary.R.string.base_no_gps_tip));
                    }
                })
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // 0x65 is matched in onActivityResult whatever the result code, since
                        // returning from settings produces no meaningful result.
                        startActivityForResult(intent, 0x65);

                    }
                })
                .build(getActivity()).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x65) {
            // Rechecks the providers, so if they are still off the dialog appears again until the
            // user enables one or cancels.
            getLocation();
        }
    }

    private void location() {
        // A new client is created on each call and replaces the field; the string and numeric
        // arguments are passed through unchanged.
        locationClient = LocationFactory.getLocation(platform, "Y", 0, enableBackgroundLocation);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    private boolean isGPSOpen() {
        LocationManager locationManager = (LocationManager)
                getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Either provider counts, so network location alone is enough to skip the dialog.
        return gps || network;
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        // Stops any running client when the page's view goes away, so no later fix answers a
        // callback for a destroyed page.
        if (locationClient != null)
            locationClient.stopLocation();
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocation(LocationInfo info) {
            String result = new Gson().toJson(info);
            LogUtils.e(TAG, result);
            // The first fix answers the page, and the client is then stopped so no further fixes
            // arrive.
            mCallbackContext.onSuccess(result);
            if (locationClient != null) {
                locationClient.stopLocation();
            }
        }

        @Override
        public void onError(String msg) {
            // The client is not stopped here, so it may still report a later fix through
            // onLocation.
            mCallbackContext.onError(msg);
        }
    };

}
