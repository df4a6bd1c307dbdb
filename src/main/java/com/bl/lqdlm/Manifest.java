/*
 * Holds two permission name strings, for the location service and push messages, as public
 * constants.
 */
package com.bl.lqdlm;

public final class Manifest {
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    public static final String JPUSH_MESSAGE="com.bl.lqdlm.permission.JPUSH_MESSAGE";
  }
}
