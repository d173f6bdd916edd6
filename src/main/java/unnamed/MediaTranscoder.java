/*
 * Re-encodes the video at source.dataSourcePath into an MPEG-4 file at outputPath, with optional
 * size, bitrate, frame rate and speed, and adds an AAC track when the source has audio. transcode
 * reads the source metadata, settles the output size, then opens a MediaExtractor and a
 * MediaMuxer. It then runs VideoDecodeThread, VideoEncodeThread and AudioWriter together; they
 * share the extractor, the muxer, an abort flag, a latch and one MotionState progress tracker.
 * transcode blocks until all three threads end, releases the muxer and extractor, and rethrows the
 * first error recorded by any thread. Set source and outputPath before calling.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.Nullable;

public class MediaTranscoder {

    public Context context;
    public MediaDataSourceSetter source;
    /**
     * MediaMuxer writes the MPEG-4 output to this path.
     */
    public String outputPath;

    public MediaTranscoder(Context context) {
        this.context = context;

    }

    /**
     * When set, this replaces the source width before even rounding and the rotation swap.
     */
    @Nullable
    public Integer overrideWidth;
    @Nullable
    public Integer overrideHeight;
    /**
     * Null means the source bitrate. transcode writes that value back here, so later calls on this
     * object reuse it.
     */
    @Nullable
    public Integer bitrate;
    /**
     * Null means 20 is passed to the encoder and decoder threads. Unlike bitrate and speed, this
     * default is not stored back.
     */
    @Nullable
    public Integer frameRate;
    /**
     * Null becomes 1, and that value is stored back in this field.
     */
    @Nullable
    public Integer speed;
    @Nullable
    public FloatCallback progressListener;

    public void transcode() throws Exception {
        int width, height;
        int rotate, bitrate, duration;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (source.dataSourcePath != null)
            retriever.setDataSource(source.dataSourcePath);
        else
            retriever.setDataSource((Context) null, (Uri) null);
        try {
            // extractMetadata returns null for an absent key, and parseInt then throws
            // NumberFormatException. The finally block still releases the retriever.
            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            bitrate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            retriever.release();
        }


        if (this.bitrate == null)
            this.bitrate = bitrate;

        if (speed == null)
            speed = 1;


        if (overrideWidth != null)
            width = overrideWidth;
        if (overrideHeight != null)
            height = overrideHeight;
        // Odd sizes round up to even, e.g. 721x405 becomes 722x406.
        if (width % 2 != 0)
            width++;
        if (height % 2 != 0)
            height++;

        int realW, realH;
        // For a 90 or 270 degree rotation, the encoder gets the sides swapped, e.g. 1920x1080
        // becomes 1080x1920. Overridden sizes are swapped too.
        if (rotate == 90 || rotate == 270) {
            realW = width;
            realH = height;

            height = realW;
            width = realH;
        }


        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        AtomicBoolean abort;
        VideoEncodeThread encoderThread;
        VideoDecodeThread decoder;
        AudioWriter audioWriter;
        // If setup fails anywhere in this try, the muxer and extractor are released and the
        // exception is rethrown before any thread starts.
        try {
        if (source.dataSourcePath != null)
            extractor.setDataSource(source.dataSourcePath);
        else
            extractor.setDataSource(null, null, null);

        int videoTrackIndex = CommonUtils.findTrackIndex(extractor, false);
        int audioTrackIndex = CommonUtils.findTrackIndex(extractor, true);


        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int audioOutTrack = 0;
        // The audio track is added only when the source has one. Otherwise audioOutTrack stays 0
        // and is still handed to AudioWriter.
        if (audioTrackIndex >= 0) {
            {
                MediaFormat aformat = extractor.getTrackFormat(audioTrackIndex);
                int sample_rate = aformat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                int channelCount = aformat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                int max_bufsize = AacUtils.getMaxInputSize(aformat);
                // The source audio bitrate is used when present, otherwise 192000.
                int audio_bitrate = aformat.containsKey(MediaFormat.KEY_BIT_RATE) ? aformat.getInteger(MediaFormat.KEY_BIT_RATE) : 192000;
                int freqIdx = 4;
                MediaFormat outAudioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", sample_rate, channelCount);
                outAudioFormat.setInteger(MediaFormat.KEY_BIT_RATE, audio_bitrate);
                outAudioFormat.setInteger("aac-profile", MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                outAudioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, max_bufsize);

                if (AacUtils.sampleRateIndices.containsKey(sample_rate))
                    freqIdx = AacUtils.sampleRateIndices.get(sample_rate);
                // These two bytes follow the AAC AudioSpecificConfig layout: 5 bits of object type
                // (LC), 4 bits of sample-rate index and 4 bits of channel count. E.g. with freqIdx
                // 4 and 2 channels the bytes are 0x12 and 0x10.
                ByteBuffer csd = ByteBuffer.allocate(2);
                csd.put(0, (byte) (0x10 | (freqIdx >> 1)));
                csd.put(1, (byte) (((freqIdx & 0x1) << 7) | ((channelCount) << 3)));
                outAudioFormat.setByteBuffer("csd-0", csd);
                audioOutTrack = muxer.addTrack(outAudioFormat);
            }
        }
        // Only the video track is selected on the shared extractor. Seeking to the sync sample at
        // or before 0 starts decoding at the first key frame.
        extractor.selectTrack(videoTrackIndex);
        MotionState progressState = null;
        extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

        progressState = new MotionState(progressListener);
        progressState.scale = null;
        progressState.startPos = 0;
        // Progress spans 0 to the metadata duration, which METADATA_KEY_DURATION gives in
        // milliseconds.
        progressState.endPos = duration;


        abort = new AtomicBoolean(false);
        // A one-count latch handed to both the encoder thread and AudioWriter so the two can
        // coordinate.
        CountDownLatch encoderFormatSet = new CountDownLatch(1);
        encoderThread = new VideoEncodeThread(extractor, muxer, this.bitrate, width, height,
                speed, frameRate == null ? 20 : frameRate, videoTrackIndex, abort,
                encoderFormatSet);


        // Read the source frame rate from the track format, else estimate it by counting samples
        int srcFrameRate = -1;
        // A separate extractor reads the frame rate, so the shared extractor's selection and
        // position stay untouched. An IOException leaves srcFrameRate at -1.
        MediaExtractor rateExtractor = new MediaExtractor();
        try {
            if (source.dataSourcePath != null)
                rateExtractor.setDataSource(source.dataSourcePath);
            else
                rateExtractor.setDataSource(null, null, null);
            MediaFormat videoFormat = rateExtractor.getTrackFormat(CommonUtils.findTrackIndex(rateExtractor, false));
            if (videoFormat.containsKey(MediaFormat.KEY_FRAME_RATE))
                srcFrameRate = videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
        } catch (IOException ignored) {
        } finally {
            rateExtractor.release();
        }
        // Fallback estimate: the sample count divided by the last sample's time in seconds,
        // rounded up. E.g. 300 samples whose last time is 9,966,666 µs give 300 / 9.967 ≈ 30.1,
        // which becomes 31.
        if (srcFrameRate <= 0) {
            MediaExtractor countExtractor = new MediaExtractor();
            if (source.dataSourcePath != null)
                countExtractor.setDataSource(source.dataSourcePath);
            else
                countExtractor.setDataSource(null, null, null);
            int videoTrack = CommonUtils.findTrackIndex(countExtractor, false);
            countExtractor.selectTrack(videoTrack);
            long lastSampleTime = 0, sampleCount = 0;
            while (true) {
                long sampleTime = countExtractor.getSampleTime();
                if (sampleTime < 0)
                    break;
                sampleCount++;
                countExtractor.advance();
                lastSampleTime = sampleTime;
            }
            countExtractor.release();
            srcFrameRate = (int) Math.ceil((float) sampleCount / ((float) lastSampleTime / 1000f / 1000f));
        }


        // The decoder receives both the source rate and the output rate (20 when frameRate is
        // null), and shares the abort flag with the encoder.
        decoder = new VideoDecodeThread(encoderThread, extractor, null, null, srcFrameRate,
                frameRate == null ? 20 : frameRate, null, true, videoTrackIndex, abort);

        audioWriter = new AudioWriter(context, source, muxer, null, null, null, audioOutTrack, encoderFormatSet);
        // The encoder thread and the audio writer report into the same progress tracker.
        encoderThread.progressTracker = progressState;
        audioWriter.progressTracker = progressState;
        } catch (Exception e) {
            if (muxer != null)
                muxer.release();
            extractor.release();
            throw e;
        }
        decoder.start();
        encoderThread.start();
        audioWriter.start();
        try {
            long audioEnd, videoEnd, start = System.currentTimeMillis();
            // Video finishes when both the decoder and the encoder have ended; the audio writer is
            // joined after them.
            decoder.join();
            encoderThread.join();
            videoEnd = System.currentTimeMillis();
            audioWriter.join();
            audioEnd = System.currentTimeMillis();
            String.format("\u7f16\u89e3\u7801:%dms,\u97f3\u9891:%dms", videoEnd - start, audioEnd - start);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Setting abort asks the threads to stop. Joining them again, even through further
            // interrupts, keeps the muxer and extractor from being released while a thread still
            // uses them.
            abort.set(true);
            while (true) {
                try {
                    decoder.join();
                    encoderThread.join();
                    audioWriter.join();
                    break;
                } catch (InterruptedException ignored) {
                }
            }
            // Restores the interrupt status that the caught InterruptedException cleared.
            Thread.currentThread().interrupt();
        }

        // Release errors are swallowed so that a thread's own error, checked next, is still
        // thrown.
        try {
            muxer.release();
            extractor.release();

        } catch (Exception e1) {
        }
        Exception ex;
        // Errors are checked in the order encoder, decoder, audio, and only the first one found is
        // thrown.
        if ((ex = encoderThread.error) != null) {
            throw ex;
        }
        if ((ex = decoder.exception) != null) {
            throw ex;
        }
        if ((ex = audioWriter.error) != null) {
            throw ex;
        }


    }
}
