/*
 * Adapts the AMap location SDK to ILocation. startLocation builds a new AMapLocationClient, wires
 * it to the mGaodeLocationListener field, applies high-accuracy options for either one latest fix
 * or periodic fixes, optionally switches on background locating with a notification, and starts
 * the client. Each callback with error code 0 becomes a LocationInfo for the registered
 * LocationListener, and any other code goes to onError with the SDK's error text. stopLocation
 * tears the client down and clears the field, so a later startLocation builds a fresh one.
 */
package com.zennomex.locationbridge.gaode;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zennomex.baselibrary.activity.PendingActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.locationbridge.ILocation;
import com.zennomex.locationbridge.LocationInfo;
import com.zennomex.locationbridge.LocationListener;
import com.zennomex.locationbridge.R;

public class GaodeLocation implements ILocation {
    private final static String TAG = "GaodeLocation";
    private LocationListener mLocationListener;
    public AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption;
    private boolean onceLocation;
    /**
     * Overwritten by the constructor with the caller's flag.
     */
    private boolean enableBackgroundLocation = false;
    private int interval;

    public GaodeLocation(String onceflag, int interval, boolean enableBackgroundLocation) {
        // Only the exact string "Y" selects single-shot mode; null or any other value gives
        // periodic fixes.
        onceLocation = "Y".equals(onceflag);
        this.interval = interval;
        this.enableBackgroundLocation = enableBackgroundLocation;
    }

    /**
     * Each call creates a new client and option object and overwrites both public fields.
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(Hippius.getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(mGaodeLocationListener);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Single-shot mode asks for the latest fix instead of using setInterval; periodic mode
        // passes the caller's interval in milliseconds unchanged.
        if (onceLocation) {
            // 设置是单次定位
            mLocationOption.setOnceLocation(true);
            //设置是否返回最新位置，默认false，此项为true时，设置定位模式为单次，且gpsfirst无效
            mLocationOption.setOnceLocationLatest(true);
        } else {// 设置定位间隔,单位毫秒,默认为2000ms
            mLocationOption.setInterval(interval);
        }
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置定位请求超时时间，单位毫秒，默认30000毫秒
        mLocationOption.setHttpTimeOut(10000);
        //设置是否开启模拟定位（默认为false）
        mLocationOption.setMockEnable(false);
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //开启后台定位功能
        // 设置后台定位的id
        if (enableBackgroundLocation) {
            // Background locating needs a notification: it opens PendingActivity on tap, uses the
            // app icon looked up by the name ic_launcher, and shows localized title and text.
            NotificationManager mManager = (NotificationManager) Hippius.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(Hippius.getApplicationContext());
            Intent nfIntent = new Intent(Hippius.getApplicationContext(), PendingActivity.class);
            // Request code 0 and FLAG_IMMUTABLE are used because the intent never changes; recent
            // Android versions require an explicit mutability flag on a PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(Hippius.getApplicationContext(), 0, nfIntent, PendingIntent.FLAG_IMMUTABLE)) // 设置PendingIntent
                    .setContentTitle(Utils.getString(R.string.base_background_location_title))
                    .setSmallIcon(Utils.getDrawableResId("ic_launcher", Hippius.getApplicationContext()))
                    .setContentText(Utils.getString(R.string.base_background_location_text))
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis());// 设置该通知发生的时间

            // From Android 8.0 a notification must name a channel; the package name serves as the
            // channel id both here and on the builder, and recreating an existing channel on a
            // later start is accepted by NotificationManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(Hippius.getApplicationContext().getPackageName(), "hippius",
                        NotificationManager.IMPORTANCE_DEFAULT);
                mManager.createNotificationChannel(channel);
                builder.setChannelId(Hippius.getApplicationContext().getPackageName());
            }
            // 渠道设置完成后再构建通知
            Notification notification = builder.build();
            // Assigned after build, so only the default sound is requested for this notification.
            notification.defaults = Notification.DEFAULT_SOUND; //设置为默认的声音
            // The same id and notification are handed to the SDK on every background start.
            mLocationClient.enableBackgroundLocation(1001, notification);
        }
        mLocationClient.startLocation();
    }


    @Override
    public void startLocation() {
        initLocation();
    }

    @Override
    public void setLocationListener(LocationListener mLocationListener) {
        this.mLocationListener = mLocationListener;
    }

    @Override
    public void stopLocation() {
        // The null check makes stop before start, or a second stop, do nothing; background mode is
        // turned off first only when it was enabled.
        if (mLocationClient != null) {
            if (enableBackgroundLocation) {
                mLocationClient.disableBackgroundLocation(true);
            }
            // 停止定位
            mLocationClient.stopLocation();
            // onDestroy releases the client, and clearing the field lets the next startLocation
            // create a new one.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }

    }

    public AMapLocationListener mGaodeLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null callback is ignored; error code 0 is the only case treated as a fix.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位回调，解析定位结果并打印日志
                    LocationInfo info = new LocationInfo();
                    info.setLongitude(amapLocation.getLongitude() + "");
                    info.setLatitude(amapLocation.getLatitude() + "");
                    LocationInfo.Address addressData = new LocationInfo.Address();
                    // Unlike the Baidu path, country code is not filled and the mock flag is never
                    // set here.
                    addressData.setStreetNum(amapLocation.getStreetNum());
                    addressData.setStreet(amapLocation.getStreet());
                    addressData.setProvince(amapLocation.getProvince());
                    addressData.setCity(amapLocation.getCity());
                    addressData.setDistrict(amapLocation.getDistrict());
                    addressData.setCountry(amapLocation.getCountry());
                    addressData.setCityCode(amapLocation.getCityCode());
                    addressData.setAddrStr(amapLocation.getAddress());
                    info.setAddress(addressData);
                    if (mLocationListener != null) {
                        mLocationListener.onLocation(info);
                    }
                    // Logged after delivery even when no listener is set.
                    LogUtils.e(TAG, amapLocation.getAddress() + amapLocation.getLongitude() + "==" + amapLocation.getLatitude());
                } else {
                    // With no listener set, an error is dropped without being logged.
                    if (mLocationListener != null) {
                        LogUtils.e(TAG, amapLocation.getErrorCode() + "-" + amapLocation.getErrorInfo());
                        mLocationListener.onError(amapLocation.getErrorInfo());
                    }
                }
            }


        }
    };
}
