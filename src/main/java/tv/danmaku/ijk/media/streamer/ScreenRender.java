/*
 * Renders incoming frames through an OpenGL filter chain. The chain runs from an input stage to
 * the chosen filter, then through a cut stage, an optional zoom stage and an optional merge stage,
 * and ends at an on-screen endpoint. A YUV endpoint can be tapped off the last stage. Graph and
 * size changes are queued with runOnDraw, and drawFrame and drawScreenFrame drain that queue
 * before rendering, so the changes apply between frames. updateCamera queues the one-time linking
 * of the stages after the chosen filter along with every size calculation, and release tears down
 * all stages and drops any queued work.
 */
package tv.danmaku.ijk.media.streamer;

import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.talvetra.baseutil.DebugLog;
import com.talvetra.mediacore.strinf.VideoQuality;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

import project.android.imageprocessing.ext.GLCutTextureFilter;
import project.android.imageprocessing.ext.GLProcessingPipeline;
import project.android.imageprocessing.ext.GLScreenEndpoint;
import project.android.imageprocessing.ext.GLZoomTextureFilter;
import project.android.imageprocessing.ext.MMTextureResourceInput;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.output.YUVFileEndpoint;

import tv.danmaku.ijk.media.processing.GLMergeTextureFilter;

class ScreenRender {

    private static final String TAG = "TextureRender";
    /**
     * Public Y and UV plane buffers; release clears and drops both.
     */
    public ByteBuffer mUVByteBufer;
    public ByteBuffer mYByteBuffer;
    /**
     * Last listener given to setListener, copied onto the YUV endpoint whenever that endpoint
     * exists.
     */
    YUVFileEndpoint.YUVDateOutputListener listener;
    /**
     * Set to null at construction; every wiring, sizing and output step checks it before use.
     */
    GLMergeTextureFilter mergeTextureFilter;
    GLCutTextureFilter cutTextureFilter;
    GLZoomTextureFilter zoomTextureFilter;
    /**
     * Created by the setListener task and attached to whichever stage is last; null while no
     * listener is set.
     */
    YUVFileEndpoint yuvFileEndpoint;
    MMTextureResourceInput nv21PreviewInput;
    GLProcessingPipeline pipeline;
    private SurfaceTexture mSurfaceTexture;
    private GLScreenEndpoint screenEndpoint;
    /**
     * Placeholder until createTexture stores the generated GL texture name.
     */
    private int mTextureID = -12345;
    /**
     * Output size of the chain, seeded from VideoQuality or these defaults and then recomputed by
     * each updateCamera task.
     */
    private int previewWidth = 352;
    private int previewHeight = 640;
    private boolean isInit;
    /**
     * Source size after rotation, set in the updateCamera task.
     */
    private int inputWidth = 480;
    private int inputHeight = 640;
    private float mZoom = 1.0f;
    /**
     * Target aspect given as x and y parts; the computed preview has width:height of y:x, so the
     * default 16,9 yields a portrait frame such as 352x640.
     */
    private PointF previewScale = new PointF(16f, 9f);
    /**
     * Cut rows passed to the cut stage; when both limits are zero there is no cut and the aspect
     * rule is used instead.
     */
    private int mLowerLimit = 0;
    private int mUpperLimit = 0;
    private BasicFilter selectFilter;
    /**
     * Tasks run at the start of drawFrame and drawScreenFrame; each queue is locked on itself so
     * adding and draining can happen on different threads.
     */
    private final Queue<Runnable> mRunOnDraw;
    /**
     * Tasks run after the pipeline has drawn a frame in drawFrame.
     */
    private final Queue<Runnable> mRunOnDrawEnd;
    private VideoQuality videoQuality;

    /**
     * Only input -> chosen filter is linked here; the cut, zoom, merge and screen links are made
     * by initPipline() inside the first updateCamera task.
     */
    public ScreenRender(BasicFilter selectFilter, VideoQuality videoQuality) {
        if (videoQuality != null){
            this.videoQuality = videoQuality;
            previewWidth = videoQuality.resX;
            previewHeight = videoQuality.resY;
        }
        isInit = false;
        mRunOnDraw = new LinkedList<Runnable>();
        mRunOnDrawEnd = new LinkedList<Runnable>();
        initPipline(selectFilter);
    }

    public void setPreviewScale(PointF previewScale) {
        this.previewScale = previewScale;
    }

