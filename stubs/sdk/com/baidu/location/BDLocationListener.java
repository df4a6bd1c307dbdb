/* Stand-in for the location SDK (not served by any registry): it stands in for the device fix. */
package com.baidu.location;

/** Receives fixes. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
