// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.util;

public class FacerigHelper {
    private static FaceRigHandler handler;

    public static void registerFaceRigHandler(FaceRigHandler faceRigHandler) { handler = faceRigHandler; }

    public static void unregisterFaceRigHandler() { handler = null; }
}
