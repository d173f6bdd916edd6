package com.dorviria.pub.implement.input;

import com.dorviria.pipline.MomoInterface.MomoPipeline;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pub.momoInterface.input.IInputPipline;

/**
 * Base of the input pipelines: the source input a subclass creates, the pipeline it was added to
 * and the shared parameters. Rendering calls go to the render the pipeline keeps for the source.
 */
public abstract class BaseInputPipline implements IInputPipline {
    protected MRRecordParameters mParameters;
    protected MomoPipeline mPipeline;
    protected ISourceInput mSourceInput;

    private MomoSurfaceRender render() {
        if (mPipeline == null || mSourceInput == null) {
            return null;
        }
        return mPipeline.getRenderByInput(mSourceInput);
    }

    /** Starts drawing the source onto surface (a Surface, SurfaceTexture or SurfaceView holder). */
    @Override
    public void startRenderer(Object surface) {
        MomoSurfaceRender render = render();
        if (render != null) {
            render.startRender(surface);
            render.prepare();
        }
    }

    @Override
    public void resumeRendering(Object surface) {
        MomoSurfaceRender render = render();
        if (render != null) {
            render.resumeRender(surface);
        }
    }

    @Override
    public void resumeRenderingEx(Object surface) {
        MomoSurfaceRender render = render();
        if (render != null) {
            render.resumeRenderEx(surface);
        }
    }

    @Override
    public void pauseRendering() {
        MomoSurfaceRender render = render();
        if (render != null) {
            render.pauseRender();
        }
    }

    @Override
    public void setIsChangeFixSize(boolean changeFixSize) {
        MomoSurfaceRender render = render();
        if (render != null) {
            render.setIsChangeFixSize(changeFixSize);
        }
    }

    /** Drops the source; a subclass has already stopped it. */
    @Override
    public void stopRenderer() {
        mSourceInput = null;
    }
}
