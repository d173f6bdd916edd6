// Stand-in for React Native's ReactStylesDiffMap (not served on Maven): the props passed to ViewManager.createView; no JS props here.
package com.facebook.react.uimanager;

public class ReactStylesDiffMap {
}
