/*
 * Writes encoded audio and video samples into an MPEG-4 file through Android's MediaMuxer, and
 * serves as its own MuxerWrapper. The calls run in this order: setFilePath, then prepared(mask),
 * which creates the muxer and clears the added-track mask. Each addMediaTrack registers one format
 * and calls startMuxer, which starts the muxer only once the added tracks equal the expected mask.
 * After that, writeSampleData writes samples and reports elapsed time, and stopMuxing stops and
 * releases the muxer. All muxer state is changed under mMuxerLock, except the startTime capture in
 * writeSampleData.
 */
package com.dorviria.pipline.codec;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGLContext;
import android.util.Log;

import com.core.glcore.util.Log4Cam;
import com.talvetra.baseutil.DebugLog;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.meidautil.MediaEncoderWrapper;
import com.dorviria.pipline.meidautil.MuxerWrapper;

import java.io.IOException;
import java.nio.ByteBuffer;

public class RecorderFilter extends MediaCodecFilter implements MuxerWrapper {
    /**
     * Track kinds are bit flags so they can be OR-ed into mAddedMediaTrack and compared with
     * mMediaTrackInfo: audio is 1, video is 2, and both together are 3.
     */
    public static final int MEDIA_TRACK_AUDIO = 1;
    public static final int MEDIA_TRACK_VIDEO = 1 << 1;
    public static final int MEDIA_TRACK_AV = MEDIA_TRACK_AUDIO | MEDIA_TRACK_VIDEO;

    /**
     * Float.MAX_VALUE means no location was set; it fails the range check in startMuxer, so
     * setLocation is skipped on the muxer.
     */
    private float latitude = Float.MAX_VALUE;
    private float longitude = Float.MAX_VALUE;

    private final String TAG = "Filter_RecordFile";
    private String mFilePath;

    /**
     * Bit mask of the tracks added since the last prepared call; startMuxer compares it with the
     * expected mask held in mMediaTrackInfo.
     */
    private int mAddedMediaTrack = 0;
    private int mMediaTrackInfo = MEDIA_TRACK_AV;

    /**
     * Indexes returned by MediaMuxer.addTrack, or -1 until a track of that kind is added;
     * stopMuxing does not reset them.
     */
    private int mAudioTrackIndex = -1;
    private int mVideoTrackIndex = -1;
    private Object mMuxerLock = new Object();
    private MediaMuxer mMediaMuxer = null;
    private int mOrientation;

    /**
     * Wall-clock milliseconds of the first write after the muxer starts; 0 means it has not been
     * captured yet.
     */
    private long startTime = 0;

    private boolean isStartEncoding;

