// Stand-in for the maker's on-device face engine (com.momocv), not served on any registry: only the members this project calls.
package com.momocv.videoprocessor;

/** Settings of one ProcessFrame call; the stand-in reads rotate_degree_ and fliped_show_. */
public class VideoParams {
    public int max_faces_;
    public int rotate_degree_;
    public int restore_degree_;
    public boolean fliped_show_;
    public boolean detect_single_frame_;
    public boolean save_features_;
    public boolean use_npd_;
    public boolean asynchronous_save_features_;
    public boolean feature_strict_;
    public boolean do_facedect_corp_center_;
    public int save_features_version_;
    public boolean debug_on_;
    public boolean eye_classify_switch_;
    public int pose_estimation_type_;
}
