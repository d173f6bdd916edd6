// Stand-in for the maker's media SDK codec filter base (com.dorviria.pipline.codec), not served on any registry: only the members this project calls; there is no encoder or muxer behind it.
package com.dorviria.pipline.codec;

import android.content.Context;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * The MediaCodec-based encoder filter: hardware encode, local recording and RTMP push in the
 * real SDK. Here no encoder runs; the helpers answer as for an empty stream.
 */
public class MediaCodecFilter extends MediaBaseCodecFilter {

    /** Told about a local recording's progress. */
    public interface OnLocalRecordStateListener {
        void onRecord(long time);
        void onRecordStop();
        void onRecordStopFail(Exception e);
        void onError(Exception e);
    }

    protected OnLocalRecordStateListener onLocalRecordStateListener;
    protected boolean isPrepared;
    private int videoBitRate;

    public MediaCodecFilter(Context context) {
        super(context);
    }

    public void setAudioOnly(boolean audioOnly) { isAudioOnly = audioOnly; }

    public void setSoftCodec(boolean soft) {}

    public void setVideoEncodeingBitRate(int bitrate) { videoBitRate = bitrate; }

    public void logPushStart() {}

    public void logPushStop() {}

    protected int processMediaTrack(MediaFormat format, int track) { return -1; }

    protected boolean isKeyFrame(ByteBuffer buffer, int length) { return false; }

    protected boolean isSPsFrame(ByteBuffer buffer, int length) { return false; }

    protected ByteBuffer decorateVideoBuffer(ByteBuffer buffer, int length, boolean keyFrame) { return buffer; }

    protected ByteBuffer decorateSoftVideoBuffer(ByteBuffer buffer, int length, boolean keyFrame, int index) { return buffer; }
}
