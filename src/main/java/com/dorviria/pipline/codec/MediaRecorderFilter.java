/*
 * Records rendered video and microphone audio into an MP4 file through Android's MediaRecorder,
 * whose input Surface the GL pipeline draws into. prepareRecord or startRecord builds and prepares
 * a recorder from MRRecordParameters, the stored orientation degree and an optional location, and
 * codecSurface hands out that recorder's surface. startRecord starts it and stamps a start time,
 * after which drawFrame reports elapsed time to the listener after each frame. stopRecord stops
 * and releases it. The inherited isPrepared flag decides whether startRecord reuses the recorder
 * built by prepareRecord or builds a new one.
 */
package com.dorviria.pipline.codec;

import android.content.Context;
import android.media.MediaRecorder;
import android.opengl.EGLContext;
import android.util.Log;
import android.view.Surface;

import com.talvetra.baseutil.DebugLog;
import com.talvetra.baseutil.SavedFrames;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.meidautil.MediaEncoderWrapper;
import com.dorviria.pipline.meidautil.MuxerWrapper;

import java.nio.ByteBuffer;

public class MediaRecorderFilter extends MediaCodecFilter {
    /**
     * Coordinates stay zero until setLocation is called and are only written to the file when both
     * are non-zero.
     */
    private float longitude;
    private float latitude;

    /**
     * Wraps a cause together with the recording phase it came from.
     */
    public static class RecordException extends Exception {

        public enum ExceptionType {

            STOP, RECORD, PREPARE

        }

        private ExceptionType exceptionType;

        public RecordException(Exception e, ExceptionType type) {
            super(e);
            this.exceptionType = type;
        }

        public ExceptionType getExceptionType() {
            return exceptionType;
        }

        public void setExceptionType(ExceptionType exceptionType) {
            this.exceptionType = exceptionType;
        }

    }

    MRRecordParameters mRecordParameters;
    MediaRecorder currentRecorder;

    public static final String TAG = "MediaRecorderFilter";

    String currentFilePath;

    /**
     * True only between a successful start() and the next stop attempt, so stopping a recorder
     * that never started does nothing.
     */
    private boolean isStartEncoding;
    private int mDegree = 0;
    /**
     * Wall-clock milliseconds from which drawFrame measures elapsed time; 0 means no reports are
     * sent.
     */
    private long startTime = 0;

    public MediaRecorderFilter(Context ctx, String tempOutPutPath, MRRecordParameters definition) {
        super(ctx);
        mTempOutputFile = tempOutPutPath;
        mRecordParameters = definition;
    }

    String mTempOutputFile;
    /**
     * Uses the degree stored by setVideoOrientation, so the orientation has to be set before
     * prepare or start to reach the file.
     */
    public void setUpMediaRecorder(MRRecordParameters recordParameters) {
        setUpMediaRecorder(recordParameters, mDegree);
    }

    /**
     * For example, "/tmp/rec.mp4" with 90 gives "/tmp/rec_90.mp4"; String.replace changes every
     * ".mp4" occurrence, not just the suffix.
     */
    private String getOritationFile(String tmpFile, int orientation) {

        return tmpFile.replace(".mp4", "_" + orientation + ".mp4");

    }

    private void setUpMediaRecorder(MRRecordParameters recordParameters, int degree) {
        // MediaRecorder needs this order: sources, then output format, then output file, encoders
        // and their parameters, then prepare. Reordering makes it throw IllegalStateException.
        MediaRecorder recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(mTempOutputFile);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoEncodingBitRate(recordParameters.videoBitrate);
        recorder.setVideoSize(recordParameters.encodeWidth, recordParameters.encodeHeight);
        recorder.setVideoFrameRate(30);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioEncodingBitRate(recordParameters.audioBitrate);
        recorder.setAudioSamplingRate(recordParameters.audioRecoderSampleRate);
        recorder.setAudioChannels(1);
        recorder.setOrientationHint(degree);
        if(latitude != 0 && longitude != 0) {
            recorder.setLocation(latitude, longitude);
        }
        DebugLog.e("zk", "setOrientationHint" + mDegree);
        try {
            // The old recorder is released only after the new one prepares. On failure
            // currentRecorder keeps its previous value, or stays null, and a later start() then
            // throws into startRecord's catch.
            recorder.prepare();
            Log.e("OBSERVER", "event PREPARE, time " + System.currentTimeMillis());
            if (currentRecorder != null) {
                currentRecorder.release();
            }
            currentRecorder = recorder;
        } catch (Exception exception) {
            recorder.release();

            Log.e(TAG, "MediaRecorder failed on prepare() " + exception.getMessage());
        }
    }

