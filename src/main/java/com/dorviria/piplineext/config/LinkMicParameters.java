/*
 * Carries link-mic session settings as public mutable fields on top of the inherited record
 * parameters.
 */
package com.dorviria.piplineext.config;

import com.dorviria.pipline.config.MRRecordParameters;

public class LinkMicParameters extends MRRecordParameters {
    public int mMid;
    public int mVideoProfile;
    public boolean isHost;
    public long mWeilaSessionId;
    public String mSessionTime = "";
    public boolean isPkArea;
    public int mClientRole;
    public String mSecId;
    public int mProvider = 0;
    public String mChannel;
    public int    outType  = 10;

    /**
     * Replaces two inherited defaults after the superclass constructor runs.
     */
    public LinkMicParameters() {
        audioRecoderChannelConfig = 2;
        previewBufferCount = 10;
    }

    /**
     * Clears only mChannel; every other field keeps its current value.
     */
    public void reset() {
        mChannel = null;
    }

}
