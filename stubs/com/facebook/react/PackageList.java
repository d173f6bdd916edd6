// Stand-in for the PackageList that React Native's autolinking generates at build time (not served on Maven):
// the community packages the app links that are in the build.
package com.facebook.react;

import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.FetchBlobPackage;

public class PackageList {

    public PackageList(ReactNativeHost reactNativeHost) {
    }

    /** A new list on each call, so the caller may add and remove packages. */
    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new RNGestureHandlerPackage(),
                new FetchBlobPackage()
        ));
    }
}
