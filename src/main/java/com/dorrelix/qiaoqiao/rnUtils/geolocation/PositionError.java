/*
 * Builds the error map sent over the React Native bridge for location failures, holding the given
 * code, an optional message and the three code constants so the receiving side can compare against
 * them.
 */
package com.dorrelix.qiaoqiao.rnUtils.geolocation;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class PositionError {
  public static int PERMISSION_DENIED = 1;
  public static int POSITION_UNAVAILABLE = 2;
  public static int TIMEOUT = 3;

  public static WritableMap buildError(int code, String message){
    WritableMap error = Arguments.createMap();
    error.putInt("code", code);
    // A null message leaves the key absent instead of storing a null value.
    if (message != null){
      error.putString("message", message);
    }
    error.putInt("PERMISSION_DENIED", PERMISSION_DENIED);
    error.putInt("POSITION_UNAVAILABLE", POSITION_UNAVAILABLE);
    error.putInt("TIMEOUT", TIMEOUT);
    return error;
  }
}
