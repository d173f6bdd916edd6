/*
 * Decodes one video track on its own thread and redraws kept frames with OpenGL onto an encoder
 * thread's input surface. run calls decodeFrames, which waits for the encoder's latch, makes an
 * EGL context current on that surface and starts a MediaCodec decoder that outputs into the
 * renderer's surface. The loop feeds extractor samples and drains decoded buffers. It trims frames
 * by start and end time, optionally drops frames toward a target rate, and stamps each drawn frame
 * with a time shifted to start at zero and scaled by speed. Failures are kept in exception.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.Nullable;

public class VideoDecodeThread extends Thread {
    //视频数据提取
    public MediaExtractor extractor;

    //提供输入Surface的编码线程
    public Transcoder surfaceSource;

    /**
     * Index of the extractor track to decode; only samples of this track are fed to the decoder.
     */
    public int trackIndex;

    /**
     * Start and end trim in milliseconds, compared with decoder output times in microseconds after
     * multiplying by 1000; null means no bound on that side.
     */
    public Integer startTimeMs;

    public Integer endTimeMs;

    /**
     * Takes effect only when both frame rates are non-null and the speed-adjusted source rate
     * exceeds the target.
     */
    public boolean dropFrames;

    public Integer targetFrameRate;

    /**
     * Overwritten in decodeFrames with the speed-scaled rate when frame dropping is considered.
     */
    public Integer sourceFrameRate;

    //速率
    public Float speed;

    //丢帧计算
    public IntRange2 frameDropper;

    //EGL环境
    public EglCore eglCore;

    //解码器
    public MediaCodec codec;

    /**
     * Owns the decoder's output Surface and SurfaceTexture. awaitFrame waits for a released frame,
     * and textureRender holds the GL state used to draw it.
     */
    public DecoderOutputSurface renderer;

    /**
     * First failure seen. decodeFrames sets it on a latch timeout or interruption, and run sets it
     * for thrown exceptions. A later cleanup failure is recorded only if this is still null.
     */
    public Exception exception;

    /**
     * Flag passed in by the creator; set to true only when the decode loop exits normally.
     */
    public AtomicBoolean finished;

    public VideoDecodeThread(
            Transcoder surfaceSource,
            MediaExtractor extractor,
            @Nullable Integer startTimeMs,
            @Nullable Integer endTimeMs,
            @Nullable Integer sourceFrameRate,
            @Nullable Integer targetFrameRate,
            @Nullable Float speed,
            boolean dropFrames,
            int trackIndex,
            AtomicBoolean finished) {
        super("VideoProcessDecodeThread");

        this.extractor = extractor;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.speed = speed;
        this.trackIndex = trackIndex;
        this.finished = finished;
        this.surfaceSource = surfaceSource;
        this.targetFrameRate = targetFrameRate;
        this.sourceFrameRate = sourceFrameRate;
        this.dropFrames = dropFrames;
    }

    @Override
    public void run() {
        super.run();

        try {
            // Exceptions are stored rather than propagated, so they can be read after the thread
            // ends.
            decodeFrames();
        } catch (Exception e) {
            exception = e;
        } finally {
            // Each resource is null-checked because decodeFrames may fail or return before
            // creating it.
            EglCore core = eglCore;
            if (core != null) {
                core.release();
            }
            DecoderOutputSurface outputSurface = renderer;
            if (outputSurface != null) {
                outputSurface.release();
            }
            try {
                if (this.codec != null) {
                    // release sits in finally, so the codec is released even when stop throws.
                    try {
                        codec.stop();
                    } finally {
                        codec.release();
                    }
                }
            } catch (Exception e) {
                if (exception == null) {
                    exception = e;
                }
            }
        }
    }

    public final void decodeFrames() throws IOException {
        CountDownLatch surfaceReadyLatch = ((VideoEncodeThread) surfaceSource).surfaceReadyLatch;
        try {
            // Waits up to 5 seconds. On a timeout or an interruption, decodeFrames returns without
            // creating any codec or EGL state, and finished stays false.
            boolean await = surfaceReadyLatch.await(5, TimeUnit.SECONDS);
            if (!await) {
                exception = new TimeoutException("wait eglContext timeout!");
                return;
            }
        } catch (InterruptedException e) {
            exception = e;
            return;
        }

        //创建EGL环境，绑定到编码器的输入Surface
        Surface inputSurface = ((VideoEncodeThread) surfaceSource).inputSurface;
        // The EGL window surface wraps the encoder's input Surface. Making it current on this
        // thread is needed before the GLES20 calls below, which all run on this thread and so draw
        // into the encoder's input.
        eglCore = new EglCore(inputSurface);
        EGLDisplay display = eglCore.eglDisplay;
        EGLSurface surface = eglCore.eglSurface;
        if (!EGL14.eglMakeCurrent(display, surface, surface, eglCore.eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }

        //获取视频轨道格式
        MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
        // The decoder is chosen by the MIME type of the selected track.
        codec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
        //解码器初始化，输出到渲染Surface
        renderer = new DecoderOutputSurface();
        // Passing renderer.surface makes decoded frames go to the SurfaceTexture instead of into
        // readable byte buffers.
        this.codec.configure(mediaFormat, renderer.surface, null, 0);
        codec.start();

        //帧率设置
        if (dropFrames) {
            if (sourceFrameRate != null && targetFrameRate != null) {
                if (speed != null) {
                    // Example: a 30 fps source at speed 2.0 becomes 60 fps, with the float product
                    // truncated to int.
                    sourceFrameRate = (int) ((float) sourceFrameRate * speed);
                }
                // Example: 60 against a target of 30 creates a dropper with (60, 30). Equal rates,
                // or a missing rate, leave frameDropper null, so every frame inside the trim
                // window is drawn.
                boolean dropFrames = sourceFrameRate > targetFrameRate;
                if (dropFrames) {
                    frameDropper = new IntRange2(sourceFrameRate, targetFrameRate);
                    final String message = "帧率过高，需要丢帧:" + sourceFrameRate + "->" + targetFrameRate;
                }
            }
        }

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        // Despite its name, this records whether any frame has yet reached the dropper step; the
        // first such frame is only tallied as kept.
        boolean outputFrameCount = false;
        int noOutputCounter = 0;
        //首帧时间戳，-1表示尚未获取
        long firstPresentUs = -1;

        // Each pass does at most one input step, then drains output until the decoder has nothing
        // ready, reports end of stream, or one frame has been drawn.
        while (!outputDone) {
            boolean eos = false;
            //数据流读取
            if (inputDone == false) {
                //检测数据流 当前正在解析的sample所属的track
                int trackIndex = extractor.getSampleTrackIndex();
                // A sample from another track is neither fed nor skipped here; the extractor stays
                // where it is.
                if (trackIndex == this.trackIndex) {
                    // All dequeues wait up to 2500 µs. A negative index means no buffer is free,
                    // and the step is retried on the next pass.
                    int index = codec.dequeueInputBuffer(2500);
                    if (index >= 0) {
                        ByteBuffer byteBuffer = codec.getInputBuffer(index);
                        //读取sample数据
                        int trackDataSize = extractor.readSampleData(byteBuffer, 0);
                        // A negative size means no more data, so end of stream is queued. Setting
                        // outputDone here makes the drain below skip, and the outer loop ends
                        // after this pass.
                        if (trackDataSize < 0) {
                            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            outputDone = true;
                        } else {
                            //提供codec数据来解析
                            long presentationTimeUs = extractor.getSampleTime();
                            // The source timestamp travels with the sample, so the output
                            // BufferInfo carries it for trimming and retiming.
                            codec.queueInputBuffer(index, 0, trackDataSize, presentationTimeUs, 0);
                            //读取下一帧
                            extractor.advance();
                        }
                    }
                } else if (trackIndex == -1) {
                    // getSampleTrackIndex returns -1 once the extractor has no samples left.
                    eos = true;
                }

                // inputDone is set only after end of stream is actually queued; if no input buffer
                // is free, this is retried on the next pass.
                if (eos) {
                    int index = codec.dequeueInputBuffer(2500);
                    if (index >= 0) {
                        inputDone = true;
                        codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                }
            }

            // This value never changes inside the loop, so the inner loop exits only through
            // break.
            boolean decoderDone = !outputDone;

            //输出帧
            while (decoderDone) {
                int index = codec.dequeueOutputBuffer(info, 2500);
                // After input is done, each consecutive try-again result is counted; any other
                // result, or any result before input is done, resets the count. Eleven in a row,
                // each waiting up to 2500 µs (about 27.5 ms), end decoding even without an
                // end-of-stream buffer.
                if (inputDone && index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    noOutputCounter++;
                    if (noOutputCounter > 10) {
                        outputDone = true;
                        break;
                    }
                } else {
                    noOutputCounter = 0;
                }
                // Nothing is ready, so the drain stops and the next pass can feed more input.
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    break;
                }

                // A format change and other negative codes hold no buffer, so the drain simply
                // continues.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    final String formatInfo = "decode newFormat = " + codec.getOutputFormat();
                } else if (index < 0) {
                    //其他状态直接忽略
                } else {

                    //超过结束时间，视为读取到尾
                    boolean render;
                    // End trim example: with endTimeMs 5000, the first frame at or after 5,000,000
                    // µs is marked end of stream, is not drawn, and stops both input and output.
                    if (endTimeMs != null && info.presentationTimeUs >= endTimeMs * 1000) {
                        info.flags = info.flags | MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                        outputDone = true;
                        inputDone = true;
                        render = false;
                    } else {
                        render = true;
                    }

                    // Start trim example: with startTimeMs 2000, frames before 2,000,000 µs are
                    // decoded but not drawn; they still pass through the dropper's tallies below.
                    if (startTimeMs != null && info.presentationTimeUs < startTimeMs * 1000) {
                        final String dropInfo = "drop frame startTime = " + startTimeMs
                                + " present time = " + info.presentationTimeUs / 1000;
                        render = false;
                    }

                    //解码完毕
                    if (info.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        codec.releaseOutputBuffer(index, false);
                        outputDone = true;
                        break;
                    }

                    if (frameDropper != null) {
                        if (!frameDropper.ascending) {
                            if (!outputFrameCount) {
                                ++frameDropper.maxValue;
                            } else {
                                // percentNeeded is the share of frames to drop, (source - target)
                                // / source. minValue counts dropped frames and maxValue counts
                                // kept ones. Each frame is dropped or kept, whichever brings the
                                // dropped share closer to percentNeeded; a tie keeps the frame.
                                // This only runs while the dropper's ascending flag is false.
                                float percentNeeded = (float) (frameDropper.start - frameDropper.end) / (float) frameDropper.start;
                                float ratioWithDrop = (float) (frameDropper.minValue + 1) / (float) (frameDropper.minValue + frameDropper.maxValue);
                                float ratioWithoutDrop = (float) frameDropper.minValue / (float) (frameDropper.minValue + frameDropper.maxValue + 1);
                                // Example for 60→30 (percentNeeded 0.5): the frames go keep, keep
                                // (tie), drop, drop, keep, drop, keep, drop, settling near every
                                // other frame.
                                boolean droppedShouldBeCloser = Math.abs(ratioWithDrop - percentNeeded) < Math.abs(ratioWithoutDrop - percentNeeded);
                                if (droppedShouldBeCloser) {
                                    ++frameDropper.minValue;
                                    render = false;
                                } else {
                                    ++frameDropper.maxValue;
                                }
                            }
                        }
                    }
                    outputFrameCount = true;

                    //输出解码完的数据到surface 刷洗到编码器上
                    codec.releaseOutputBuffer(index, render);
                    if (render) {
                        // If awaitFrame throws, this frame is not drawn and the drain continues
                        // with the next buffer.
                        boolean errored = false;
                        try {
                            renderer.awaitFrame();
                        } catch (Exception e) {
                            e.getMessage();
                            errored = true;
                        }

                        if (!errored) {
                            long presentationTimeUs;
                            // The first drawn frame anchors the output timeline at zero; frames
                            // trimmed or dropped before it do not shift it.
                            if (firstPresentUs == -1) {
                                firstPresentUs = info.presentationTimeUs;
                                long firstPresentMs = firstPresentUs / 1000;
                            }

                            //绘制帧
                            TextureRender textureRender = renderer.textureRender;
                            SurfaceTexture surfaceTexture = renderer.surfaceTexture;
                            textureRender.checkGlError("onDrawFrame start");
                            // The SurfaceTexture's transform matrix is uploaded below through
                            // stMatrixHandle so the texture is sampled in the correct orientation.
                            surfaceTexture.getTransformMatrix(textureRender.stMatrix);
                            GLES20.glUseProgram(textureRender.program);
                            textureRender.checkGlError("glUseProgram");
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureRender.textureId);
                            ((Buffer) textureRender.vertexBuffer).position(0);
                            // Vertices are interleaved as 5 floats, 3 for position and 2 for
                            // texture coordinates, giving a 20-byte stride. Position 0 starts the
                            // xyz data, and position 3 starts the uv data.
                            GLES20.glVertexAttribPointer(textureRender.positionHandle, 3, GLES20.GL_FLOAT, false, 20, textureRender.vertexBuffer);
                            textureRender.checkGlError("glVertexAttribPointer maPosition");
                            GLES20.glEnableVertexAttribArray(textureRender.positionHandle);
                            textureRender.checkGlError("glEnableVertexAttribArray maPositionHandle");
                            ((Buffer) textureRender.vertexBuffer).position(3);
                            GLES20.glVertexAttribPointer(textureRender.textureHandle, 2, GLES20.GL_FLOAT, false, 20, textureRender.vertexBuffer);
                            textureRender.checkGlError("glVertexAttribPointer maTextureHandle");
                            GLES20.glEnableVertexAttribArray(textureRender.textureHandle);
                            textureRender.checkGlError("glEnableVertexAttribArray maTextureHandle");
                            GLES20.glUniformMatrix4fv(textureRender.stMatrixHandle, 1, false, textureRender.stMatrix, 0);
                            GLES20.glUniformMatrix4fv(textureRender.mvpMatrixHandle, 1, false, textureRender.mvpMatrix, 0);
                            // Four vertices drawn as a triangle strip cover the full quad.
                            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                            textureRender.checkGlError("glDrawArrays");
                            // glFinish blocks until drawing has completed, before the frame is
                            // stamped and swapped.
                            GLES20.glFinish();
                            // The offset from the first drawn frame is converted from µs to ns,
                            // which is the unit eglPresentationTimeANDROID takes. Example: a frame
                            // 1,000,000 µs after the first at speed 2.0 gives 1e9 ns / 2 = 5e8 ns,
                            // i.e. 0.5 s of output.
                            presentationTimeUs = (info.presentationTimeUs - firstPresentUs) * 1000;
                            if (speed != null) {
                                presentationTimeUs = (long) ((float) presentationTimeUs / speed);
                            }

                            long currentVideoTimeMs = presentationTimeUs / 1000 / 1000;
                            // The timestamp applies to the buffer submitted by the following swap,
                            // which hands the drawn frame to the encoder's input surface.
                            EGLExt.eglPresentationTimeANDROID(eglCore.eglDisplay, eglCore.eglSurface, presentationTimeUs);
                            EGL14.eglSwapBuffers(eglCore.eglDisplay, eglCore.eglSurface);
                            // At most one frame is drawn per drain; control then returns to the
                            // input step.
                            break;
                        }
                    }
                }
            }
        }

        // Reached only when the loop ends normally, not after an early return or an exception.
        finished.set(true);
    }
}
