/*
 * Callbacks for a remote user's video channel appearing or going away; the receiver gets a
 * listener that is handed the SurfaceTexture when ready.
 */
package com.dorviria.piplineext;

import android.graphics.SurfaceTexture;

/**
 * 连麦宿主 新增 连麦画面回调
 */

public interface VideoTextureListener {

    void onVideoChannelAdded(long uid, SurfaceTextureReadyListener surfaceTextureReadyListener, int mirror, int rotate);

    void onVideoChannelRemove(long uid, int type);//1:push 2:loss des：已经被去掉掉线

    interface SurfaceTextureReadyListener {
        void onTextureReady(SurfaceTexture surfaceTexture);
    }
}
