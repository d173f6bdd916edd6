/*
 * Forwards filter and conference start and stop events to the MomoPipelineExt given at
 * construction, dropping each call when that instance is null.
 */
package com.dorviria.piplineext.logger;

import com.dorviria.piplineext.MomoPipelineExt;

public class ClientLogger implements IActiveLog {
    /**
     * Set only by the constructor and never reassigned, so a null passed in makes every method a
     * no-op.
     */
    private MomoPipelineExt mPipelineExt;

    public ClientLogger(MomoPipelineExt pipelineExt) {
        mPipelineExt = pipelineExt;
    }

    @Override
    public void pushFilter(String filterGroup) {
        if (mPipelineExt != null) {
            mPipelineExt.pushFilter(filterGroup);
        }
    }

    @Override
    public void conferenceStart(int timestamp) {
        if (mPipelineExt != null) {
            mPipelineExt.conferenceStart(timestamp);
        }
    }

    @Override
    public void conferenceStop(int timestamp, int reason) {
        // Timestamp and reason are passed through unchanged.
        if (mPipelineExt != null) {
            mPipelineExt.conferenceStop(timestamp, reason);
        }
    }

}
