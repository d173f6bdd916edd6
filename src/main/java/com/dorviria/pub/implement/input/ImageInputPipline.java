/*
 * Feeds a still image into the pipeline. The constructor creates an IImageInput from the factory,
 * sets its fps from mRenderRate, registers and prepares it, and starts it right away. The setImage
 * overloads replace the picture from a Bitmap, a resource id or a file path. stopRenderer stops
 * the input first and then finishes its render.
 */
package com.dorviria.pub.implement.input;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorviria.pipline.MomoInterface.MomoPipeline;
import com.dorviria.pipline.MomoInterface.input.IImageInput;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.piplinemomoext.MomoPipelineFactory;
import com.dorviria.pub.momoInterface.input.IImageInputPipline;

public class ImageInputPipline extends BaseInputPipline implements IImageInputPipline {


    IImageInput imageInput;

    public ImageInputPipline(MomoPipeline mPipeline, MRRecordParameters mParameters, Context ctx) {
        this.mPipeline = mPipeline;
        this.mParameters = mParameters;
        this.imageInput = MomoPipelineFactory.createImageInput(ctx);
        mSourceInput = imageInput;
        imageInput.setFps(mParameters.mRenderRate);
        this.mPipeline.addSourceRenderer(imageInput);
        mPipeline.prepare(imageInput);
        imageInput.start();
    }

    /**
     * The input is stopped before its render is finished, the reverse of IjkInputPipline's order;
     * the base teardown runs even if already stopped.
     */
    @Override
    public void stopRenderer() {
        if (imageInput != null) {
            imageInput.stop();
            mPipeline.getRenderByInput(imageInput).finishRender();
            imageInput = null;
        }
        super.stopRenderer();
    }

    @Override
    public ISourceInput getSourceInput() {
        return imageInput;
    }

    @Override
    public int checkError() {
        return 0;
    }

    /**
     * Resets to 1 fps rather than to mRenderRate.
     */
    @Override
    public void changeFps() {
        if (imageInput != null) {
            imageInput.setFps(1);
        }
    }

    /**
     * Writes the rate into the shared parameters as well as the input.
     */
    @Override
    public void changeFps(int fps) {
        if (imageInput != null) {
            mParameters.mRenderRate = fps;
            imageInput.setFps(fps);
        }
    }

    /**
     * The image getters and setImage overloads dereference imageInput without a check, so they
     * must be called before stopRenderer or they throw NullPointerException.
     */
    @Override
    public int getImageHeight() {
        return imageInput.getImageHeight();
    }

    @Override
    public int getImageWidth() {
        return imageInput.getImageWidth();
    }

    @Override
    public void setImage(Bitmap bitmap) {
        imageInput.setImage(bitmap);
    }

    @Override
    public void setImage(int res) {
        imageInput.setImage(res);
    }

    @Override
    public void setImage(String path) {
        imageInput.setImage(path);
    }
}
