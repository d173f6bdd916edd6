/*
 * Runs an H.264 encoder on its own thread and writes its output to a MediaMuxer track, with frames
 * arriving through the encoder's input surface. encode picks the frame rate, profile and bitrate,
 * configures and starts the codec, publishes inputSurface and opens surfaceReadyLatch, then drains
 * output until end of stream or until, after cancellation, the codec stays idle. The first output
 * format change adds the muxer track, starts the muxer and opens encoderStartedLatch. Progress
 * goes to an optional MotionState as the mean of encode and decode progress, and run keeps the
 * first exception in error and stops and releases any codec it created.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoEncodeThread extends Thread implements Transcoder {
    /**
     * Shared with the caller; once true, the encoder is told input has ended and only remaining
     * output is drained.
     */
    public AtomicBoolean cancelled;
    public MediaCodec codec;
    public MediaExtractor extractor;
    public int frameRate;
    public MediaMuxer muxer;
    /**
     * Optional progress sink read on each output buffer; null means no progress reports.
     */
    public MotionState progressTracker;
    /**
     * First failure from encode or from stopping or releasing the codec; null after a clean run.
     */
    public Exception error;
    public int width;
    public int height;
    public int bitrate;
    public int iFrameInterval;
    public int trackIndex;
    /**
     * Opened once inputSurface is set and the codec has started; it stays closed if encode throws
     * before that point.
     */
    public volatile CountDownLatch surfaceReadyLatch;
    public volatile Surface inputSurface;
    /**
     * Supplied by the caller and counted down when the muxer starts.
     */
    public CountDownLatch encoderStartedLatch;

    public VideoEncodeThread(MediaExtractor extractor, MediaMuxer muxer, int bitrate, int width, int height, int mIFrameInterval, int frameRate, int trackIndex, AtomicBoolean cancelled, CountDownLatch encoderStartedLatch) {
        super("VideoProcessEncodeThread");
        this.muxer = muxer;
        this.cancelled = cancelled;
        this.encoderStartedLatch = encoderStartedLatch;
        this.extractor = extractor;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.iFrameInterval = mIFrameInterval;
        this.trackIndex = trackIndex;
        this.frameRate = frameRate;
        this.surfaceReadyLatch = new CountDownLatch(1);
    }

    public final void encode() throws IOException {
        int mFrameRate;
        MediaFormat trackFormat = this.extractor.getTrackFormat(this.trackIndex);
        // Frame rate is the constructor value if positive, else the source track's frame-rate,
        // else 20.
        if (this.frameRate > 0) {
            mFrameRate = this.frameRate;
        } else if (trackFormat.containsKey("frame-rate")) {
            mFrameRate = trackFormat.getInteger("frame-rate");
        } else {
            mFrameRate = 20;
        }
        int maxBitrate = -1;
        MediaFormat outputVideoFormat = MediaFormat.createVideoFormat("video/avc", this.width, this.height);
        // COLOR_FormatSurface: input comes from a surface
        outputVideoFormat.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        outputVideoFormat.setInteger("frame-rate", mFrameRate);
        outputVideoFormat.setInteger("i-frame-interval", this.iFrameInterval);
        this.codec = MediaCodec.createEncoderByType("video/avc");
        MediaCodecInfo.CodecProfileLevel[] codecProfileLevels = this.codec.getCodecInfo().getCapabilitiesForType("video/avc").profileLevels;
        if (codecProfileLevels != null) {
            // Use AVC High profile at level 3.1 when the encoder supports it
            int maxLevel = MediaCodecInfo.CodecProfileLevel.AVCLevel31;
            int maxProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
            int length = codecProfileLevels.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                MediaCodecInfo.CodecProfileLevel profileLevel = codecProfileLevels[i];
                // Only an exact High profile, level 3.1 pair counts; otherwise the encoder's
                // default profile and level are kept.
                if (profileLevel.profile == maxProfile && profileLevel.level == maxLevel) {
                    outputVideoFormat.setInteger("profile", MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
                    outputVideoFormat.setInteger("level", MediaCodecInfo.CodecProfileLevel.AVCLevel31);
                    break;
                }
                i++;
            }
        }
        // If the capability query throws, maxBitrate stays -1 and the requested bitrate is used as
        // is.
        try {
            maxBitrate = this.codec.getCodecInfo().getCapabilitiesForType("video/avc").getVideoCapabilities().getBitrateRange().getUpper();
        } catch (Exception e) {
        }
        // Example: a request of 12,000,000 against an upper limit of 10,000,000 becomes 8,000,000;
        // a request within the limit is kept.
        if (maxBitrate > 0 && this.bitrate > maxBitrate) {
            this.bitrate = (int) (maxBitrate * 0.8f);
        }
        outputVideoFormat.setInteger("bitrate", this.bitrate);
        this.codec.configure(outputVideoFormat, (Surface) null, (MediaCrypto) null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires the input surface to be created after configure and before start.
        this.inputSurface = this.codec.createInputSurface();
        this.codec.start();
        // Only from here may other threads use inputSurface.
        this.surfaceReadyLatch.countDown();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // Example: at 30 fps the interval is 33333 µs, with the fraction truncated.
        int frameIntervalUs = (int) (1000000.0f / mFrameRate);
        int retry = 0;
        long timestampCurrent = -1;
        // -5 marks that no muxer track has been added yet.
        int muxerTrackIndex = -5;
        boolean alignedEncodeFlag = false;
        boolean hasCutInCurrentFrame = false;
        while (true) {
            // End of input is signalled once; afterwards the loop only drains output.
            if (this.cancelled.get() && !hasCutInCurrentFrame) {
                this.codec.signalEndOfInputStream();
                hasCutInCurrentFrame = true;
            }
            // Waits up to 2500 µs for an output buffer.
            int outIndex = this.codec.dequeueOutputBuffer(bufferInfo, 2500);
            // After end of input, give up once no output arrives for more than 10 tries
            if (hasCutInCurrentFrame && outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                retry++;
                if (retry > 10) {
                    return;
                }
            } else {
                // Any result other than try-again resets the counter, including before
                // cancellation.
                retry = 0;
            }
            if (outIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = this.codec.getOutputFormat();
                    // Only the first format change adds the track and starts the muxer; later ones
                    // are ignored.
                    if (muxerTrackIndex == -5) {
                        muxerTrackIndex = this.muxer.addTrack(newFormat);
                        this.muxer.start();
                        this.encoderStartedLatch.countDown();
                    }
                    String formatMessage = "encode newFormat = " + newFormat;
                } else if (outIndex >= 0) {
                    ByteBuffer outBuffer = this.codec.getOutputBuffer(outIndex);
                    // Exact flag comparison: only a buffer whose sole flag is end of stream gets a
                    // negative time raised to 0.
                    if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM && bufferInfo.presentationTimeUs < 0) {
                        bufferInfo.presentationTimeUs = 0;
                    }
                    // A timestamp less than half a frame after the previous one, or earlier,
                    // becomes the previous one plus one interval. Example at 30 fps: previous
                    // 100000, next 110000 is below 116666, so it becomes 133333.
                    if (!alignedEncodeFlag && timestampCurrent != -1 && bufferInfo.presentationTimeUs < (frameIntervalUs / 2) + timestampCurrent) {
                        alignedEncodeFlag = true;
                    }
                    if (alignedEncodeFlag) {
                        alignedEncodeFlag = false;
                        bufferInfo.presentationTimeUs = timestampCurrent + frameIntervalUs;
                    }
                    // Codec-config buffers do not move timestampCurrent.
                    if (bufferInfo.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                        timestampCurrent = bufferInfo.presentationTimeUs;
                    }
                    long ts = bufferInfo.presentationTimeUs / 1000;
                    this.muxer.writeSampleData(muxerTrackIndex, outBuffer, bufferInfo);
                    MotionState tracker = this.progressTracker;
                    if (tracker != null) {
                        long timeUs;
                        // End of stream reports Long.MAX_VALUE, which for no speed or a positive
                        // speed pushes progress past 1, where it is clamped to 1.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) > 0) {
                            timeUs = Long.MAX_VALUE;
                        } else {
                            timeUs = bufferInfo.presentationTimeUs;
                        }
                        if (tracker.listener != null) {
                            Float speed = tracker.speed;
                            if (speed != null) {
                                timeUs = (long) (speed * timeUs);
                            }
                            float timeMs = timeUs / 1000.0F;
                            int startTimeMs = tracker.startTimeMs;
                            // Example: 5000 ms with start 2000 and end 8000 gives 0.5; values
                            // below 0 or above 1 are clamped.
                            float progress = (timeMs - startTimeMs) / (tracker.endTimeMs - startTimeMs);
                            tracker.encodeProgress = progress;
                            if (progress < 0.0F) {
                                progress = 0.0F;
                            }
                            tracker.encodeProgress = progress;
                            if (progress > 1.0F) {
                                progress = 1.0F;
                            }
                            tracker.encodeProgress = progress;
                            // Overall progress is the mean of decode and encode progress
                            tracker.listener.onProgress((progress + tracker.decodeProgress) / 2.0F);
                        }
                    }
                    // Returns the buffer to the codec; false because nothing is rendered.
                    this.codec.releaseOutputBuffer(outIndex, false);
                    // Exact flag comparison: encoding ends only when end of stream is the only
                    // flag set.
                    if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        // Does nothing, since no Runnable was passed to Thread.
        super.run();
        try {
            try {
                encode();
            } catch (Exception e) {
                this.error = e;
            }
        } finally {
            // Stop and release run even if encode failed, and release runs even if stop throws; a
            // cleanup error is kept only when encode did not fail.
            try {
                if (this.codec != null) {
                    try {
                        this.codec.stop();
                    } finally {
                        this.codec.release();
                    }
                }
            } catch (Exception e) {
                if (this.error == null) {
                    this.error = e;
                }
            }
        }
    }
}
