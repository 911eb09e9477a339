/*
 * Stand-in for the Baidu location SDK's LocationClientOption: only the scan span is used (the
 * interval between repeated deliveries, in ms; below 1000 means one delivery); the other options
 * are accepted and have no effect here.
 */
package com.baidu.location;

public class LocationClientOption {

    /**
     * Location modes; the stand-in always reads the device's providers.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setNeedDeviceDirect(boolean isNeedDeviceDirect) {
    }

    public void setTimeOut(int timeOut) {
    }
}
