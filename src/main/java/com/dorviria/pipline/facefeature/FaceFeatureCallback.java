package com.dorviria.pipline.facefeature;

/**
 * Receives the result of IFaceFeatureCaptor.captureFaceFeature.
 */
public interface FaceFeatureCallback {
    /** Notification of successful or unsuccessful extraction features.
     *  If the resolution of the input image is low or there are not enough qualified facial images, the feature cannot be extracted.
     * @param feature the original feature data of the faces in the image
     */
    void captureFaceFeature(byte[][] feature);
}
