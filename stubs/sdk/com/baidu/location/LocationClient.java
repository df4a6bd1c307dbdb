/* Stand-in for the location SDK (not served by any registry): it stands in for the device fix. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * After start() it delivers one fix on the main thread to the registered listeners, with the city
 * named by the system property "location.city"; without that setting there is no fix.
 */
public class LocationClient {

    public static final String CITY_PROPERTY = "location.city";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        final String city = System.getProperty(CITY_PROPERTY);
        if (city == null || city.length() == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                        l.onReceiveLocation(new BDLocation(city));
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
