package com.dorviria.pipline.facefeature;

/**
 * Results come back through the callback instead of a return value.
 */
public interface IFaceFeatureCaptor {
    /** Feature extraction interface
     * @param params    The parameter class of the extracted feature
     * @param callback  The callback for the extracted feature
     */
    void captureFaceFeature(FeatureParams params ,FaceFeatureCallback callback);
}
