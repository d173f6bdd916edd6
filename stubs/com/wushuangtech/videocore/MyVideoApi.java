// Stand-in for the 3T (wushuangtech) RTC engine SDK, not served on Maven: only the members this project calls; no engine here, so no room is ever entered and no media flows.
package com.wushuangtech.videocore;

import android.content.Context;
import android.graphics.SurfaceTexture;

/** The engine's remote-video renderer: no remote video arrives, so nothing is drawn. */
public class MyVideoApi {
    private static final MyVideoApi sInstance = new MyVideoApi();

    public static MyVideoApi getInstance() { return sInstance; }

    public void setupRemoteVideo(Context context, RemoteSurfaceView view, String deviceId) {}
    public void setupRemoteVideo(Context context, SurfaceTexture texture, String deviceId) {}
}
