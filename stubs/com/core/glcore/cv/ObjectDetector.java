// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.cv;

public class ObjectDetector {
    private static final ObjectDetector sInstance = new ObjectDetector();

    public static ObjectDetector getInstance() { return sInstance; }

    public void loadModel(String path) {}
}
