/*
 * Pairs a source input with a screen endpoint, and turns off the endpoint's finish behaviour
 * whenever an endpoint is attached.
 */
package com.dorviria.pipline;

import com.dorviria.pipline.MomoInterface.input.ISourceInput;

import project.android.imageprocessing.ext.GLScreenEndpoint;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class GLTextureEndPointModel {

    private ISourceInput mSourceInput;
    private GLScreenEndpoint mScreemEndPoint;

    /**
     * A null endpoint is accepted; setEnableFinish(false) runs only when one is given, both here
     * and in setScreemEndPoint.
     */
    public GLTextureEndPointModel(ISourceInput sourceInput,GLScreenEndpoint endpoint){
        mSourceInput = sourceInput;
        mScreemEndPoint = endpoint;
        if(mScreemEndPoint != null){
            mScreemEndPoint.setEnableFinish(false);
        }
    }

    public void setScreemEndPoint(GLScreenEndpoint screemEndPoint){
        mScreemEndPoint = screemEndPoint;
        if(mScreemEndPoint != null){
            mScreemEndPoint.setEnableFinish(false);
        }
    }

    public ISourceInput getSourceInput() {
        return mSourceInput;
    }

    /**
     * Delegates to the source input, so this throws NullPointerException after release() or when
     * built with a null source.
     */
    public GLTextureOutputRenderer getOutputRenderer(){
        return mSourceInput.getInput();
    }

    public GLScreenEndpoint getScreemEndPoint() {
        return mScreemEndPoint;
    }

    public void release(){
        mScreemEndPoint = null;
        mSourceInput = null;
    }
}
