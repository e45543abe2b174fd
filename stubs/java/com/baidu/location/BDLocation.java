// Stand-in for Baidu location's BDLocation (com.baidu.location): a plain stand-in written from this app's callers;
// the values of the platform's android.location.Location (WGS84, the device's own coordinates). Its fix type is
// TypeGpsLocation for a GPS fix and TypeNetWorkLocation for any other provider's; it reports no failed fix.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;

    private final double latitude;
    private final double longitude;
    private final int locType;

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
