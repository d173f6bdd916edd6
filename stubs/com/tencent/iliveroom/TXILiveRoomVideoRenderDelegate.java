// Stand-in for Tencent's live-room RTC SDK (com.tencent.iliveroom/adapter), not served on Maven: only the members this project calls; no Tencent engine is present.
package com.tencent.iliveroom;

import javax.microedition.khronos.egl.EGLContext;

/** Hooks into the SDK's remote video rendering. */
public interface TXILiveRoomVideoRenderDelegate {
    void onRenderStart(EGLContext context);

    void onRenderStop();

    int onPreRenderTextureFrame(int textureId, int texWidth, int texHeight);
}
