/*
 * Wraps a TextureInput supplied by the caller, together with a numeric uid. The constructor
 * applies the frame rate, registers and prepares the input, then starts it at once. Over-time
 * settings and the listener are forwarded to the input. stopRenderer finishes the render found for
 * the input, calls the base stop and then stops the input. The input is never cleared, so
 * getSourceInput still returns it after stop, and both fps methods are empty, so the rate set at
 * construction stays.
 */
package com.dorviria.pub.implement.input;

import com.dorviria.pipline.MomoInterface.MomoPipeline;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.piplineext.input.TextureInput;
import com.dorviria.pub.momoInterface.input.ITexturePipeline;

public class TexturePipeline extends BaseInputPipline implements ITexturePipeline{

    TextureInput mInput;
    long mUid = 0;
    /**
     * Kept here as well as passed on, so the latest listener stays held even when there is no
     * input.
     */
    TextureInput.OnFrameAvailableOverTimeListener mOverTimeListener;
    public TexturePipeline(MomoPipeline pipeline, MRRecordParameters parameters, TextureInput input, long uid
                           ){
        mPipeline = pipeline;
        mInput = input;
        mUid = uid;
        // The parameters argument is only read here for the rate and is not stored by this class.
        mInput.setFps(parameters.mRenderRate);
        mPipeline.addSourceRenderer(mInput);
        mPipeline.prepare(mInput);
        mInput.start();
    }

    @Override
    public int checkError() {
        return 0;
    }

    @Override
    public void setOverTime(long overTime) {
        if(mInput!=null){
            mInput.setOverTime(overTime);
        }
    }


    @Override
    public void setOnFrameAvailableOverTimeListener(TextureInput.OnFrameAvailableOverTimeListener listener) {
        mOverTimeListener = listener;
        if(mInput!=null){
            mInput.setOnFrameAvailableOverTimeListener(mOverTimeListener);
        }
    }

    @Override
    public ISourceInput getSourceInput() {
        return mInput;
    }

    @Override
    public void changeFps() {

    }

    @Override
    public void changeFps(int fps) {

    }

    @Override
    public void stopRenderer() {
        MomoSurfaceRender render = null;
        // Both the pipeline and the input must exist before the lookup, and render stays null
        // otherwise, so finishRender is skipped.
        if(mPipeline!=null && getSourceInput()!=null){
            render = mPipeline.getRenderByInput(getSourceInput());
        }
        if(render!=null){
            render.finishRender();
        }
        // The base class stops first and the texture input stops last.
        super.stopRenderer();
        if(mInput!=null){
            mInput.stop();
        }
    }

    @Override
    public void setUid(long uid){
        mUid = uid;
    }

    @Override
    public long getUid(){
        return mUid;
    }
}
