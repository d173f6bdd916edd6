// Stand-in for React Native's StateWrapper (not served on Maven): the Fabric state passed to ViewManager.createView; none here.
package com.facebook.react.uimanager;

public interface StateWrapper {
}
