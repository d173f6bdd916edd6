/*
 * Provides a native VideoView component to JavaScript that shows a video thumbnail as the
 * background of an ImageView. Setting the url prop starts a thread that extracts a frame with
 * MediaMetadataRetriever, records the bitmap against the view and posts a BackgroundSetter to the
 * UI thread. The map lets onDropViewInstance recycle that bitmap when React removes the view.
 * reactContext is captured in createViewInstance, and setUrl depends on it for resources and the
 * current activity.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import unnamed.BackgroundSetter;

public class VideoViewManager extends SimpleViewManager<ImageView> {
    private static final String TAG = "VideoViewManager";
    private ReactContext reactContext;
    public static final int TYPE_DEFAULT = 0;
    /**
     * Synchronized because worker threads write to it while the UI thread removes entries when a
     * view is dropped.
     */
    private Map<ImageView, Bitmap> maps = Collections.synchronizedMap(new HashMap<>());

    @Nonnull
    @Override
    public String getName() {
        return "VideoView";
    }

    private Bitmap getVideoThumbnail(String filePath, boolean isNetWork) {
        Bitmap bitmap = null;
        // 获得视频缩略图
        // 获得视频:获取第一帧
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // URLs starting with "http", which also matches https, go through the overload that
            // takes a header map, here an empty one.
            if (isNetWork) {
                retriever.setDataSource(filePath, new HashMap());
            } else {
                retriever.setDataSource(filePath);
            }
            // On any failure the exception is only logged, and the method returns null.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) { // release() declares IOException from API 29 on
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    @ReactProp(name = "url")
    public void setUrl(ImageView view, String url) {
        if (url == null) {
            return;
        }
        //子线程
        new Thread(() -> {
            // If no frame could be read, the thumbnail is null and the view gets a drawable
            // without a bitmap.
            Bitmap videoThumbnail = getVideoThumbnail(url, url.startsWith("http"));
            maps.put(view, videoThumbnail);
            BitmapDrawable drawable = new BitmapDrawable(reactContext.getResources(), videoThumbnail);
            Activity activity = reactContext.getCurrentActivity();
            if (activity != null) {
                activity.runOnUiThread(new BackgroundSetter(view, drawable));
            }
        }).start();

    }

    @Nonnull
    @Override
    public ImageView createViewInstance(@Nonnull ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        return new ImageView(reactContext);
    }

    @Override
    public void onDropViewInstance(@NonNull ImageView view) {
        super.onDropViewInstance(view);
        // remove returns null for a view whose thumbnail was never stored, and the check skips it.
        // isRecycled prevents recycling the same bitmap twice.
        Bitmap bitmap = maps.remove(view);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
