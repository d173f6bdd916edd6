// Stand-in for the maker's media SDK GL render thread (com.dorviria.pipline.MomoSurfaceRender), not served on any registry: only the members this project calls; no EGL thread runs, so no frame is ever drawn.
package com.dorviria.pipline;

import android.opengl.EGLContext;

import com.core.glcore.cv.MMCVInfo;
import com.core.glcore.gl.EGL14Wrapper;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.meidautil.PipelineConcurrentHashMap;
import com.talvetra.baseutil.SavedFrames;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One GL render target of the pipeline: the real class runs an EGL thread that draws the root
 * filter chain and feeds the codecs attached to it. Here it keeps its key, owner and codecs only.
 */
public class MomoSurfaceRender {

    /** What a render asks of the pipeline that owns it. */
    public interface MomoRender {
        void onDrawFrame(EGL14Wrapper wrapper, MomoSurfaceRender render, MMCVInfo info);
        void onDrawCodecMap(MomoSurfaceRender render, MMCVInfo info);
        void onCreatedEgl(MomoSurfaceRender render);
        void onStartRender();
        void onLogInfo(MomoSurfaceRender render, int fps, int renderUse, int encodeUse, int codecFps);
        void onChangeRenderSizeFinish();
        void onSurfaceRenderSizeChange(int width, int height);
        void onDestory(MomoSurfaceRender render);
        void onDestoryFilter(MomoSurfaceRender render);
        void onRemove(MomoSurfaceRender render);
        void releaseCodec(MomoSurfaceRender render);
        EGL14Wrapper getDummyScreen();
        PipelineConcurrentHashMap<String, EGL14Wrapper> getCodecWrapperMap();
        Object getMapLockObj();
        Object getDumpLockObj();
        boolean isAlphaRender();
        SavedFrames onAudioFrameAvailable(SavedFrames frames);
    }

    private final List<MomoCodec> codecs = new CopyOnWriteArrayList<>();
    private MomoRender momoRender;
    private String renderKey;
    private boolean changeFixSize;
    private int codecFps;

    public void setMomoRender(MomoRender render) { momoRender = render; }

    public void setRenderKey(String key) { renderKey = key; }

    public String getRenderKey() { return renderKey; }

    public void addMomoCodec(MomoCodec codec) {
        if (codec != null && !codecs.contains(codec)) {
            codecs.add(codec);
        }
    }

    public void removeCodec(MomoCodec codec) { codecs.remove(codec); }

    public void resetCodec(MomoCodec codec) {}

    public void setCodecFps(int fps) { codecFps = fps; }

    public void setIsChangeFixSize(boolean changeFixSize) { this.changeFixSize = changeFixSize; }

    public EGLContext getEGLContext() { return null; }

    public void startRender(Object surface) {}

    public void prepare() {}

    public void requestRender(Object surface) {}

    public void resumeRender(Object surface) {}

    public void resumeRenderEx(Object surface) {}

    public void pauseRender() {}

    public void finishRender() {}

    public void startRecord() {}

    public void startRecordSelf() {}

    public void stopRecord() {}
}
