package com.dorviria.pipline.MomoInterface.input;

import android.graphics.Bitmap;

/** A still image shown as a video source. */
public interface IImageInput extends ISourceInput {
    void setImage(Bitmap bitmap);

    void setImage(int resId);

    void setImage(String path);

    int getImageWidth();

    int getImageHeight();

    void start();

    void stop();
}
