/*
 * Supplies the picture selector's ImageEngine with Glide-based loading through one shared
 * instance. Plain and GIF loads hand the URL straight to Glide. Grid thumbnails are decoded small
 * and center-cropped behind a placeholder. Folder covers are decoded as bitmaps and shown with
 * rounded corners. Each request is tied to the lifecycle of the given context through Glide.with.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideImageEngine implements ImageEngine {

    public static GlideImageEngine instance;

    public static GlideImageEngine getInstance() {
        // The unlocked check avoids synchronizing once the instance exists; the second check
        // inside the lock stops a thread that waited on the lock from creating another instance.
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (instance == null) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       图片地址
     * @param imageView ImageView
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Glide sizes the load to the ImageView and replaces any earlier request on that view.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载图片(添加进度条显示)
     *
     * @param context   上下文
     * @param url       图片地址
     * @param imageView ImageView
     */
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {

    }

    /**
     * 加载图片(有加载完成回调)
     *
     * @param context   上下文
     * @param url       图片地址
     * @param imageView ImageView
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {

    }

    /**
     * 加载图片列表图片
     *
     * @param context   上下文
     * @param url       图片地址
     * @param imageView ImageView
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Each grid cell shows the placeholder while loading, then a 200 by 200 pixel decode
        // cropped to fill the view.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                        .override(200, 200)
                        .centerCrop())
                .into(imageView);
    }

    /**
     * 加载相册目录
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView ImageView
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // sizeMultiplier scales the 180 override, so covers decode at about 90 by 90 pixels.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().sizeMultiplier(0.5f).placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder).override(180, 180).centerCrop())
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void setResource(Bitmap resource) {
                        // Overriding setResource replaces the default plain bitmap display; the
                        // corner radius of 8 is in pixels, not dp.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 加载gif
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView ImageView
     */
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // asGif keeps the animation; a URL that is not a GIF fails to load rather than showing a
        // still frame.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }
}
