// Stand-in for React Native's JSResponderHandler (not served on Maven): passed to ViewManager.createView; no JS touch responder here.
package com.facebook.react.touch;

public class JSResponderHandler {
}
