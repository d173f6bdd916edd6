/*
 * Declares an image input that takes a picture as a Bitmap, a path string or an int resource id,
 * and reports its width and height.
 */
package com.dorviria.pub.momoInterface.input;

import android.graphics.Bitmap;

/**
 * 图片输入
 *
 */
public interface IImageInputPipline extends IInputPipline {

    void setImage(Bitmap bitmap);

    void setImage(String path);

    void setImage(int resId);

    int getImageWidth();

    int getImageHeight();
}
