/* Stand-in for the location SDK (not served by any registry): it stands in for the device fix. */
package com.baidu.location;

/** One location fix. */
public class BDLocation {

    private final String city;

    public BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