    private MediaRecorder getCurrentRecorder(MRRecordParameters recordParameters) {
        return currentRecorder;
    }

    /**
     * When stop() throws, the listener gets onRecordStopFail and the method returns early. The
     * finally block still releases the recorder and clears it on both paths.
     */
    private void stopCurrentRecorder() {
        if (currentRecorder != null && isStartEncoding) {
            try {
                currentRecorder.stop();
                onLocalRecordStateListener.onRecordStop();
            } catch (Exception ex) {
                isStartEncoding = false;
                isStartEncoding = false;
                startTime = 0;
                onLocalRecordStateListener.onRecordStopFail(ex);
                return;
            } finally {
                currentRecorder.release();
                currentRecorder = null;
            }
            isStartEncoding = false;
        }
        // Resetting to 0 stops drawFrame from sending further elapsed-time reports.
        startTime = 0;
    }

    @Override
    public void startRecord(MRRecordParameters recordParameters, EGLContext sharedContext) {
        try {
            // A recorder already built by prepareRecord is reused once. Clearing the flag makes
            // the next start build a fresh one.
            if (!isPrepared) {
                setUpMediaRecorder(recordParameters);
            }
            isPrepared = false;
            getCurrentRecorder(recordParameters).start();
            // The 100 ms offset makes early frames report 0. For example, a frame 50 ms after
            // start gives -50000 µs, clamped to 0; a frame at 1100 ms gives 1000 ms × 1000 =
            // 1000000 µs.
            startTime = System.currentTimeMillis() + 100;
            Log.e("OBSERVER", " start " + System.currentTimeMillis());
            onLocalRecordStateListener.onRecord(0L);
            isStartEncoding = true;
        } catch (Exception e) {
            isStartEncoding = false;
            startTime = 0;
            onLocalRecordStateListener.onError(e);
        }
    }

    @Override
    public void prepareRecord(MRRecordParameters recordParameters) {
        setUpMediaRecorder(recordParameters);
        isPrepared = true;
    }

    @Override
    public void stopRecord() {
        DebugLog.e("zk", "stopRecording");
        stopCurrentRecorder();

    }

    @Override
    public void rendFrameBufferToCodec() {

        super.rendFrameBufferToCodec();
    }


    @Override
    public Surface codecSurface() {
        // The surface exists only after a successful prepare; before that, or after stop releases
        // the recorder, this returns null.
        return currentRecorder != null ? currentRecorder.getSurface() : null;
    }

    @Override
    public boolean isSupportAudioRecord() {
        return true;
    }

    @Override
    public MediaEncoderWrapper getEncoderWrapper() {
        // A new wrapper is created on every call.
        return new MediaEncoderWrapper();
    }

    @Override
    public void JoinRoom(String selfViewID, int userRole) {

    }

    @Override
    public void LeaveRoom() {

    }

    @Override
    public void setMergeSei(String sei) {

    }

    @Override
    public void clearSei() {

    }

    @Override
    protected void drawFrame() {
        super.drawFrame();
        // Reports are sent only while startTime is set, which means after a successful start and
        // before stop.
        if(onLocalRecordStateListener != null && startTime > 0) {
            // elapsed recording time in microseconds
            long recordTime = Math.max((System.currentTimeMillis() - startTime)*1000, 0);
            onLocalRecordStateListener.onRecord(recordTime);
        }
    }

    @Override
    public void setVideoOrientation(int orientation) {
        // Stored only; it takes effect the next time a recorder is set up.
        mDegree = orientation;
        DebugLog.e("zk", "setVideoOrientation" + mDegree);
    }

    @Override
    public void setLocation(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void startRecordWithNotJoinRoom(MRRecordParameters recordParameters, EGLContext sharedContext) {
    }

    @Override
    public void writeAudioSample(SavedFrames savedFrames) {

    }

    @Override
    public MuxerWrapper generateMuxerWrapper() {
        // No muxer is supplied because MediaRecorder writes the container itself.
        return null;
    }

    @Override
    public void stopCodec() {

    }

    @Override
    public void stopConf() {

    }

    @Override
    public void stopRecordWithNotLeaveRoom() {

    }

    @Override
    public void writeExternEncodeData(ByteBuffer byteBuffer) {

    }

    @Override
    public void writeSoftEncodeData(ByteBuffer byteBuffer) {

    }

    @Override
    public MomoCodec.MomoCodecState getPlayState() {
        return null;
    }

    @Override
    public boolean writeFakeFrame(ByteBuffer buf) {
        // Reports success without writing anything.
        return true;
    }

    @Override
    public MediaBaseCodecFilter getFilter() {
        // This filter serves as its own codec filter.
        return this;
    }
}
