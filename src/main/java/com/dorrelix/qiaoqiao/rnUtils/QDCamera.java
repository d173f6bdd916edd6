/*
 * Starts the recording screen RecordJumpActivity for React Native calls to QDCamera.openCamera. It
 * parks the caller's promise in a static field so that the activity can settle it later. The
 * public static width and height fields default to 9 and 16.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.dorrelix.qiaoqiao.video.RecordJumpActivity;

import javax.annotation.Nonnull;

public class QDCamera extends ReactContextBaseJavaModule {

    private static final String INTENT_PHOTO = "photo";
    private static final String INTENT_VIDEO = "video";
    public static int width = 9;
    public static int height = 16;
    /**
     * Only one pending promise is kept, so a second openCamera call replaces the first before the
     * first is settled.
     */
    public static Promise promise;
    public QDCamera(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "QDCamera";
    }

    /**
     * RN调用的原生方法，保存回调的Promise
     */
    @ReactMethod
    public void openCamera(ReadableMap map, Promise promise) {
        String aspectRatio = map.getString("aspectRatio");
        String mediaType = map.getString("mediaType");
        String cameraType = map.getString("cameraType");
        int minDuration = map.getInt("minDuration");
        int maxDuration = map.getInt("maxDuration");
        String cameraQuality = map.getString("cameraQuality");
        QDCamera.promise = promise;
        // RecordJumpActivity settles the stored promise.
        getReactApplicationContext().startActivity(new Intent(getReactApplicationContext(), RecordJumpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

}
