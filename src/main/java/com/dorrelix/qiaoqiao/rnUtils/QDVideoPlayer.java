/*
 * Lets JavaScript open the app's video player screen for a URL, under the module name VideoView.
 * The activity class comes from VideoRouter, and the URL travels in the intent extra
 * player_video_url.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.mm.mmutil.toast.Toaster;

import javax.annotation.Nonnull;

import unnamed.VideoRouter;

public class QDVideoPlayer extends ReactContextBaseJavaModule {

    public QDVideoPlayer(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "VideoView";
    }

    @ReactMethod
    public void playWithUrl(String url) {
        Activity activity = getCurrentActivity();
        // Without an attached activity the request is dropped silently.
        if (null == activity) {
            return;
        }
        Class<?> clazz = VideoRouter.ActivityRouter.getInstance().getVideoActivityClass();
        Intent intent = new Intent(activity, clazz);
        // A null or empty URL shows a toast and starts nothing. The intent built above is
        // discarded.
        if (TextUtils.isEmpty(url)) {
            Toaster.show("播放地址不能为空");
            return;
        }
        intent.putExtra("player_video_url", url);
        activity.startActivity(intent);
    }

}
