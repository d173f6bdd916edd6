// Stand-in for the maker's media SDK RTMP push codec (com.dorviria.piplinemomoext.codec), not served on any registry: only the members this project calls; no stream is encoded or sent.
package com.dorviria.piplinemomoext.codec;

import android.content.Context;

import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.codec.MediaCodecFilter;

/** Encodes the root render and pushes it over RTMP (or writes it to a file). */
public class MomoPushFilter extends MediaCodecFilter {
    private int avFlag;
    private int businessType;
    private boolean replaceStream;
    private boolean dynamicScaling;

    public MomoPushFilter(Context context, MomoEventHandler.IMomoPostEvent postEvent) {
        super(context);
    }

    public void setStreamerInOutAndType(int outType, Object input, String outputPath) {}
    public void setAvFlag(int avFlag) { this.avFlag = avFlag; }
    public void setBusinessType(int businessType) { this.businessType = businessType; }
    public void setReplaceStream(boolean replace) { replaceStream = replace; }
    public void setDynamicScaling(boolean enable) { dynamicScaling = enable; }
    public void resetDynamicScaling() { dynamicScaling = false; }
    public int getRecordDuration() { return 0; }
    public int getRecordWidth() { return mrCoreParameters == null ? 0 : mrCoreParameters.encodeWidth; }
    public int getRecordHeight() { return mrCoreParameters == null ? 0 : mrCoreParameters.encodeHeight; }
    public long getRtmpSendSize() { return 0; }
    public int setMomoParms(int id, String value) { return 0; }
    public void pausePusher() {}
    public void resumePusher() {}
}
