// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.util;

/** Callbacks of the face-rig (avatar) engine. */
public abstract class FaceRigHandler {
    /** The animation state the engine reports. */
    public static class FaceRigAnim {
    }

    public abstract void onFaceRigStatusChanged(boolean success, FaceRigAnim faceRigAnim);
    public abstract byte[] onAssembleFaceRigFeature();
    public abstract void onSaveFadeRigFeature(byte[] feature);
    public abstract void onStartFaceRigModel();
    public abstract void onStopFaceRigModel();
    public abstract byte[] onLoadFaceRigModel();
    public abstract byte[] onLoadFdModel();
    public abstract byte[] onLoadFaModel();
    public abstract void onFaceDetect(int faceCount);
}
