// Stand-in for the maker's on-device face engine (com.momocv), not served on any registry: only the members this project calls.
package com.momocv;

/**
 * One face the video processor found. face_rect_ (left, top, right, bottom) and landmarks_96_ are in the
 * frame turned by the rotate degree (mirrored when fliped_show_); orig_landmarks_96_ are in the frame as given.
 * Landmarks are 96 points, x then y for each.
 */
public class SingleFaceInfo {
    public float[] face_rect_;
    public int tracking_id_;
    public int features_quality_;
    public float[] euler_angles_;
    public float[] landmarks_96_;
    public float[] orig_landmarks_96_;
}