    /**
     * Only switches the zoom stage on; a zoom of 1.0 leaves the flag as it was, and the new size
     * is applied by the next updateCamera task.
     */
    public void setPreviewZoom(float zoom) {
        mZoom = zoom;
        if (mZoom != 1.0f) {
            zoomTextureFilter.mEnabled = true;
        }
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.add(runnable);
        }
    }

    protected void runOnDrawEnd(final Runnable runnable) {
        synchronized (mRunOnDrawEnd) {
            mRunOnDrawEnd.add(runnable);
        }
    }

    /**
     * Drains while holding the queue lock, so a task that queues onto the same queue from inside
     * run is executed in the same drain; other threads wait until the drain ends.
     */
    private void runAll(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    /**
     * Sizes the pipeline to the current preview size and starts it with the input stage as root;
     * downstream stages are created here but not linked.
     */
    private void initPipline(BasicFilter selectFilter) {
        this.selectFilter = selectFilter;
        nv21PreviewInput = new MMTextureResourceInput();
        GLProcessingPipeline pipeline = new GLProcessingPipeline();

        pipeline.changeSize(previewWidth, previewHeight);
        nv21PreviewInput.addTarget(this.selectFilter);

        screenEndpoint = new GLScreenEndpoint();
        mergeTextureFilter = null;
        cutTextureFilter = new GLCutTextureFilter();
        zoomTextureFilter = new GLZoomTextureFilter();
        pipeline.addRootRenderer(nv21PreviewInput);
        pipeline.startRendering();
        this.pipeline = pipeline;
    }

    /**
     * Links chosen filter -> cut -> zoom if enabled -> merge if set -> screen endpoint; isInit
     * makes this run once, so enabling zoom after the first updateCamera task does not insert the
     * zoom stage.
     */
    private void initPipline() {
        if (isInit)
            return;
        //开启缩放之后。要重新构建管道
        if (zoomTextureFilter.mEnabled) {
            selectFilter.clearTarget();
            cutTextureFilter.clearTarget();
            selectFilter.addTarget(cutTextureFilter);
            cutTextureFilter.addTarget(zoomTextureFilter);
            if (mergeTextureFilter != null) {
                zoomTextureFilter.clearTarget();
                zoomTextureFilter.addTarget(mergeTextureFilter);
                mergeTextureFilter.clearTarget();
                mergeTextureFilter.addTarget(screenEndpoint);
            } else {
                zoomTextureFilter.clearTarget();
                zoomTextureFilter.addTarget(screenEndpoint);
            }
        } else {
            selectFilter.clearTarget();
            selectFilter.addTarget(cutTextureFilter);
            if (mergeTextureFilter != null) {
                cutTextureFilter.clearTarget();
                cutTextureFilter.addTarget(mergeTextureFilter);
                mergeTextureFilter.clearTarget();
                mergeTextureFilter.addTarget(screenEndpoint);
            } else {
                cutTextureFilter.clearTarget();
                cutTextureFilter.addTarget(screenEndpoint);
            }
        }
        isInit = true;
    }

    /**
     * Hands a filter to the pipeline to be destroyed by it; does nothing after release.
     */
    public void addFilterToDestory(BasicFilter customFilter) {
        if (pipeline != null)
            pipeline.addFilterToDestroy(customFilter);
    }

    /**
     * Returns the output texture of the last stage, in the same priority the chain is wired: merge
     * if set, else zoom if enabled, else cut.
     */
    public int getTextOutID() {
        if (mergeTextureFilter != null) {
            return mergeTextureFilter.getTextOutID();
        } else {
            if (zoomTextureFilter.mEnabled) {
                return zoomTextureFilter.getTextOutID();
            } else {
                return cutTextureFilter.getTextOutID();
            }
        }
    }

    /**
     * Applied on the GL thread at the next draw; a call still pending is discarded if updateCamera
     * clears the queue first.
     */
    public void setListener(final YUVFileEndpoint.YUVDateOutputListener newListener) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // A null listener detaches the YUV endpoint from the last stage and hands it to
                // the pipeline for destruction.
                if (newListener == null) {
                    if (yuvFileEndpoint != null) {
                        if (mergeTextureFilter != null) {
                            mergeTextureFilter.removeTarget(yuvFileEndpoint);
                        } else {
                            if (zoomTextureFilter.mEnabled) {
                                zoomTextureFilter.removeTarget(yuvFileEndpoint);
                            } else {
                                cutTextureFilter.removeTarget(yuvFileEndpoint);
                            }
                        }
                        pipeline.addFilterToDestroy(yuvFileEndpoint);
                        if (mergeTextureFilter != null) {
                            listener = null;
                        } else {
                            if (zoomTextureFilter.mEnabled) {
                                listener = null;
                            } else {
                                listener = null;
                            }
                        }
                        yuvFileEndpoint = null;
                    }
                } else {
                    listener = newListener;
                    if (yuvFileEndpoint == null) {
                        // Sized from the preview size current when this task runs, so it follows
                        // the latest updateCamera task that has already run.
                        yuvFileEndpoint = new YUVFileEndpoint();
                        yuvFileEndpoint.setRenderSize(previewWidth, previewHeight);
                        if (mergeTextureFilter != null) {
                            mergeTextureFilter.addTarget(yuvFileEndpoint);
                        } else {
                            if (zoomTextureFilter.mEnabled) {
                                zoomTextureFilter.addTarget(yuvFileEndpoint);
                            } else {
                                cutTextureFilter.addTarget(yuvFileEndpoint);
                            }
                        }
                    }
                    if (yuvFileEndpoint != null) {
                        yuvFileEndpoint.yuvDateOutputListener = listener;
                    }
                }
            }
        });
    }

    public int getTextureId() {
        return mTextureID;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    /**
     * Runs immediately, not through the draw queue like setListener; the old filter is unlinked
     * from the input and handed to the pipeline to destroy, and the new one feeds the cut stage.
     */
    public void selectFilter(BasicFilter filter) {
        if (selectFilter != null) {
            selectFilter.clearTarget();
            nv21PreviewInput.removeTarget(selectFilter);
            pipeline.addFilterToDestroy(selectFilter);
        }
        selectFilter = filter;
        nv21PreviewInput.addTarget(selectFilter);
        selectFilter.addTarget(cutTextureFilter);
    }

    /**
     * Renders only the YUV endpoint, and does nothing until the setListener task has created it.
     */
    public void drawOutputFrame() {
        if (yuvFileEndpoint != null) {
            yuvFileEndpoint.onDrawFrame();
        }
    }

    /**
     * Drains queued changes first so the screen endpoint draws with the latest wiring and sizes.
     */
    public void drawScreenFrame() {
        runAll(mRunOnDraw);
        if (screenEndpoint != null) {
            screenEndpoint.onDrawFrame();
        }
    }

    /**
     * Per frame: apply queued changes, load the incoming texture into the input stage, render the
     * pipeline, then run end-of-frame tasks.
     */
    public void drawFrame(int i420Texture, SurfaceTexture frameBuffer) {
        runAll(mRunOnDraw);
        if (pipeline != null) {
            if (nv21PreviewInput != null) {
                nv21PreviewInput.loadTexture(i420Texture, frameBuffer);
            }
            pipeline.onDrawFrame();
        }
        runAll(mRunOnDrawEnd);
    }

    /**
     * Needs a current GL context; creates an external OES texture and wraps it in a SurfaceTexture
     * that a frame producer can write into.
     */
    public SurfaceTexture createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureID = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);
        checkGlError("glBindTexture mTextureID");

        // Can't do mipmapping with camera source
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        // Clamp to edge is the only option
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameter");

        mSurfaceTexture = new SurfaceTexture(mTextureID);
        return mSurfaceTexture;
    }

    public void surfaceCreated() {
        mSurfaceTexture = createTexture();
    }

    /**
     * Destroys the pipeline, then each stage; clearing both queues drops pending tasks so none of
     * them runs after the stages are freed.
     */
    public void release() {
        mSurfaceTexture = null;
        if (pipeline != null) {
            pipeline.destroy();
            pipeline = null;
        }

        if (cutTextureFilter != null) {
            cutTextureFilter.destroy();
            cutTextureFilter = null;
        }

        if (zoomTextureFilter != null) {
            zoomTextureFilter.destroy();
            zoomTextureFilter = null;
        }

        if (mergeTextureFilter != null) {
            mergeTextureFilter.destroy();
            mergeTextureFilter = null;
        }

        if (screenEndpoint != null) {
            screenEndpoint.destroy();
            screenEndpoint = null;
        }

        if (yuvFileEndpoint != null) {
            yuvFileEndpoint.destroy();
            yuvFileEndpoint = null;
        }
        if (selectFilter != null) {
            selectFilter.destroy();
            selectFilter = null;
        }
        if (mUVByteBufer != null) {
            mUVByteBufer.clear();
            mUVByteBufer = null;
        }
        if (mYByteBuffer != null) {
            mYByteBuffer.clear();
            mYByteBuffer = null;
        }
        if (mRunOnDraw != null) {
            mRunOnDraw.clear();
        }
        if (mRunOnDrawEnd != null) {
            mRunOnDrawEnd.clear();
        }
    }

    /**
     * glGetError reports one recorded flag per call, so the loop logs and clears them until
     * GL_NO_ERROR.
     */
    public void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            DebugLog.e(TAG, op + ": glError " + error);
        }
    }

    /**
     * Clearing first keeps only the newest camera setup, but it also discards any other queued
     * task, such as a pending setListener.
     */
    public void updateCamera(final int textureViewWidth, final int textureViewHeight, final boolean isFront, final int rotateValue) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.clear();
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                initPipline();
                // A 90 or 270 rotation swaps the view's sides, e.g. 1080x1920 at 90 gives input
                // 1920x1080.
                switch (rotateValue){
                    case 90:
                    case 270:
                        inputHeight = textureViewWidth;
                        inputWidth = textureViewHeight;
                        break;
                    default:
                        inputWidth = textureViewWidth;
                        inputHeight = textureViewHeight;
                }
                previewWidth = inputWidth;
                // With a cut range the height is the range span, e.g. limits 100 and 500 give 400
                // rows, and the width is the input width.
                if (mUpperLimit == 0 && mLowerLimit == 0) {
                    previewHeight = inputHeight;
                } else {
                    previewHeight = (mUpperLimit - mLowerLimit);
                }
                if (cutTextureFilter != null) {
                    if (mUpperLimit == 0 && mLowerLimit == 0) {
                        float scaleWidth = previewScale.x;
                        float scaleHeight = previewScale.y;
                        // Without a cut range the relatively longer side is trimmed to the y:x
                        // ratio and rounded down to a multiple of 16. Example: input 480x640 with
                        // scale 16,9 gives 0.5625 <= 0.75, so height stays 640 and width is
                        // 640*9/16 = 360, then 360/16*16 = 352.
                        if (scaleHeight / scaleWidth <= (float) inputWidth / inputHeight) {
                            previewHeight = inputHeight;
                            // The products are equal only when the input already has the target
                            // ratio, and then the width is kept; the (int) casts below drop any
                            // fractional scale parts.
                            if ((inputWidth * scaleWidth) != (inputHeight * scaleHeight)) {
                                previewWidth = previewHeight * (int) scaleHeight / (int) scaleWidth / 16 * 16;
                            } else {
                                previewWidth = inputWidth;
                            }
                        } else {
                            // Example: input 360x720 gives 0.5625 > 0.5, so width stays 360 and
                            // height is 360*16/9 = 640, already a multiple of 16.
                            previewWidth = inputWidth;
                            if ((inputHeight * scaleWidth) != (inputWidth * scaleHeight)) {

                                previewHeight = previewWidth * (int) scaleWidth / (int) scaleHeight / 16 * 16;
                            } else {
                                previewHeight = inputHeight;
                            }
                        }
                    } else {
                        cutTextureFilter.setCutRange(mLowerLimit, mUpperLimit);
                    }
                    cutTextureFilter.setRenderSize(previewWidth, previewHeight);
                }
                if (zoomTextureFilter.mEnabled) {
                    // Zoom scales both sides and clamps each to at least 160; e.g. 352x640 at 0.25
                    // gives 88x160, and the width is then raised to 160.
                    previewWidth = (int) (previewWidth * 1.0 * mZoom);
                    previewHeight = (int) (previewHeight * 1.0 * mZoom);
                    if (previewWidth < 160) {
                        previewWidth = 160;
                    }
                    if (previewHeight < 160) {
                        previewHeight = 160;
                    }
                    zoomTextureFilter.setRenderSize(previewWidth, previewHeight);
                }
                if (mergeTextureFilter != null) {
                    mergeTextureFilter.setSubVideoPos(0L, 0, 0, previewWidth, previewHeight, 0);
                    mergeTextureFilter.setRenderSize(previewWidth, previewHeight);
                }
                // The screen endpoint takes the final size computed above, matching the last
                // stage's output.
                screenEndpoint.setRenderSize(previewWidth, previewHeight);
                // Front camera: the rotation is mirrored as 360 minus the value, so 90 becomes
                // 270, with flip position 2; the back camera uses the raw rotation with flip
                // position 1.
                if (isFront) {
                    nv21PreviewInput.changeCurRotation(360 - rotateValue);
                    nv21PreviewInput.flipPosition(2);
                } else {
                    nv21PreviewInput.changeCurRotation(rotateValue);
                    nv21PreviewInput.flipPosition(1);
                }
                // The input stage keeps the unrotated view size, while the downstream stages use
                // the rotated and trimmed size.
                nv21PreviewInput.setRenderSize(textureViewWidth, textureViewHeight);
            }
        });
    }

    /**
     * Stored only, and applied by the next updateCamera task; both zero turns cutting off.
     */
    public void setCutRange(int lowerLimit, int upperLimit) {
        mLowerLimit = lowerLimit;
        mUpperLimit = upperLimit;
    }
}
