// Stand-in for React Native's DeviceEventManagerModule (not served on Maven): holds the device event emitter interface; ReactContext.getJSModule gives a recording one.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
