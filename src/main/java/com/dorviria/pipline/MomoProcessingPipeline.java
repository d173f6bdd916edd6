/*
 * Runs a GL rendering pipeline made of one or more root filter chains, each keyed by its root
 * GLRenderer's toString() and drawn by a MomoSurfaceRender, and sends rendered frames and audio
 * samples on to a list of codecs. Each key owns entries in the render, root-input, draw-start
 * queue, draw-end queue and pending-destroy maps; addRootRenderer creates all of them, and the
 * onDestory callbacks remove them. For each frame, onDrawFrame drains the start queue, draws the
 * root filter while rendering is on, then drains the end queue and destroys the filters queued for
 * disposal; onDrawCodecMap then copies the root render's frame to each codec through its EGL
 * wrapper. Record, stop and room commands are posted to a command HandlerThread and run there one
 * at a time by CmdHandler, while events go to a separate event HandlerThread. The codec list and
 * the wrapper map are guarded by mCodecMapLock; most key-map changes happen under mRootInputMap's
 * monitor.
 */
package com.dorviria.pipline;

import android.hardware.Camera;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.core.glcore.cv.FaceDetectInterface;
import com.core.glcore.cv.MMCVInfo;
import com.core.glcore.gl.EGL14Wrapper;
import com.core.glcore.util.Log4Cam;
import com.getkeepsafe.relinker.ReLinker;
import com.talvetra.baseutil.ContextHolder;
import com.talvetra.baseutil.SavedFrames;
import com.dorviria.pipline.MomoInterface.IMomoProcessingPipeline;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.input.audio.AudioInput;
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.pipline.meidautil.PipelineConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import project.android.imageprocessing.GLRenderer;

/**
 * 真正处理流的管道，负责维护并管理一整个处理流。
 */
