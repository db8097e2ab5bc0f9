/*
 * Answers two bridge actions: device information and details of the current Wi-Fi connection. On
 * API 26 and up, device info first asks for READ_PHONE_STATE, which getSerialNumber needs for
 * Build.getSerial. Wi-Fi info first asks for fine location. onRequestPermissionsResult resumes
 * either action by its request code. Both paths report through the callbackContext stored by the
 * latest execute call.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.DeviceIDUtil;
import com.zennomex.baselibrary.utils.DeviceUtil;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.设备信息
 * 2.WiFi信息
 */
public class DeviceBridge extends HippiusPlugin {
    private static final String TAG = DeviceBridge.class.getSimpleName();
    private static final String GET_DEVICE_INFO = "getDeviceInfo";
    private static final String GET_WIFI_INFORMATION = "getWiFiInformation";
    private CallbackContext callbackContext;
    /**
     * Matched in onRequestPermissionsResult to decide which action to resume.
     */
    private static int REQUEST_READ_PHONE_STATE = 12;
    private static int REQUEST_WIFI_STATE = 13;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        if (GET_DEVICE_INFO.equals(action)) {
            // Below API 26 the serial comes from Build.SERIAL, so no runtime permission is
            // requested.
            if (Build.VERSION.SDK_INT < 26) {
                getDeviceInfo(callbackContext);
            } else {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
                } else {
                    getDeviceInfo(callbackContext);
                }
            }
        } else if (GET_WIFI_INFORMATION.equals(action)) {
            // Android withholds the SSID and BSSID without location access, so fine location is
            // obtained first.
            if (hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
                getWiFiInformation();
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_WIFI_STATE);
            }
        }
        return null;
    }

    /**
     * 将 int 格式的 ip 地址转换成字符串
     */
    public static String intToIpAddress(long ipInt) {
        StringBuffer sb = new StringBuffer();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    private void getWiFiInformation() {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connManager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
        // The checks run in order: a connected network, Wi-Fi as its transport, an available
        // WifiManager, and a connection with a real network id. Each failure stops with its own
        // message.
        if (activeInfo == null || !activeInfo.isAvailable() || !activeInfo.isConnected()) {
            callbackContext.onError("当前网络不可用");
            return;
        }
        if (activeInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            callbackContext.onError("当前设备未使用WiFi联网");
            return;
        }
        if (wifiManager == null) {
            callbackContext.onError("WiFi信息获取失败");
            return;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        // A network id of -1 means the device is not associated with any configured network.
        if (connectionInfo == null || connectionInfo.getNetworkId() == -1) {
            callbackContext.onError("WiFi信息获取失败");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            String ssid = connectionInfo.getSSID();
            // Android wraps UTF-8 SSIDs in double quotes, so "\"Office\"" is returned as Office.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            object.put("ssid", ssid);//wifi名称
            object.put("bssid", connectionInfo.getBSSID());
            object.put("hiddenSSID", connectionInfo.getHiddenSSID());
            // The int address widens to long before the conversion, and masking each byte keeps
            // negative ints correct.
            object.put("ipAddress", intToIpAddress(connectionInfo.getIpAddress()));
            object.put("linkSpeed", connectionInfo.getLinkSpeed());//链接速度
            object.put("networkId", connectionInfo.getNetworkId());
            object.put("rssi", connectionInfo.getRssi());//rssi是信号强度
            object.put("supplicantState", connectionInfo.getSupplicantState());
            // These fields are added only on API levels where WifiInfo provides them, so the keys
            // in the result vary by device.
            if (Build.VERSION.SDK_INT >= 29) {
                object.put("passpointFqdn", connectionInfo.getPasspointFqdn());
                object.put("passpointProviderFriendlyName", connectionInfo.getPasspointProviderFriendlyName());
                object.put("txLinkSpeedMbps", connectionInfo.getTxLinkSpeedMbps());
                object.put("rxLinkSpeedMbps", connectionInfo.getRxLinkSpeedMbps());
            }
            if (Build.VERSION.SDK_INT >= 30) {
                object.put("wifiStandard", connectionInfo.getWifiStandard());
                object.put("maxSupportedRxLinkSpeedMbps", connectionInfo.getMaxSupportedRxLinkSpeedMbps());
                object.put("maxSupportedTxLinkSpeedMbps", connectionInfo.getMaxSupportedTxLinkSpeedMbps());
            }
            if (Build.VERSION.SDK_INT >= 21) {
                object.put("frequency", connectionInfo.getFrequency());//2.4G频段和5G频段，其实就是频率
            }
            callbackContext.onSuccess(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.onError(e.toString());
            return;
        }
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Device info is built whether or not the permission was granted; without it
        // getSerialNumber returns "".
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            getDeviceInfo(callbackContext);
        } else if (requestCode == REQUEST_WIFI_STATE) {
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                getWiFiInformation();
            } else {
                callbackContext.onError("用户未允许Wi-Fi权限");
            }
        }
    }

    /**
     * Builds a top-level object of common fields plus an extra object of raw Build values, and
     * sends it as a JSON string.
     */
    private void getDeviceInfo(CallbackContext callbackContext) {
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", getUuid());
            data.put("version", getOSVersion());
            data.put("platform", getPlatform());
            data.put("model", getModel());
            data.put("manufacturer", getManufacturer());
            data.put("isVirtual", isVirtual());
            data.put("serial", getSerialNumber());
            data.put("isRoot", DeviceUtil.isRoot());
            JSONObject extra = new JSONObject();
            // If any extra field throws, extra keeps the entries added before the failure and
            // still gets midSerialNo set to "".
            try {
                extra.put("brand", Build.BRAND);//设备品牌
                extra.put("hardware", Build.HARDWARE);
                extra.put("display", Build.DISPLAY);
                extra.put("productName", getProductName());//产品名称
                extra.put("sdkVersion", getSDKVersion());
                extra.put("user", Build.USER);
                extra.put("type", Build.TYPE);//rom类型
                extra.put("host", Build.HOST);
                extra.put("device", Build.DEVICE);//设备信息
                extra.put("board", Build.BOARD);
                extra.put("buildId", Build.ID);
                extra.put("tags", Build.TAGS);//rom配置
                extra.put("fingerprint", Build.FINGERPRINT);
                if (Build.VERSION.SDK_INT >= 21) {
                    extra.put("supportedABIs", getArray(Build.SUPPORTED_ABIS));//CPU指令集
                    extra.put("supported32BitABIs", getArray(Build.SUPPORTED_32_BIT_ABIS));
                    extra.put("supported64BitABIs", getArray(Build.SUPPORTED_64_BIT_ABIS));
                }
                extra.put("midSerialNo", "");
            } catch (Exception e) {
                extra.put("midSerialNo", "");
            }
            data.put("extra", extra);
            callbackContext.onSuccess(data.toString());
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.onError("序列化参数错误：" + e);
        }
    }

    private JSONArray getArray(String[] arrays) {
        // A null or empty array becomes an empty JSONArray, so the ABI keys are always arrays.
        if (arrays == null || arrays.length == 0) {
            return new JSONArray();
        }
        JSONArray array = new JSONArray();
        for (String s : arrays) {
            array.put(s);
        }
        return array;
    }

    /**
     * 设备的唯一标识
     */
    public String getUuid() {
        // Reads ANDROID_ID through Settings.System using the Settings.Secure key name.
        String androidId = Settings.System.getString(Hippius.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id, or either of the two fixed values listed, is replaced by DeviceIDUtil's id.
        if (androidId == null
                || androidId.equals("9774d56d682e549c")
                || androidId.equals("8645030100002310")
        ) {
            androidId = DeviceIDUtil.getUniqueDeviceID();
        }
        return androidId;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getProductName() {
        return Build.PRODUCT;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getSerialNumber() {
        String serial;
        // Below API 26 Build.SERIAL is used; from 26 Build.getSerial needs READ_PHONE_STATE, and
        // "" is returned when it is missing or the call throws.
        if (Build.VERSION.SDK_INT < 26) {
            serial = Build.SERIAL;
        } else {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            } else {
                try {
                    serial = Build.getSerial();
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return serial;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getSDKVersion() {
        // Concatenation turns the SDK value into a String.
        return Build.VERSION.SDK + "";
    }

    public String getTimeZoneID() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

    public boolean isVirtual() {
        // Counts as virtual when the fingerprint contains "generic" or the product name contains
        // "sdk".
        return Build.FINGERPRINT.contains("generic") || Build.PRODUCT.contains("sdk");
    }

    public String getPlatform() {
        return "Android";
    }

}
