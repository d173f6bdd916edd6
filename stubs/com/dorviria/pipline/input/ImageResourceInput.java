// Stand-in for the maker's media SDK still-image input (com.dorviria.pipline.input), not served on any registry: only the members this project calls; the image is kept but never uploaded to GL.
package com.dorviria.pipline.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorviria.pipline.MomoInterface.input.IImageInput;
import com.dorviria.pipline.MomoSurfaceRender;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/** A still image as a video source. */
public class ImageResourceInput extends GLTextureOutputRenderer implements IImageInput {
    private final Context context;
    private MomoSurfaceRender render;
    private Bitmap image;

    public ImageResourceInput(Context context) {
        this.context = context;
    }

    @Override public void setImage(Bitmap bitmap) { image = bitmap; }
    @Override public void setImage(int resId) { image = context == null ? null : BitmapFactory.decodeResource(context.getResources(), resId); }
    @Override public void setImage(String path) { image = BitmapFactory.decodeFile(path); }
    @Override public int getImageWidth() { return image == null ? 0 : image.getWidth(); }
    @Override public int getImageHeight() { return image == null ? 0 : image.getHeight(); }
    @Override public void start() {}
    @Override public void stop() {}
    @Override public GLTextureOutputRenderer getInput() { return this; }
    @Override public void setMomoSurfaceRender(MomoSurfaceRender render) { this.render = render; }
    @Override public void setFps(int fps) {}
}
