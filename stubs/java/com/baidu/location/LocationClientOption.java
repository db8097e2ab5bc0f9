// Stand-in for the Baidu location SDK's options (see LocationClient). Only the scan span, single
// shot, GPS use and address lookup change what the stand-in does; the rest is kept as set.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {Hight_Accuracy, Battery_Saving, Device_Sensors}

    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean onceLocation;
    boolean isNeedAddress;
    boolean openGps;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedLocationDescribe(boolean value) {
    }

    public void setNeedDeviceDirect(boolean value) {
    }

    public void setLocationNotify(boolean value) {
    }

    public void setIgnoreKillProcess(boolean value) {
    }

    public void setIsNeedLocationPoiList(boolean value) {
    }

    public void SetIgnoreCacheException(boolean value) {
    }

    public void setIsNeedAltitude(boolean value) {
    }

    public void setEnableSimulateGps(boolean value) {
    }

    public void setJudgeMockDisValue(int value) {
    }

    public void setNeedRealLocWhenIsMock(boolean value) {
    }
}
