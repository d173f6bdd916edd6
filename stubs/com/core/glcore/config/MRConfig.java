// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.config;

/** Camera and encode configuration handed to the camera inputs. */
public class MRConfig {
    private Size visualSize;
    private Size targetVideoSize;
    private Size encodeSize;
    private int videoFPS;
    private int defaultCamera;

    public static MRConfig obtain() { return new MRConfig(); }

    public void setVisualSize(Size size) { visualSize = size; }
    public Size getVisualSize() { return visualSize; }
    public void setTargetVideoSize(Size size) { targetVideoSize = size; }
    public void setEncodeSize(Size size) { encodeSize = size; }
    public void setVideoFPS(int fps) { videoFPS = fps; }
    public void setDefaultCamera(int cameraFacing) { defaultCamera = cameraFacing; }
    public int getDefaultCamera() { return defaultCamera; }
}
