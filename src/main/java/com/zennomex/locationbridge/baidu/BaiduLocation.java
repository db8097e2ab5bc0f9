/*
 * Adapts the Baidu location SDK to the ILocation interface. startLocation builds a LocationClient
 * with fixed options plus either single-shot or periodic scanning, registers an inner listener and
 * starts the client. Each fix the SDK reports becomes a LocationInfo for the LocationListener set
 * through setLocationListener, or is reported through onError. A fix flagged as mock is replaced
 * by the SDK's real location and resolved through the platform Geocoder instead of the SDK's own
 * address fields. Callbacks read mLocationListener as each fix arrives and drop results while it
 * is null.
 */
package com.zennomex.locationbridge.baidu;

import android.location.Address;
import android.location.Geocoder;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.locationbridge.ILocation;
import com.zennomex.locationbridge.LocationInfo;
import com.zennomex.locationbridge.LocationListener;

import java.io.IOException;
import java.util.List;

public class BaiduLocation implements ILocation {


    private final static String TAG = "BaiduLocation";
    private LocationClient locationClient;
    private MyLocationListener myLocationListener;
    private LocationListener mLocationListener;
    /**
     * The constructor always overwrites this initializer; only the exact string "Y" enables
     * single-shot mode, so null, "y" or "N" all give periodic scanning.
     */
    private boolean onceLocation = true;
    /**
     * Scan span in milliseconds, used only in periodic mode.
     */
    private int interval;

    public BaiduLocation(String onceflag,int interval) {
        onceLocation = "Y".equals(onceflag);
        this.interval = interval;
    }

    @Override
    public void startLocation() {
        // Each call builds and registers a fresh client and listener, replacing the references
        // held in the fields.
        initLocationOption();
    }

    private void initLocationOption() {
        //定位初始化
        // 初始化声明LocationClient类
        locationClient = new LocationClient(Hippius.getApplicationContext());

        //声明LocationClientOption对象
        LocationClientOption option = new LocationClientOption();

        // Kept in a field so that single-shot handling and stopLocation unregister the same
        // instance that was registered here.
        myLocationListener = new MyLocationListener();
        // 注册监听函数
        locationClient.registerLocationListener(myLocationListener);


        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        option.setCoorType("gcj02");

        // In periodic mode the caller's interval goes straight to setScanSpan, so by the SDK note
        // below an interval of 0 here also yields a single fix.
        if (!onceLocation){
            option.setScanSpan(interval);
        }else {
            //设置发起定位请求的间隔,int类型,单位ms
            //如果设置为0，则代表单次定位,即仅定位一次
            //如果设置非0，需要设置1000ms以上才有效
            option.setScanSpan(0);
            option.setOnceLocation(true);
        }

            //可选，设置是否需要地址信息
            option.setIsNeedAddress(true);
            //可选，设置是否需要位置描述信息
            option.setIsNeedLocationDescribe(true);
            //可选，设置是否需要设备方向结果，默认false
            option.setNeedDeviceDirect(false);
            //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
            option.setLocationNotify(false);
            //设置是否当sdk所在app被杀时，同时杀死定位自身
            option.setIgnoreKillProcess(true);
            //可选，查询地址位置描述信息
            option.setIsNeedLocationDescribe(true);
            //可选，查询地址位置周边信息
            option.setIsNeedLocationPoiList(true);
            //可选，设置是否收集Crash信息
            option.SetIgnoreCacheException(true);
            //可选，是否使用gps
            //使用高精度和仅用设备两种定位模式的，参数必须设置为true
            option.setOpenGps(true);
            // 可选，设置是否需要海拔高度信息，默认不需要，不是所有的百度定位SDK版本都支持此功能
            option.setIsNeedAltitude(false);

        // 设置定位服务是否过滤模拟GPS，默认不过滤
        option.setEnableSimulateGps(false);
        // 设置是否开启模拟GPS到假位置校验，默认不开启
        // 开启后，SDK会校验真假位置距离
        option.setJudgeMockDisValue(500);
        // With this set, a fix flagged as mock still carries the real location, which
        // MyLocationListener reads through getReallLocation.
        option.setNeedRealLocWhenIsMock(true);
        locationClient.setLocOption(option);
        //开始定位
        locationClient.start();
    }


