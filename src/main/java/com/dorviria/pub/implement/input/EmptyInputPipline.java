/*
 * Stands in as the source stage when there is no real input. It holds a bare EmptyInput as the
 * source, always reports no error, and ignores fps changes and the start, resume and pause calls.
 */
package com.dorviria.pub.implement.input;

import com.dorviria.pipline.MomoInterface.MomoPipeline;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.input.EmptyInput;
import com.dorviria.pub.momoInterface.input.IEmptyInputPipline;

public class EmptyInputPipline extends BaseInputPipline implements IEmptyInputPipline {

    EmptyInput mInput;

    /**
     * Unlike the other input stages, the constructor neither adds the input to the pipeline as a
     * source renderer nor prepares it.
     */
    public EmptyInputPipline(MRRecordParameters parameters,MomoPipeline pipeline) {

        mInput = new EmptyInput();
        mSourceInput = mInput;
    }

    /**
     * After this, getSourceInput returns null.
     */
    @Override
    public void stopRenderer() {
        mInput = null;
        super.stopRenderer();
    }

    @Override
    public ISourceInput getSourceInput() {
        return mInput;
    }

    @Override
    public int checkError() {
        return 0;
    }

    @Override
    public void changeFps() {

    }

    @Override
    public void changeFps(int fps) {

    }

    @Override
    public void startRenderer(Object object) {

    }

    @Override
    public void resumeRendering(Object object) {

    }

    @Override
    public void pauseRendering() {

    }
}
