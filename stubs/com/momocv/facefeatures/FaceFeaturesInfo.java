// Stand-in for the maker's on-device face engine (com.momocv), not served on any registry: only the members this project calls.
package com.momocv.facefeatures;

public class FaceFeaturesInfo {
    /** One feature per face of the params, in their order; null for a face without landmarks. */
    public byte[][] featuers_big_features_;
}
