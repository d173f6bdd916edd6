// Stand-in for the maker's on-device face engine (com.momocv), not served on any registry: only the members this project calls.
package com.momocv.facequality;

/** face_qality_flag: 1 good, 4 brightness out of range (Brightness tells which way). */
public class SingleFaceQualityInfo {
    public int face_qality_flag;
    public float quality_score;
    public int faceposetype_;
    public int occflag_;
    public int liveness_;
    public int motion_blur_;
    public float motion_blur_score_;
    public float Brightness;
}
