// Stand-in for Baidu location's BDLocationListener (com.baidu.location): a plain stand-in written from this app's
// callers (AttendanceDaily*Activity); LocationClient calls it on the main looper.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
