/*
 * Exposes a JavaScript-callable native module named RNMomoPush whose registerWithAlias registers
 * the device with a push-manager singleton and then tags it with the given alias.
 */
package com.dallemex;

import com.galravan.photon.push.PhotonPushManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNMomoPushModule extends ReactContextBaseJavaModule {

  private final ReactApplicationContext reactContext;

  public RNMomoPushModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    return "RNMomoPush";
  }

  @ReactMethod
  public void registerWithAlias(String arg) {
    // Registration is requested first and the alias is set second, on the same singleton instance.
    PhotonPushManager.getInstance().register();
    PhotonPushManager.getInstance().setAlias(arg);
  }

  @ReactMethod
  public void registerPush(String arg) {
  }
  
}