    public RecorderFilter(Context context) {
        super(context);

        Log.e(TAG, "init RecorderFilter");
        mIsRunning = false;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    @Override
    public void setSoftCodec(boolean isSoftCodec) {
        // The argument is ignored and false is always passed on, so soft coding is never switched
        // on through this filter.
        super.setSoftCodec(false);
    }


    /**
     * Add Media track to muxer .
     *
     * @param mediaFormat media format with specific SPS & PPS
     * @param track       media track ( 1-Audio, 2-Video）
     * @return track index , -1 if failed to add media track
     */
    @Override
    public int addMediaTrack(MediaFormat mediaFormat, int track) {
        // Only 1 or 2 pass, so MEDIA_TRACK_AV (3) is rejected and each call adds exactly one
        // track.
        if (mediaFormat == null || track < MEDIA_TRACK_AUDIO || track > MEDIA_TRACK_VIDEO) {
            Log4Cam.e(TAG, "Add media track error ! Invalid parameter ! format=" + mediaFormat + " and track=" + track);
            return -1;
        }

        int trackIndex = -1;
        synchronized (mMuxerLock) {
            Log.e(TAG, "addMediaTrack " + track + " " + toString());

            // A started MediaMuxer cannot take new tracks, so a running muxer returns the track
            // flag itself (1 or 2) instead of a muxer index.
            if (mIsRunning) {
                return track;
            }

            // With no muxer from prepared, nothing is added and -1 is returned.
            if (mMediaMuxer != null) {
                trackIndex = mMediaMuxer.addTrack(mediaFormat);
                if (track == MEDIA_TRACK_AUDIO) {
                    mAudioTrackIndex = trackIndex;
                } else {
                    mVideoTrackIndex = trackIndex;
                }
                // Example with prepared(3): adding audio makes the mask 1 and startMuxer keeps
                // waiting; adding video makes it 3, which equals the expected mask, so the muxer
                // starts.
                mAddedMediaTrack |= track;
                Log4Cam.e(TAG, "Add track info " + getCurStringInfo());
                startMuxer();
            }
        }

        return trackIndex;
    }

    @Override
    public boolean isStarting() {
        return mIsRunning;
    }

    @Override
    public void prepared(int mediaTrackInfo) {
        Log.e(TAG, "prepared init mMediaMuxer");

        // Accepts masks 1 to 3; a null path is rejected before any muxer is created.
        if (mFilePath == null || mediaTrackInfo < MEDIA_TRACK_AUDIO || mediaTrackInfo > MEDIA_TRACK_AV) {
            throw new IllegalArgumentException("Invalid file path or media track info");
        }

        // On IOException mMediaMuxer is left unchanged, so addMediaTrack returns -1 while it is
        // null, and the failure is reported through onRecordStopFail as PREPARE.
        try {
            mMediaMuxer = new MediaMuxer(mFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            mMediaTrackInfo = mediaTrackInfo;
            // Cleared so that tracks from an earlier session never count toward starting this
            // muxer.
            mAddedMediaTrack = 0;
        } catch (IOException e) {
            e.printStackTrace();
            if (onLocalRecordStateListener != null) {
                onLocalRecordStateListener.onRecordStopFail(new MediaRecorderFilter.RecordException(e, MediaRecorderFilter.RecordException.ExceptionType.PREPARE));
            }
        }
    }

    @Override
    public void startMuxer() {
        synchronized (mMuxerLock) {
            Log4Cam.w(TAG, "startMuxing mMediaTrackInfo" + mMediaTrackInfo + "mAddedMediaTrack" + mAddedMediaTrack);
            // start only once every expected track has been added
            if (mIsRunning || (mMediaTrackInfo != mAddedMediaTrack)) {
                Log4Cam.w(TAG, "Meida info not enough , need waitting, already have " + getCurStringInfo());
                return;
            }

            if (mMediaMuxer != null) {
                Log4Cam.e(TAG, "setOrientationHint" + mOrientation);
                // MediaMuxer takes the orientation hint and location only before start, so both
                // are applied here.
                mMediaMuxer.setOrientationHint(mOrientation);
                if (Math.abs(longitude) <= 180 && Math.abs(latitude) <= 180)
                    mMediaMuxer.setLocation(latitude, longitude);
                try {
                    mMediaMuxer.start();
                    mIsRunning = true;
                    // Cleared so the first writeSampleData after start records the new start time.
                    startTime = 0;
                } catch (Exception e) {
                    // A failed start leaves mIsRunning false, so later writes are refused and the
                    // failure is reported as RECORD.
                    if (onLocalRecordStateListener != null) {
                        onLocalRecordStateListener.onRecordStopFail(new MediaRecorderFilter.RecordException(e, MediaRecorderFilter.RecordException.ExceptionType.RECORD));
                    }
                }
            }
        }

    }

    @Override
    public void startRecord(MRRecordParameters recordParame, EGLContext context) {
        super.startRecord(recordParame, context);
    }

    @Override
    public void stopMuxing() {
        Log.e(TAG, "stopMuxing muxer release" + toString());
        synchronized (mMuxerLock) {
            // A started muxer is stopped, and any prepared muxer is released; prepared must run
            // again before tracks can be added.
            if (mMediaMuxer != null) {
                startTime = 0;
                try {
                    // stop is called only on a started muxer; the finally block still releases it
                    // and clears the state if stop throws, and the exception then propagates to
                    // the caller.
                    if (mIsRunning) {
                        mMediaMuxer.stop();
                    }
                } finally {
                    mMediaMuxer.release();
                    mMediaMuxer = null;
                    mIsRunning = false;
                }
            }

        }
        Log4Cam.d(TAG, "Stop media muxing !" + mMediaTrackInfo);
    }

    @Override
    public boolean writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // Captured outside the lock, on the first write seen while running.
        if (startTime == 0 && mIsRunning) {
            startTime = System.currentTimeMillis();
        }

        synchronized (mMuxerLock) {
            if (buffer == null || info == null) {
                Log4Cam.e(TAG, "[writeSampleData] Invalid Parameter !! ByteBuffer or BufferInfo is null");
                return false;

            }
            if (!(mIsRunning)) {
                Log4Cam.w(TAG, "Media muxer not started !!, already have media type:" + getCurStringInfo());
                return false;
            }
            if (mMediaMuxer != null) {
                // MediaMuxer numbers tracks from 0 in the order they are added, so writes to the
                // first-added track never trigger onRecord.
                if (onLocalRecordStateListener != null && trackIndex > 0) {
                    // Elapsed milliseconds are scaled to microseconds; for example, 1500 ms gives
                    // 1,500,000. Math.max keeps the value from going below 0.
                    long recordTime = Math.max((System.currentTimeMillis() - startTime) * 1000, 0);
                    Log4Cam.w(TAG, "onLocalRecordStateListenerrecordTime" + recordTime);

                    onLocalRecordStateListener.onRecord(recordTime);
                }
                mMediaMuxer.writeSampleData(trackIndex, buffer, info);
            }
        }

        return true;
    }

    @Override
    public String getCurStringInfo() {
        String info;
        // Any mask other than exactly 1 or 2, including 0 before any track is added, is reported
        // as "audio/video".
        if (mAddedMediaTrack == MEDIA_TRACK_AUDIO) {
            info = "audio";
        } else if (mAddedMediaTrack == MEDIA_TRACK_VIDEO) {
            info = "video";
        } else {
            info = "audio/video";
        }
        return info;
    }

    public int getAudiotrackIndex() {
        return mAudioTrackIndex;
    }

    public int getVideoTrackIndex() {
        return mVideoTrackIndex;
    }

    /**
     * Stop recording process
     */
    @Override
    public void stopRecord() {
        try {
            // A failure in the superclass is reported to the listener as STOP rather than thrown,
            // and isStartEncoding stays unchanged in that case.
            super.stopRecord();
            isStartEncoding = false;
        } catch (Exception e) {
            e.printStackTrace();
            if (onLocalRecordStateListener != null)
                onLocalRecordStateListener.onRecordStopFail(new MediaRecorderFilter.RecordException(e, MediaRecorderFilter.RecordException.ExceptionType.STOP));
        }
    }

    @Override
    public MediaEncoderWrapper getEncoderWrapper() {
        // Each call creates a fresh wrapper instance.
        return new MediaEncoderWrapper();
    }

    @Override
    public void setVideoOrientation(int orientation) {
        this.mOrientation = orientation;
        DebugLog.e("setVideoOrientation", "mOrientation" + mOrientation);
    }

    @Override
    public void setLocation(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void clearSei() {
    }

    @Override
    public void startRecordWithNotJoinRoom(MRRecordParameters recordParame, EGLContext context) {
    }

    @Override
    public void JoinRoom(String userName, int roleType) {
    }

    @Override
    public void LeaveRoom() {
    }

    /**
     * Extradata writes are accepted and reported as success without storing anything.
     */
    @Override
    public boolean writeVideoExtradata(ByteBuffer buffer, long timeDelay) {
        return true;
    }

    /**
     * Soft sample writes are not handled here and always report false.
     */
    @Override
    public boolean writeSoftVideoSample(ByteBuffer buffer) {
        return false;
    }


    @Override
    public boolean writeAudioExtradata(ByteBuffer buffer, long timeDelay) {
        return true;
    }

    @Override
    public boolean writeSoftAudioSample(ByteBuffer buffer) {
        return false;
    }


    /**
     * Fake frames are ignored and reported as written.
     */
    @Override
    public boolean writeFakeFrame(ByteBuffer buffer) {

        return true;
    }

    @Override
    public void writeExternVideoExtradata(ByteBuffer buffer, long timeDelay) {

    }

    @Override
    public void writeExternSoftVideoSample(ByteBuffer buffer) {

    }

    @Override
    public void writeExternEncodeData(ByteBuffer buffer) {

    }

    @Override
    public void writeSoftEncodeData(ByteBuffer buffer) {

    }

    @Override
    public MuxerWrapper generateMuxerWrapper() {
        // The filter is its own muxer wrapper, so callers of this method get the addMediaTrack and
        // writeSampleData logic above.
        return this;
    }

    @Override
    public MediaBaseCodecFilter getFilter() {
        return this;
    }

    @Override
    public MomoCodec.MomoCodecState getPlayState() {
        // No play state is kept here; callers always get null.
        return null;
    }

    @Override
    public void stopConf() {
    }

    @Override
    public void setMergeSei(String merge) {
    }

    @Override
    public void stopCodec() {

    }

    @Override
    public void startMuxing() {

    }

    @Override
    public void stopRecordWithNotLeaveRoom() {

    }
}
