/*
 * A React Native module, registered under the name from getName, that lets JavaScript open the
 * avatar-pair dialog. showPairsWithOption reads four URL strings from the options map and posts a
 * PairDialogRunnable to the current activity's UI thread.
 */
package com.dorrelix.qiaoqiao.animation;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import unnamed.PairDialogRunnable;

/**
 * Animation manager.
 *
 */
public class QQPairAnimationManager extends ReactContextBaseJavaModule {
  public QQPairAnimationManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void showPairsWithOption(ReadableMap map, Promise promise) {
    String leftOriginUrl = map.getString("lOriginUrl");
    String leftCoverUrl = map.getString("lCoverUrl");
    String rightOriginUrl = map.getString("rOriginUrl");
    String rightCoverUrl = map.getString("rCoverUrl");
    Activity activity = getCurrentActivity();
    // With no current activity nothing is shown, but the promise below is still resolved.
    if (activity != null) {
      activity.runOnUiThread(new PairDialogRunnable(activity, leftOriginUrl, leftCoverUrl,
        rightOriginUrl, rightCoverUrl));
    }
    // The promise resolves with null right after posting, before the runnable runs, so JavaScript
    // does not wait for the dialog or its animation.
    promise.resolve(null);
  }

  @Override
  public String getName() {
    return "QQPairAnimationManager";
  }
}