public class MomoProcessingPipeline implements MomoSurfaceRender.MomoRender, IMomoProcessingPipeline,
        MomoEventHandler.IMomoPostEvent, IAudioCodecInput.AudioFrameAvailabelCallback {


    /**
     * When not null, each of the two detect receivers is handed the MMCVInfo of every frame drawn
     * while rendering is on, and a null info is never passed to them.
     */
    public FaceDetectInterface mFaceDetectInterface;
    public FaceDetectInterface mDetectInfoInterface;

    public EGLContext eglContext;

    private static final String EVENT_TAG ="EventHandler";
    private static final String CMDTAG ="CMDTAG";

    /**
     * Set to true only by the static initializer when the SDK level is below 23; in that case
     * onDrawFrame draws the root filter while holding mRendererLock, so draws from different
     * render threads run one at a time.
     */
    private static boolean VERSION_RENDER = false;

    public interface OnVideoPreviewSizeSetListener {
        public void onPreviewSizeSet(int width,int height);
    }

    public interface JsonDateCallback {
        public void JsonDateCallback(byte[] data, int size);
    }


    public interface PcmDateCallback {
        public void onPcmDateCallback(long pts, byte[] pcmData, int size, boolean end, Object arg);
    }
    public interface OnCameraSetListener{
        public void OnCameraSet(Camera mCloseCamera);
    }
    public interface RenderListener{
        public void onRenderStart();
        public void onRenderStoped();
    }
    /**
     * onCreatedEgl runs from a task queued on the root render's next draw, onEglDestory runs when
     * the last root input is removed, and the two size callbacks are forwarded from
     * onChangeRenderSizeFinish and onSurfaceRenderSizeChange.
     */
    public interface EglCreateListener{
         void onCreatedEgl();
         void onEglDestory();
         void onRenderSizeChangedFinish();
         void onSurfaceRenderSizeChanged(int width,int height);
    }
    /**
     * Fired by onDestoryFilter only when the render that reports destroyed filters is the current
     * root render.
     */
    public interface EglFilterDestoryListener{
        public void onEglFilterDestory();
    }
    public interface OnRtcStatusListener {
        void OnRtcStatusUpdate(Object obj);
    }
    /**
     * Receives the frame-rate and timing figures that onLogInfo gets from each render, after they
     * have been logged.
     */
    public interface OnFPSRateListener {
        void onFpsInfoChange(MomoSurfaceRender render, int FPS, int renderUSE, int encodeUSE,int codecFPS);
    }

    /**
     * Read by the static initializer to choose the draw-locking mode.
     */
    public static int getSDKVersion(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * EGL wrappers keyed by codec.toString() and looked up per frame in onDrawCodecMap. The map is
     * created lazily by getCodecWrapperMap under mCodecMapLock and set to null on full teardown,
     * so the next getter call creates a fresh, empty map.
     */
    protected PipelineConcurrentHashMap<String ,EGL14Wrapper> mCodecWrapperMap ;

    /**
     * Passed to the EGL14Wrapper constructor only when the dummy screen is first created, so
     * changing it later does not affect an existing dummy screen.
     */
    private boolean isAlphaRender = false;
    /**
     * Created lazily by getDummyScreen and released on teardown; both reads and writes happen
     * under mDummyObj.
     */
    private EGL14Wrapper mDummyScreen = null;
    private Object  mDummyObj = new Object() ;
    private  Object mapLockObj;
    /**
     * Guards momoCodecList and mCodecWrapperMap. getMapLockObj hands this same object to
     * collaborators so that they can synchronize on the same monitor.
     */
    private Object mCodecMapLock = new Object();
    /**
     * Taken only on the SDK-below-23 path in onDrawFrame.
     */
    private Object mRendererLock = new Object();

    private RenderListener renderListener;
    private EglCreateListener eglCreateListener;

    /**
     * Set by the start and resume methods and cleared by pauseRendering. It decides whether
     * onDrawFrame draws filters and whether audio frames are written to codecs.
     */
    private boolean rendering = false;

    /**
     * The root filter that backs mRootRender; startRendering does nothing while it is null.
     */
    private GLRenderer mRootInput;

    /**
     * Codecs that receive video in onDrawCodecMap and audio in onAudioFrameAvailable. The stop
     * commands and finishRender empty it, so codecs must be added again before the next start.
     */
    private List<MomoCodec> momoCodecList = new ArrayList<>();

    /**每一个GLFilter对应一个Render*/
    protected PipelineConcurrentHashMap<String, MomoSurfaceRender> mRenderMap = new PipelineConcurrentHashMap<>();
    //跟链对应的根滤镜
    protected PipelineConcurrentHashMap<String, GLRenderer> mRootInputMap = new PipelineConcurrentHashMap<>();
    //滤镜中的runonDraw队列
    protected PipelineConcurrentHashMap<String, Queue<Runnable> > mRunOnDawMap = new PipelineConcurrentHashMap<>();
    /**
     * Tasks run after the root filter of a key has drawn, and also during teardown before that
     * key's filters are destroyed.
     */
    protected PipelineConcurrentHashMap<String, Queue<Runnable> > mRunOnDawEndMap = new PipelineConcurrentHashMap<>();
    /**
     * Filters whose destroy() is delayed until after the next frame of their key has finished;
     * onDrawFrame empties each list after destroying its filters.
     */
    protected PipelineConcurrentHashMap<String,List<GLRenderer>> mFilterToDestoryMap = new PipelineConcurrentHashMap<>();
    protected MomoSurfaceRender mRootRender;
    private OnFPSRateListener onFPSRateListener;

    private EglFilterDestoryListener eglFilterDestoryListener;

    private HandlerThread mEventHT; //事件工作线程--底层的信息反馈
    private HandlerThread mCmdHT; //命令工作线程
    private MomoNewEventHandler mEventHandler; //事件处理handler
    private CmdHandler mCmdHandler; //操作命令handler

    static {
        // Errors (such as a failed native link) and exceptions are caught and their stack traces
        // printed, so class initialization completes even if one of the libraries fails to load.
        try {
            if (getSDKVersion() < 23) {
                VERSION_RENDER = true;
            }
            ReLinker.loadLibrary(ContextHolder.sContext, "mmcrypto");
            ReLinker.loadLibrary(ContextHolder.sContext, "mmssl");
            ReLinker.loadLibrary(ContextHolder.sContext, "cosmosffmpeg");
            ReLinker.loadLibrary(ContextHolder.sContext, "ijklivesdl");
            ReLinker.loadLibrary(ContextHolder.sContext, "ijkstreamer");
            ReLinker.loadLibrary(ContextHolder.sContext, "congressUtil");
            ReLinker.loadLibrary(ContextHolder.sContext, "apm-congressRender");
        } catch (Error e) {
            Log4Cam.printStackTrace(e);
        } catch (Exception e) {
            Log4Cam.printStackTrace(e);
        }
    }

    /**
     * Each HandlerThread is started before getLooper is called, because HandlerThread.getLooper
     * returns null for a thread that is not alive. The event handler is also registered in the
     * singleton here, and finishRender clears it again.
     */
    public MomoProcessingPipeline() {
        mEventHT = new HandlerThread("RecordingEventHandle", Process.THREAD_PRIORITY_LOWEST);
        mEventHT.start();
        mCmdHT = new HandlerThread("RecordingCmdHandle", Process.THREAD_PRIORITY_LOWEST);
        mCmdHT.start();
        Looper cmdLooper = mCmdHT.getLooper();
        mCmdHandler = new CmdHandler(this, cmdLooper);
        Looper eventLooper = mEventHT.getLooper();
        mEventHandler = new MomoNewEventHandler(eventLooper);
        MomoNewEventHandlerSingleton.setMomoNewEventHandler(mEventHandler);
    }
    @Override
    public MomoSurfaceRender getRootRender() {
        return mRootRender;
    }
    public MomoNewEventHandler getEventHandler() {
        return mEventHandler;
    }
    public void setDetectInfoInterface(FaceDetectInterface detectInfoInterface) {
        this.mDetectInfoInterface = detectInfoInterface;
    }
    /**
     * Drops any pending draw-start tasks for the key without running them; an unknown key does
     * nothing.
     */
    public void clearOnDraw(String key) {
        Queue<Runnable> runnables = mRunOnDawMap.get(key);
        if (runnables != null) {
            runnables.clear();
        }
    }
    /**
     * Queues a task to run on the render thread at the start of the key's next frame. If the key
     * has no queue yet (for example, before addRootRenderer registers it), the task is silently
     * dropped.
     */
    public void runOnDraw(Runnable runnable, String key){
         Queue<Runnable> runnables = mRunOnDawMap.get(key);
         if (runnables != null) {
             runnables.add(runnable);
         }
    }
    /**
     * Queues a task for the end of the key's next frame, or for teardown; the task is dropped if
     * the key has no end queue.
     */
    public void runOnDrawEnd(Runnable r, String key){
        Queue<Runnable> runnables = mRunOnDawEndMap.get(key);
        if (runnables != null) {
            runnables.add(r);
        }
    }
    /**
     * Polls until the queue is empty, so tasks added while draining run in the same pass. An
     * exception stops the loop and is only logged, and the tasks still queued run on the next
     * call.
     */
    protected void runAllEnd(String key) {
         Queue<Runnable> queue = mRunOnDawEndMap.get(key);
         if (queue != null) {
             try {
                 while (!queue.isEmpty()) {
                     Runnable poll = queue.poll();
                     if (poll != null) {
                         poll.run();
                     }
                 }
             } catch (Exception e) {
                 Log.e("MomoProcessingPipeline","runAllEnd: "+key);
             }
         }
    }
    /**
     * Drains the draw-start queue in the same way as runAllEnd: it stops at the first exception
     * and leaves the remaining tasks for the next frame.
     */
    protected void runAll(String  key){
        Queue<Runnable> queue = mRunOnDawMap.get(key);
        if (queue != null) {
            try {
                while (!queue.isEmpty()) {
                    Runnable poll = queue.poll();
                    if (poll != null) {
                        poll.run();
                    }
                }
            } catch (Exception e) {
                Log.e("HUOHL_MomoProcessingPipeline","runAll: "+key);
            }
        }
    }
    /**
     * Detaches the codec from the list and from the current root render, if there is one, under
     * the codec lock so that frame and audio loops never see a half-removed codec.
     */
    public void removeCodecFilter(MomoCodec codec){
        synchronized (mCodecMapLock) {
            momoCodecList.remove(codec);
            if (mRootRender != null) {
                mRootRender.removeCodec(codec);
            }
        }
    }

    @Override
    public void addCodecFilter(MomoCodec codec){
        synchronized (mCodecMapLock) {
            mRootRender.addMomoCodec(codec);
            momoCodecList.add(codec);
        }
    }
    /**
     * Same as addCodecFilter but targets a given render; a null render only adds the codec to the
     * list.
     */
    public void addCodecFilter(MomoSurfaceRender render,MomoCodec codec){
        synchronized (mCodecMapLock) {
            if (render != null) {
                render.addMomoCodec(codec);
            }
            momoCodecList.add(codec);
        }
    }
    /**
     * Returns the live list rather than a copy, so callers that iterate it should hold the lock
     * from getMapLockObj.
     */
    public List<MomoCodec> getMomoCodecList() {
        return momoCodecList;
    }
    /**
     * Adds the codec and then posts a start command. startRecord_l starts every codec in the list,
     * not only the one just added.
     */
    public void appendCodecFilter(MomoCodec codec, MRRecordParameters recordParams){
        synchronized (mCodecMapLock) {
            mRootRender.addMomoCodec(codec);
            momoCodecList.add(codec);
        }
        startRecord(recordParams);
    }
    /**
     * Adds the codec to the given render, which must not be null, and then posts a start command
     * for all codecs in the list.
     */
    public void appendCodecFilter(MomoSurfaceRender render,MomoCodec codec,MRRecordParameters recordParams){
        synchronized (mCodecMapLock) {
            render.  addMomoCodec(codec);
            momoCodecList.add(codec);
        }
        startRecord(recordParams);
    }

    @Override
    public void setFaceDetectInterface(FaceDetectInterface faceDetectInterface) {
        this.mFaceDetectInterface = faceDetectInterface;
    }
    /**
     * Uses two stages: at the end of the key's next frame the filter is appended to that key's
     * destroy list, and onDrawFrame destroys that list straight after running the end tasks, so
     * the filter is destroyed within the same frame call. If the key has no destroy list, the
     * filter is not recorded.
     */
    public void addFilterToDestroy(final GLRenderer glBaseRender, final String key) {
        runOnDrawEnd(new Runnable() {
            @Override
            public void run() {
                List<GLRenderer> glRenderers = mFilterToDestoryMap.get(key);
                if (glRenderers != null) {
                    glRenderers.add(glBaseRender);
                }
            }
        }, key);
    }
    /**
     * Makes the filter's render the root, reusing an existing render for the filter if there is
     * one. Draw queues are created only the first time this filter is registered, so existing
     * pending tasks are kept; no destroy list is created here, and the previous root stays in
     * mRenderMap.
     */
    public synchronized void changeRootRender(GLRenderer rootInput){
        MomoSurfaceRender render= getRenderByFilter(rootInput);
        render.setMomoRender(this);
        this.mRootInput = rootInput;
        this.mRootRender=render;
        mRenderMap.put(rootInput.toString(), mRootRender);
        render.setRenderKey(rootInput.toString());
        GLRenderer inputFilter = mRootInputMap.get(rootInput.toString());
        if (inputFilter == null) {
            mRootInputMap.put(rootInput.toString(), rootInput);
            Queue<Runnable> runnables = new ConcurrentLinkedQueue<>();
            Queue<Runnable> runnableEnd = new ConcurrentLinkedQueue<>();
            mRunOnDawEndMap.put(rootInput.toString(), runnableEnd);
            mRunOnDawMap.put(rootInput.toString(), runnables);
        }

    }
    @Override
    public void setAudioWrapper(AudioInput.OnAudioFrameAvailabel mAudioWrap) {
        this.mAudioWrap = mAudioWrap;
    }
    AudioInput.OnAudioFrameAvailabel mAudioWrap;
    @Override
    public  synchronized void startRendering(Object windowSurface) {
        if (mRootInput != null) {
            rendering = true;
            mScreenTexture =windowSurface;
            logInStackTrace("arcore");
            mRootRender.startRender(windowSurface);
            mRootRender.prepare();  // MomoSurfaceRender
        }
    }
    /**
     * Builds an exception only to capture the current stack and logs it as a warning; nothing is
     * thrown.
     */
    public static void logInStackTrace(String tag) {
        RuntimeException throwable = new RuntimeException("here");
        throwable.fillInStackTrace();
        Log.w(tag, "Called: ", throwable);
    }
    /**
     * The last window surface given to start or resume; pauseRendering sets it to null.
     */
    private Object mScreenTexture;
    
    /**
     * Only the root render receives the window surface; every other render resumes with a null
     * target.
     */
    public  synchronized void resumeRendering(Object windowSurface){
            rendering = true;
            mScreenTexture =windowSurface;
            Collection<MomoSurfaceRender> values = mRenderMap.values();
            for (MomoSurfaceRender glRender : values) {
                if (glRender==mRootRender) {
                    glRender.resumeRender(mScreenTexture);
                }else{
                    glRender.resumeRender(null);
                }
            }
     }
    /**
     * Follows the same rule as resumeRendering (window surface for the root, null for the rest)
     * but calls resumeRenderEx.
     */
    public  synchronized void resumeRenderingEx(Object windowSurface){
        rendering = true;
        mScreenTexture =windowSurface;
        Collection<MomoSurfaceRender> values = mRenderMap.values();
        for (MomoSurfaceRender glRender : values) {
            if (glRender==mRootRender) {
                glRender.resumeRenderEx(mScreenTexture);
            }else{
                glRender.resumeRenderEx(null);
            }
        }
     }
    public synchronized void setIsChangeFixSize(boolean isChangeFixSize) {
        Collection<MomoSurfaceRender> values = mRenderMap.values();
        for (MomoSurfaceRender glRender : values) {
            glRender.setIsChangeFixSize(isChangeFixSize);
       }
    }
    /**
     * Clearing the flag stops onDrawFrame from drawing filters and the audio path from writing to
     * codecs, but the draw queues of each frame are still drained.
     */
    public synchronized void pauseRendering(){
        rendering = false;
        mScreenTexture =null;
        Collection<MomoSurfaceRender> values = mRenderMap.values();
        for (MomoSurfaceRender glRender : values) {
            glRender.pauseRender();
        }
    }
    @Override
    public synchronized void addRootRenderer(final GLRenderer rootInput){
        final Queue<Runnable> runnables = new ConcurrentLinkedQueue<>();
        final Queue<Runnable> runnableEnd = new ConcurrentLinkedQueue<>();
        final MomoSurfaceRender render= getRenderByFilter(rootInput);
        if (this.mRootInput==null) {
            mRootRender=render;
            this.mRootInput = rootInput;
            mRenderMap.put(rootInput.toString(), mRootRender);
        }else{
            mRenderMap.put(rootInput.toString(),render);
        }
        render.setMomoRender(this);
        render.setRenderKey(rootInput.toString());
        synchronized (mRootInputMap) {
            mRootInputMap.put(rootInput.toString(), rootInput);
        }
        mRunOnDawEndMap.put(rootInput.toString(), runnableEnd);
        mRunOnDawMap.put(rootInput.toString(), runnables);
        mFilterToDestoryMap.put(rootInput.toString(), new ArrayList<GLRenderer>());
    }
    @Override
    public  MomoSurfaceRender getRenderByFilter(GLRenderer filter) {
        MomoSurfaceRender render = mRenderMap.get(filter.toString());
        if (render == null) {
            render = new MomoSurfaceRender();
            render.setMomoRender(this);
            render.setRenderKey(render.toString());
            mRenderMap.put(filter.toString(), render);
        }
        return render;
    }
    /**
     * Removes only the map entry; the render is not finished and the key's queues and root input
     * stay in place.
     */
    public  void removeRenderByFilter(GLRenderer filter) {
        mRenderMap.remove(filter.toString());
    }

    public boolean isRendering() {
            return rendering;
        }
    @Override
    public void onDestory() {
        PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE",getClass().getSimpleName()+"onDestory");
        synchronized (mRootInputMap) {
            Collection<GLRenderer> values = mRootInputMap.values();
            for (GLRenderer glRderer : values) {
                runAllEnd(glRderer.toString());
            }
            for (GLRenderer glRderer : values) {
                glRderer.destroy();
            }
            for (MomoSurfaceRender render : mRenderMap.values()) {
                render.finishRender();
            }
            mRenderMap.clear();
            mRootInputMap.clear();
            mRunOnDawEndMap.clear();
            mRunOnDawMap.clear();
            mRootRender=null;
            mRootInput =null;
        }
        // The dummy EGL surface is released under its own lock so that it cannot race with
        // getDummyScreen.
        synchronized (mDummyObj) {
            if (mDummyScreen != null) {
                mDummyScreen.releaseEgl();
                mDummyScreen = null;
            }
        }
        // Deferred filters are destroyed only after the root filters and renders have been shut
        // down.
        synchronized (mFilterToDestoryMap) {
            Collection<List<GLRenderer>> values = mFilterToDestoryMap.values();
            Iterator<List<GLRenderer>> iterator = values.iterator();
            while (iterator.hasNext()) {
                List<GLRenderer> next = iterator.next();
                for (GLRenderer glRderer : next) {
                    glRderer.destroy();
                }
            }
            mFilterToDestoryMap.clear();
        }
        // The wrappers are released and the map is set to null, so a later getCodecWrapperMap call
        // creates a new, empty map.
        synchronized (mCodecMapLock) {
            if (mCodecWrapperMap != null) {
                Collection<EGL14Wrapper> values = mCodecWrapperMap.values();
                Iterator<EGL14Wrapper> iterator = values.iterator();
                while (iterator.hasNext()) {
                    EGL14Wrapper wrapper = iterator.next();
                    wrapper.releaseEgl();
                }
                mCodecWrapperMap.clear();
                mCodecWrapperMap = null;
            }
        }
    }

    @Override
    public void onChangeRenderSizeFinish() {
        if (eglCreateListener != null) {
            eglCreateListener.onRenderSizeChangedFinish();
        }
    }

    @Override
    public void onSurfaceRenderSizeChange(int width, int height) {
        if (eglCreateListener != null) {
            PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE", "elgRenderSize" + "width" + width + "height" + height);
            eglCreateListener.onSurfaceRenderSizeChanged(width, height);
        }
    }

    @Override
    public void onDestory(MomoSurfaceRender render) {
        synchronized (mRootInputMap) {
            // A null result means the key was already removed, for example by onRemove; this is
            // only logged.
            MomoSurfaceRender removedRender = mRenderMap.remove(render.getRenderKey());
            if (removedRender == null) {
                PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE", "onDestory"+removedRender+"bugs");
            }
            GLRenderer removedInput = mRootInputMap.remove(render.getRenderKey());
            PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE", "Render to destory"+removedInput);
            if (removedInput != null) {
                removedInput.destroy();
            }
            // End tasks run before their queue is removed, so tasks such as addFilterToDestroy
            // still take effect, and the destroy step below handles what they add.
            runAllEnd(render.getRenderKey());
            clearOnDraw(render.getRenderKey());
            mRunOnDawEndMap.remove(render.getRenderKey());
            mRunOnDawMap.remove(render.getRenderKey());
            PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE", "mRootInputMap size"+mRootInputMap.size());
            // Zero remaining root inputs means this was the last chain, so resources shared by all
            // chains are released.
            if (mRootInputMap.size() == 0) {
                if (eglCreateListener != null) {
                    eglCreateListener.onEglDestory();
                }
                synchronized (mCodecMapLock) {
                    if (getCodecWrapperMap() != null) {
                        Collection<EGL14Wrapper> values = getCodecWrapperMap().values();
                        for (EGL14Wrapper wrapper : values) {
                            wrapper.releaseEgl();
                            // The wrapper's context reference is cleared after release so that it
                            // no longer points at a destroyed context.
                            wrapper.mEGLContext=null;
                        }
                    }
                    mCodecWrapperMap.clear();
                    mCodecWrapperMap = null;
                }
                mRootRender=null;
                mRootInput=null;
                synchronized (mDummyObj) {
                    if (mDummyScreen != null) {
                        mDummyScreen.releaseEgl();
                        mDummyScreen = null;
                    }
                }
            }
        }
        // Deferred filters of every key are destroyed here, not only those of the render being
        // destroyed.
        synchronized (mFilterToDestoryMap) {
            Collection<List<GLRenderer>> values = mFilterToDestoryMap.values();
            Iterator<List<GLRenderer>> iterator = values.iterator();
            while (iterator.hasNext()) {
                List<GLRenderer> next = iterator.next();
                for (GLRenderer glRderer : next) {
                    glRderer.destroy();
                }
            }
            mFilterToDestoryMap.clear();

        }
    }

    @Override
    public void onRemove(MomoSurfaceRender render) {
            if (mRenderMap != null) {
                mRenderMap.remove(render.getRenderKey());
                mRootInputMap.remove(render.getRenderKey());
            }
    }

    @Override
    public void onStartRender() {
        if (renderListener != null) {
            renderListener.onRenderStart();
        }
    }

    @Override
    public void releaseCodec(MomoSurfaceRender render) {
        if (render==mRootRender) {
            synchronized (mCodecMapLock) {
                Collection<EGL14Wrapper> values = getCodecWrapperMap().values();
                Iterator<EGL14Wrapper> iterator = values.iterator();
                while (iterator.hasNext()) {
                    EGL14Wrapper wrapper = iterator.next();
                    wrapper.releaseEgl();
                }
                getCodecWrapperMap().clear();
            }
        }
    }

    @Override
    public void onLogInfo(MomoSurfaceRender render,int FPS, int renderUSE, int encodeUSE,int codecFPS) {
        PipelineLog.getInstance().v("Pipeline_Normal_pip->PIPLINE","FPS:"+FPS +"renderUse"+renderUSE+"codecUse"+encodeUSE+"renderKey"+render.toString()+"codecFps:"+codecFPS);
        if (onFPSRateListener != null) {
            onFPSRateListener.onFpsInfoChange(render, FPS, renderUSE, encodeUSE, codecFPS);
        }
    }

    /**
     * Finishes all renders, stops and removes all codecs, unregisters the event handler, drops
     * pending messages and quits both worker threads, then clears the render map. Commands posted
     * after this call go to loopers that have quit and are not handled.
     */
    public void finishRender(){
        Collection<MomoSurfaceRender> values = mRenderMap.values();
        for (MomoSurfaceRender momoSurfaceRender : values) {
            momoSurfaceRender.finishRender();
        }
        synchronized (mCodecMapLock) {
            if (momoCodecList != null && momoCodecList.size() > 0) {
                for (MomoCodec momoCodec : momoCodecList) {
                    momoCodec.stopRecord();
                }
            }
            momoCodecList.clear();
        }
        MomoNewEventHandlerSingleton.setMomoNewEventHandler(null);
        // quitSafely exists from API 18 on; older levels fall back to quit. The message queues
        // were just cleared in both branches.
        if (Build.VERSION.SDK_INT >= 18) {
            //Android 4.3
            if (mEventHT != null) {
                if(mEventHandler != null) {
                    mEventHandler.removeCallbacksAndMessages(null);
                }
                mEventHT.quitSafely();
            }
            if (mCmdHT != null) {
                if(mCmdHandler != null) {
                    mCmdHandler.removeCallbacksAndMessages(null);
                }
                mCmdHT.quitSafely();
            }
        } else {
            if (mEventHT != null) {
                if(mEventHandler != null) {
                    mEventHandler.removeCallbacksAndMessages(null);
                }
                mEventHT.quit();
            }
            if (mCmdHT != null) {
                if(mCmdHandler != null) {
                    mCmdHandler.removeCallbacksAndMessages(null);
                }
                mCmdHT.quit();
            }
        }
        mRenderMap.clear();
    }

    /**
     * Runs the key's start tasks ahead of onDrawFrame; because the queue is drained here, those
     * tasks do not run a second time in onDrawFrame.
     */
    public void onDrawFrameBegin(MomoSurfaceRender render) {
       if(render.getRenderKey()!=null){
           runAll(render.getRenderKey());
       }
    }

    /** Momo SurfaceRender render回调*/
    @Override
    public void onDrawFrame(EGL14Wrapper wrapper, MomoSurfaceRender render, MMCVInfo info){
        // The start queue is drained even while rendering is paused, so queued notifications such
        // as the EGL-created callback still run.
        runAll(render.getRenderKey());
        if (isRendering()) {
            if (mFaceDetectInterface != null && info != null) {
                mFaceDetectInterface.setMMCVInfo(info);
            }
            if (mDetectInfoInterface != null && info != null) {
                mDetectInfoInterface.setMMCVInfo(info);
            }
            GLRenderer glRenderer;
            // The filter is looked up under the map lock so that the lookup cannot overlap removal
            // in onDestory, but the draw itself happens outside that lock.
            synchronized (mRootInputMap) {
                glRenderer = mRootInputMap.get(render.getRenderKey());
            }
            if (VERSION_RENDER) {
                synchronized (mRendererLock) {
                    if (glRenderer != null) {
                        glRenderer.onDrawFrame();
                    }
                }

            } else {
                if (glRenderer != null) {
                    glRenderer.onDrawFrame();
                }
            }
        }

        // The end tasks must run before the destroy list is processed, so that filters registered
        // by addFilterToDestroy during this frame are destroyed now and the list is then emptied.
        runAllEnd(render.getRenderKey());
        List<GLRenderer> glRenderers = mFilterToDestoryMap.get(render.getRenderKey());
        if (glRenderers != null) {
            for (GLRenderer glRderer : glRenderers) {
                glRderer.destroy();
            }
            glRenderers.clear();
        }
    }

    @Override
    public void onDrawCodecMap(MomoSurfaceRender surfaceRender,MMCVInfo mmcvInfo) {
        if (mRootRender == surfaceRender) {
            synchronized (mCodecMapLock) {
                for(final MomoCodec codec : momoCodecList){
                    final EGL14Wrapper glWrapper= getCodecWrapperMap().get(codec.toString());
                    if (glWrapper != null && glWrapper.makeCurrent()) {
                        long startTime = System.currentTimeMillis();
                        codec.rendFrameBufferToCodec();
                        long rendFrameBufferToCodec = System.currentTimeMillis();
                         PipelineLog.getInstance().v("Pipeline_Normal_pip->PIPLINE",(rendFrameBufferToCodec - startTime)+" 111111111111 "+codec.getClass().getSimpleName()+" index 0");
                        glWrapper.swapBuffer();
                       PipelineLog.getInstance().v("Pipeline_Normal_pip->PIPLINE",(rendFrameBufferToCodec - startTime)+" 222222222222 "+codec.getClass().getSimpleName()+" index 0");
                    }
                }
            }
        }
    }

    public void setRenderListener(RenderListener listener) {
        renderListener = listener;
    }

    @Override
    public void startRecord(MRRecordParameters recordParams) {
        mCmdHandler.removeMessages(CmdHandler.MEDIA_RECORDER_CMD_START);
        Message m = mCmdHandler.obtainMessage(CmdHandler.MEDIA_RECORDER_CMD_START, 0, 0, recordParams);
        mCmdHandler.sendMessage(m);
    }

    @Override
    public void stopRecord() {
        mCmdHandler.removeMessages(CmdHandler.MEDIA_RECORDER_CMD_STOP);
        Message m = mCmdHandler.obtainMessage(CmdHandler.MEDIA_RECORDER_CMD_STOP, 0, 0, null);
        mCmdHandler.sendMessage(m);
    }

    @Override
    public void stopRecord(MomoCodec codec) {
        stopConf(codec);
        mCmdHandler.removeMessages(CmdHandler.MEDIA_RECORDER_CMD_STOP__SINGLE_CODEC);
        Message m = mCmdHandler.obtainMessage(CmdHandler.MEDIA_RECORDER_CMD_STOP__SINGLE_CODEC, 0, 0, codec);
        mCmdHandler.sendMessage(m);
    }
    private void stopConf(MomoCodec momoCodec ) {
        if (momoCodec != null) {
            momoCodec.stopConf();
        }
    }
    private void stopCodec(MomoCodec momoCodec ) {
        if (momoCodec != null) {
            momoCodec.stopCodec();
        }
    }
    /**
     * Restarts recording on the root render under the root-input lock, and does nothing while
     * there is no root render.
     */
    public void reStartRecord(){
        synchronized (mRootInputMap) {
            if(mRootRender!=null){
                mRootRender.startRecordSelf();
            }
        }
    }

    /**
     * 开始推流（在命令线程中执行）
     * @param recordParams
     */
    private void startRecord_l(MRRecordParameters recordParams) {
        synchronized (mCodecMapLock) {
            if (momoCodecList.size() > 0) {
                for (MomoCodec momoCodec : momoCodecList) {
                    momoCodec.startRecord(recordParams,null);
                }
            }
        }
        if (mRootRender != null) {
            mRootRender.startRecord();
        }
    }
    /**
     * 开始推流但不加入房间（在命令线程中执行）
     * @param recordParams
     */
    private void startRecordWithNotJoinRoom_l(MRRecordParameters recordParams) {
        synchronized (mCodecMapLock) {
            if (momoCodecList.size() > 0) {
                for (MomoCodec momoCodec : momoCodecList) {
                    momoCodec.startRecordWithNotJoinRoom(recordParams,null);
                }
            }
        }
        if (mRootRender != null) {
            mRootRender.startRecord();
        }
    }

    private void stopRecord_l(MomoCodec momoCodec) {
        if (momoCodec != null) {
            momoCodec.stopRecord();
        }
    }

    /**
     * 停止推流（在命令线程中执行）
     */
    private void stopRecord_l() {
        if (mRootRender != null) {
            mRootRender.stopRecord();
        }
        synchronized (mCodecMapLock) {
            if (momoCodecList != null && momoCodecList.size() > 0) {
                for (MomoCodec momoCodec : momoCodecList) {
                    momoCodec.stopRecord();
                }
            } else {
                postEventFromNative(MEDIA_INFO_CONTEXT_STOP_FINISH, 0, 0, this);
            }
            momoCodecList.clear();
        }
    }
    @Override
    public SavedFrames onAudioFrameAvailable(SavedFrames frame) {

         List<MomoCodec> momoCodecs;
         synchronized (mCodecMapLock) {
             momoCodecs = new ArrayList<>(momoCodecList);
         }
         if (momoCodecs.isEmpty()&&mAudioWrap!=null) {  //仅有预览没有编码数据
            mAudioWrap.onAudioFrameAvailable(frame);
             return frame;
         }else {
                 for (MomoCodec momoCodec : momoCodecs) {
                         if (rendering&&momoCodec!=null) {
                             momoCodec.writeAudioSample(frame);
                         }
                  }
         }

         return frame;
    }

    @Override
    public EGL14Wrapper getDummyScreen() {
        synchronized (mDummyObj) {
            if (mDummyScreen == null) {
                mDummyScreen = new EGL14Wrapper(isAlphaRender);
                EGLContext gloableContex = EGL14Wrapper.getGloableContex();
                mDummyScreen.createDummyScreenEgl(gloableContex);
            }
        }
        return mDummyScreen;
    }

    @Override
    public PipelineConcurrentHashMap<String, EGL14Wrapper> getCodecWrapperMap() {
            synchronized (mCodecMapLock) {
                if (mCodecWrapperMap == null) {
                    mCodecWrapperMap = new PipelineConcurrentHashMap<>();
                }
            }
        return mCodecWrapperMap;
    }

    @Override
    public void onDestoryFilter(MomoSurfaceRender render) {
        if(render==mRootRender){
            if (eglFilterDestoryListener != null) {
                eglFilterDestoryListener.onEglFilterDestory();
            }
        }
    }
     /**
      *  根渲染创建EGL后，在下一次绘制时通知 EglCreateListener。
      * */
    @Override
    public void onCreatedEgl(final MomoSurfaceRender surfaceRender) {
        if (surfaceRender == mRootRender) {
            this.runOnDraw(new Runnable() {
                @Override
                public void run() {
                     // The root check is repeated inside the task because the root may have
                     // changed between queuing and the next draw.
                     if (MomoProcessingPipeline.this.eglCreateListener != null&&surfaceRender == mRootRender){
                         MomoProcessingPipeline.this.eglCreateListener.onCreatedEgl();
                     }
                }
            }, surfaceRender.getRenderKey());
        }
    }
    @Override
    public Object getMapLockObj() {
        return mCodecMapLock;
    }

    @Override
    public Object getDumpLockObj() {
        return mDummyObj;
    }

    @Override
    public boolean isAlphaRender() {
        return isAlphaRender;
    }

    @Override
    public void postEventFromNative(int what, int arg1, int arg2, Object msgobj) {
        if (mEventHandler != null) {
            Message msg = mEventHandler.obtainMessage(what, arg1, arg2, msgobj);
            mEventHandler.sendMessage(msg);
        }
    }
    @Override
    public void postEventFromNativeDelay(int what, int arg1, int arg2, Object msgobj,long timestamp) {
        if (mEventHandler != null) {
            Message msg = mEventHandler.obtainMessage(what, arg1, arg2, msgobj);
            mEventHandler.sendMessageDelayed(msg, timestamp);
        }
    }
    @Override
    public void postEventFromNativeMomoCodecDelay(int what, int arg1, int arg2, MomoCodec codec,long timestamp) {
        postEventFromNativeDelay(what, arg1, arg2, codec, timestamp);
    }
    @Override
    public void postEventFromNativeMomoCodec(int what, int arg1, int arg2, MomoCodec codec) {
        postEventFromNative(what, arg1, arg2, codec);
    }
    public void setOnFPSRateListener(OnFPSRateListener mfpsRateListener) {
        this.onFPSRateListener = mfpsRateListener;
    }
    public void setOnRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }
    public void setEglCreateListener(EglCreateListener eglCreateListener) {
        this.eglCreateListener = eglCreateListener;
    }
    public void setEglFilterDestoryListener(EglFilterDestoryListener eglFilterDestoryListener) {
        this.eglFilterDestoryListener = eglFilterDestoryListener;
    }
    public void setAlphaRender(boolean alphaRender) {
        isAlphaRender = alphaRender;
    }

    @Override
    public boolean prepared() {
        return true;
    }

    /**
     * 没有编码器可停止时发送的停止完成事件
     */
    private static final int MEDIA_INFO_CONTEXT_STOP_FINISH = 16385;

    /**
     * Runs on the command thread and asks each codec to leave its room under the codec lock.
     */
    private void LeaveRoom_l() {
        synchronized (mCodecMapLock) {
            if(momoCodecList.size()>0)
                for(MomoCodec momoCodec:momoCodecList){
                    momoCodec.LeaveRoom();
                }
        }
    }


    /**
     * Runs every command on the command thread, one at a time, by calling the outer _l methods.
     * MEDIA_RECORDER_CMD_START_SINGLE_CODEC uses startRecord_l and so starts all codecs; codes
     * without a case are logged as unknown.
     */
    private class CmdHandler extends Handler {
        private MomoProcessingPipeline mPipeline;

        public CmdHandler(MomoProcessingPipeline mr, Looper looper) {
            super(looper);
            mPipeline = mr;
        }

        private static final int MEDIA_RECORDER_CMD_START = 100;
        private static final int MEDIA_RECORDER_CMD_STOP = 101;
        private static final int MEDIA_RECORDER_CMD_STARTNOTJOOMROOM = 170;
        private static final int MEDIA_SCREENRECORDER_CMD_START = 102;
        private static final int MEDIA_SCREENRECORDER_CMD_STOP = 103;
        private static final int MEDIA_RECORDER_CMD_STOPNOTJOOMROOM = 171;
        private static final int MEDIA_RECORDER_CMD_JOINROOM = 172;
        private static final int MEDIA_RECORDER_CMD_LEAVEROOM = 173;

        private static final int MEDIA_RECORDER_CMD_SELECTFILTER = 200;
        private static final int MEDIA_RECORDER_CMD_RELEASE = 300;
        private static final int MEDIA_RECORDER_CMD_RELEASEMEDI = 400;
        private static final int MEDIA_RECORDER_CMD_RELEASConnect = 500;
        private static final int MEDIA_RECORDER_CMD_DELAY_RELEASE = 600;
        private static final int  MEDIA_RECORDER_CMD_START_SINGLE_CODEC = 700;
        private static final int  MEDIA_RECORDER_CMD_STOP__SINGLE_CODEC = 800;

        @Override
        public void handleMessage(Message msg) {
            PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE","CmdHandler handleMessage what:"+msg.what+";msg.arg1:"+msg.arg1+";;msg.arg2:"+msg.arg2);

            switch (msg.what) {
                case MEDIA_RECORDER_CMD_STARTNOTJOOMROOM:
                    startRecordWithNotJoinRoom_l((MRRecordParameters) msg.obj);
                    break;
                case MEDIA_RECORDER_CMD_START:
                    startRecord_l((MRRecordParameters) msg.obj);
                    break;
                case MEDIA_RECORDER_CMD_START_SINGLE_CODEC:
                    startRecord_l((MRRecordParameters) msg.obj);
                    break;

                case MEDIA_RECORDER_CMD_STOP:
                    stopRecord_l();
                    break;
                case MEDIA_RECORDER_CMD_STOPNOTJOOMROOM:
                    stopRecordWithNotLeaveRoom_l();
                    break;
                case MEDIA_RECORDER_CMD_JOINROOM:
                    JoinRoom_l((String) msg.obj, msg.arg2);
                    break;
                case MEDIA_RECORDER_CMD_LEAVEROOM:
                    LeaveRoom_l();
                    break;
                case MEDIA_RECORDER_CMD_STOP__SINGLE_CODEC:
                    stopCodec((MomoCodec) msg.obj);
                    break;

                default:
                    PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE","Unknown message type " + msg.what);
                    break;
            }
        }
    }


    /**
     * As with startRecord, a pending message of this type is replaced, so only the latest
     * parameters are used.
     */
    public void startRecordWithNotJoinRoom(MRRecordParameters recordParams) {
        mCmdHandler.removeMessages(CmdHandler.MEDIA_RECORDER_CMD_STARTNOTJOOMROOM);
        Message m = mCmdHandler.obtainMessage(CmdHandler.MEDIA_RECORDER_CMD_STARTNOTJOOMROOM, 0, 0, recordParams);
        mCmdHandler.sendMessage(m);
    }

    /**
     * The room id travels in obj and the reset flag in arg2; JoinRoom_l reads them back on the
     * command thread.
     */
    public void JoinRoom(String roomid, int isResetRoom) {
        mCmdHandler.removeMessages(CmdHandler.MEDIA_RECORDER_CMD_JOINROOM);
        Message m = mCmdHandler.obtainMessage(CmdHandler.MEDIA_RECORDER_CMD_JOINROOM, 0, isResetRoom, roomid);
        mCmdHandler.sendMessage(m);
    }

    /**
     * Runs on the command thread when posted by JoinRoom; a direct call runs on the caller's
     * thread, still under the codec lock.
     */
    public void JoinRoom_l(String roomid, int isResetRoom) {
        synchronized (mCodecMapLock) {
            if (momoCodecList.size() > 0) {
                for (MomoCodec momoCodec : momoCodecList) {
                    momoCodec.JoinRoom(roomid, isResetRoom);
                }
            }
        }
    }


    /**
     * Stops the given codec at once, then posts a command that stops every listed codec without
     * leaving the room and empties the list.
     */
    public void stopRecordWithNotLeaveRoom(MomoCodec momoCodec) {
        if (momoCodec != null) {
            momoCodec.stopRecordWithNotLeaveRoom();
        }
        mCmdHandler.removeMessages(CmdHandler.MEDIA_RECORDER_CMD_STOPNOTJOOMROOM);
        Message m = mCmdHandler.obtainMessage(CmdHandler.MEDIA_RECORDER_CMD_STOPNOTJOOMROOM, 0, 0, null);
        mCmdHandler.sendMessage(m);
    }

    /**
     * 停止推流但不离开房间（在命令线程中执行）
     */
    public void stopRecordWithNotLeaveRoom_l() {
        if (mRootRender != null) {
            mRootRender.stopRecord();
        }
        synchronized(mCodecMapLock) {
            if (momoCodecList != null && momoCodecList.size() > 0) {
                for (MomoCodec momoCodec : momoCodecList) {
                    momoCodec.stopRecordWithNotLeaveRoom();
                }
            } else {
                postEventFromNative(MEDIA_INFO_CONTEXT_STOP_FINISH, 0, 0, this);
            }
            momoCodecList.clear();
        }
    }

    /**
     * Replaces any pending leave command; LeaveRoom_l does the work on the command thread.
     */
    public void LeaveRoom() {
        mCmdHandler.removeMessages(CmdHandler.MEDIA_RECORDER_CMD_LEAVEROOM);
        Message m = mCmdHandler.obtainMessage(CmdHandler.MEDIA_RECORDER_CMD_LEAVEROOM, 0, 0, null);
        mCmdHandler.sendMessage(m);
    }
}
