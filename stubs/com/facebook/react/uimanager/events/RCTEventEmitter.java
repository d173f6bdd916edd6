// Stand-in for React Native's RCTEventEmitter (not served on Maven): sends a view's event to JS; ReactContext.getJSModule gives a recording one.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