    /**
     * 通过系统地理编码解析详细地址信息并回调
     */
    private void getAddressDescribe(BDLocation location,boolean isMockPositioning) {
        // Within this class it is only called from the mock branch, with the real location, and it
        // delivers the fix with isMockPositioning set as passed.
        Geocoder geocoder = new Geocoder(Hippius.getApplicationContext());
        try {
            // Asks for at most one address; the coordinates are later stored as strings by
            // concatenating with an empty string.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // A null or empty result list delivers nothing to the listener, unlike the IOException path
            // below.
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                if (mLocationListener != null) {
                    LocationInfo info = new LocationInfo();
                    LocationInfo.Address addressData = new LocationInfo.Address();
                    info.setLatitude(location.getLatitude() + "");
                    info.setLongitude(location.getLongitude() + "");
                    if (address.getMaxAddressLineIndex()>=1){
                        addressData.setAddrStr(address.getAddressLine(0)+"-"+address.getAddressLine(1));
                    } else if (address.getMaxAddressLineIndex()==0){
                        addressData.setAddrStr(address.getAddressLine(0));
                    }
                    addressData.setCity(address.getLocality());
                    addressData.setCountry(address.getCountryName());
                    // District is taken from the sub-locality.
                    addressData.setDistrict(address.getSubLocality());
                    addressData.setProvince(address.getAdminArea());
                    addressData.setStreet(address.getThoroughfare());
                    info.setAddress(addressData);
                    info.setMockPositioning(isMockPositioning);
                    mLocationListener.onLocation(info);
                }
            }

        } catch (IOException e) {
            // On geocoder failure the coordinates and mock flag are still delivered with an empty
            // Address, so the fix is not lost.
            e.printStackTrace();
            if (mLocationListener != null) {
                LocationInfo info = new LocationInfo();
                LocationInfo.Address addressData = new LocationInfo.Address();
                info.setLatitude(location.getLatitude() + "");
                info.setLongitude(location.getLongitude() + "");
                info.setAddress(addressData);
                info.setMockPositioning(isMockPositioning);
                mLocationListener.onLocation(info);
            }
        }
    }

    @Override
    public void setLocationListener(LocationListener mLocationListener) {
        this.mLocationListener = mLocationListener;
    }

    @Override
    public void stopLocation() {
        // Relies on startLocation having created locationClient; foreground locating is switched
        // off before stopping, then the instance registered in initLocationOption is detached.
        locationClient.disableLocInForeground(true);
        locationClient.stop();
        locationClient.unRegisterLocationListener(myLocationListener);
    }

    /**
     * A non-static inner class, so it reads the outer instance's listener, client and single-shot
     * flag.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtils.e(TAG, "==" + location.getLocType() + "--" + location.getLatitude() + "--" + location.getLongitude());
            int locType = location.getLocType();
            // Only these three SDK location types count as a usable fix; every other type goes to
            // onError with the SDK's own type description.
            if (locType == 61 || locType == 66 || locType == 161) {
                // A mock value of 1 takes the geocoder path with the SDK's real location and marks
                // the result as mock.
                if (location.isMockGps()==1){
                    BDLocation reallLocation = location.getReallLocation();
                    getAddressDescribe(reallLocation,true);
                    // In single-shot mode only the listener is detached after the first usable
                    // fix; the client itself is stopped only by stopLocation.
                    if (onceLocation) {
                        locationClient.unRegisterLocationListener(myLocationListener);
                    }
                } else {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    // Built only for the log line at the end of this branch.
                    String country = location.getAddress().country + location.getAddress().countryCode;
                    // Copies the SDK's own address fields, including city code, country code and
                    // street number that the geocoder path cannot fill; the mock flag is not set
                    // on this path.
                    if (mLocationListener != null) {
                        LocationInfo info = new LocationInfo();
                        LocationInfo.Address addressData = new LocationInfo.Address();
                        info.setLatitude(latitude + "");
                        info.setLongitude(longitude + "");
                        addressData.setAddrStr(location.getAddrStr());
                        addressData.setCity(location.getCity());
                        addressData.setCityCode(location.getCityCode());
                        addressData.setCountry(location.getCountry());
                        addressData.setCountryCode(location.getCountryCode());
                        addressData.setDistrict(location.getDistrict());
                        addressData.setProvince(location.getProvince());
                        addressData.setStreet(location.getStreet());
                        addressData.setStreetNum(location.getAddress().streetNumber);
                        info.setAddress(addressData);
                        mLocationListener.onLocation(info);
                    }
                    if (onceLocation) {
                        locationClient.unRegisterLocationListener(myLocationListener);
                    }
                    LogUtils.e(TAG, latitude + "-" + longitude + "-" + country + "-" + locType);
                }

            } else {
                // With no listener set, a failure leaves only the entry log line.
                if (mLocationListener != null) {
                    mLocationListener.onError(location.getLocTypeDescription());
                }
            }
        }
    }
}
