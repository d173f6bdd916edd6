// Stand-in for the maker's on-device face engine (com.momocv), not served on any registry: only the members this project calls.
package com.momocv.facequality;

/** Settings of one ProcessFrame call; the stand-in reads the faces' landmarks (multi_origin_landmarks_96_). */
public class FaceQualityParams {
    public boolean face_occlusion_switch_;
    public boolean liveness_detect_switch_;
    public boolean motion_blur_detect_switch_;
    public float motion_blur_result_threshold_;
    public boolean evaluate_single_frame_;
    public float[][] multi_euler_angles_;
    public int[] multi_tracking_id_;
    public float[][] multi_origin_landmarks_96_;
    public boolean strict_quality_switch_;
    public boolean fliped_show_;
    public int restore_degree_;
    public int rotate_degree_;
}
