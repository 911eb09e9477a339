/*
 * Holds a latitude and longitude pair plus a separate loc flag, with string getters and a validity
 * check over both coordinates.
 */
package com.exception.android.dmcore.domain;

import com.exception.android.dmcore.util.MathUtil;
import com.exception.android.dmcore.util.StringUtil;

/**
 * description: 坐标
 */
public class LocEntity extends Entity {

    public final static double DEFAULT = 0D;
    public final static int UN_KNOW_DISTANCE = -1;
    private double latitude;

    private double longitude;

    /**
     * This flag is independent of the coordinates: the constructor leaves it false, and
     * LocComparator reads it to decide distance ordering.
     */
    private boolean loc;

    public boolean isLoc() {
        return loc;
    }

    public void setLoc(boolean loc) {
        this.loc = loc;
    }

    public LocEntity(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLatitudeString() {
        // Returns null instead of text when MathUtil.isDouble rejects the value.
        return MathUtil.isDouble(latitude) ? StringUtil.toString(latitude) : null;
    }

    public String getLongitudeString() {
        return MathUtil.isDouble(longitude) ? StringUtil.toString(longitude) : null;
    }

    public boolean valid() {
        // DEFAULT (0.0) counts as unset, so a coordinate of exactly 0.0 on either axis makes the
        // point invalid.
        return MathUtil.isDouble(latitude) && MathUtil.isDouble(longitude) && latitude != DEFAULT && longitude != DEFAULT;
    }
}
