/*
 * Stand-in for the Baidu location SDK's BDLocation: one device position taken from an
 * android.location.Location. The device gives no address, so the address getters return null.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final double latitude;
    private final double longitude;

    BDLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }
}
