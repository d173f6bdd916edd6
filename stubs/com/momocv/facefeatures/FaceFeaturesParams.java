// Stand-in for the maker's on-device face engine (com.momocv), not served on any registry: only the members this project calls.
package com.momocv.facefeatures;

/** Settings of one extraction; the stand-in reads the faces' landmarks (multi_landmarks_96_). */
public class FaceFeaturesParams {
    public int big_features_version_;
    public float[] constraint_euler_angles_;
    public boolean extact_single_frame_;
    public boolean feature_strict_;
    public float[][] multi_euler_angles_;
    public float[][] multi_landmarks_96_;
    public int[] multi_tracking_id_;
    public boolean quality_detect_switch_;
}
