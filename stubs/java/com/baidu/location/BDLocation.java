// Stand-in for Baidu location's BDLocation (com.baidu.location): a plain stand-in written from this app's callers;
// the values of the platform's android.location.Location (WGS84, the device's own coordinates).
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final double latitude;
    private final double longitude;

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
