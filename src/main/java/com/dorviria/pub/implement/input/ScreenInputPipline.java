/*
 * Wraps a screen-capture source in the pipeline. The constructor creates the input from the
 * factory, applies the frame rate from the record parameters, registers it as a source renderer
 * and prepares it. startScreenRecord then starts capture with a MediaProjection. stopRenderer
 * finishes the matching render, stops capture and clears the input. The capture-state methods are
 * synchronized, and once the input is cleared, getSourceInput returns null and both fps setters do
 * nothing.
 */
package com.dorviria.pub.implement.input;

import android.media.projection.MediaProjection;

import com.dorviria.pipline.MomoInterface.MomoPipeline;
import com.dorviria.pipline.MomoInterface.input.IScreenInput;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.piplinemomoext.MomoPipelineFactory;
import com.dorviria.pub.momoInterface.input.IScreenInputPipline;

public class ScreenInputPipline extends BaseInputPipline implements IScreenInputPipline{

    private IScreenInput mScreenInput;
    /**
     * Set true by startScreenRecord and false by stopRenderer, even when stopRenderer returns
     * early.
     */
    boolean mScreenEnabled = false;

    public ScreenInputPipline(MRRecordParameters parameters, MomoPipeline mPipeline
    ){
        super();
        mParameters = parameters;
        this.mPipeline = mPipeline;
        mScreenInput = MomoPipelineFactory.createScreenInput();
        // The same object is also stored in the inherited source-input field, so base-class code
        // works on this capture input.
        mSourceInput = mScreenInput;
        mScreenInput.setFps(mParameters.mRenderRate);
        mPipeline.addSourceRenderer(mScreenInput);
        mPipeline.prepare(mScreenInput);
    }


    @Override
    public synchronized void startScreenRecord(MediaProjection mMediaProjection) {
        mScreenInput.startScreenRecord(mParameters,mMediaProjection);
        mScreenEnabled = true;
    }

    @Override
    public synchronized void updateScreenOrientation(int orientation, MediaProjection ms){
        mScreenInput.updateScreenOrientation(orientation,ms);
    }

    @Override
    public synchronized void stopRenderer(){
        mScreenEnabled = false;
        if(mScreenInput == null){
            return;
        }
        // The render is looked up by the input object, so this has to run before mScreenInput is
        // cleared.
        MomoSurfaceRender render = mPipeline.getRenderByInput(mScreenInput);
        render.finishRender();
        mScreenInput.stopScreenRecord();
        mScreenInput = null;
        super.stopRenderer();
    }

    @Override
    public int checkError() {
        return 0;
    }

    @Override
    public ISourceInput getSourceInput() {
        return mScreenInput;
    }

    @Override
    public void changeFps() {
        if(null != mScreenInput){
            mScreenInput.setFps(mParameters.mRenderRate);
        }

    }

    @Override
    public void changeFps(int fps) {
        if(null != mScreenInput){
            mParameters.mRenderRate = fps;
            mScreenInput.setFps(fps);
        }
    }
}
