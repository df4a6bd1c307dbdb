/* Stand-in for the location SDK (not served by any registry): it stands in for the device fix. */
package com.baidu.location;

/** How to locate; the stand-in keeps the settings and ignores them. */
public class LocationClientOption {

    public static final int NetWorkFirst = 2;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setAddrType(String addrType) {
    }

    public void setPriority(int priority) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
