/*
 * Extracts a feature vector for each face in a list with a FaceFeatures engine and stores it on
 * the matching MNFace. processFrame first copies each face's Euler angles, tracking id and
 * original 96-point landmarks into index-aligned parameter arrays. It then runs extraction and
 * writes result i back to face i. processFrame and release both lock on the instance, so
 * extraction never overlaps with freeing the engine.
 */
package com.dorviria.xscan.fun;

import com.dorviria.xscan.bean.MNFace;
import com.momocv.MMFrame;
import com.momocv.facefeatures.FaceFeatures;
import com.momocv.facefeatures.FaceFeaturesInfo;
import com.momocv.facefeatures.FaceFeaturesParams;

import java.util.List;

public class FaceFeatureControl {

    public static class Config{

        /**
         * When null, setParams falls back to the instance's default constraint.
         */
        public float[] mConstraintEular;

        public int  featureVersion;

        public boolean isStrict;

        public static FaceFeatureControl.Config obtain(){
            return new Config();
        }

    }

    private FaceFeatures                    mFaceFeatures;
    FaceFeaturesParams mParams;
    FaceFeaturesInfo mInfo;
    float[] mConstraintEular = {40, 45, 360};

    public  FaceFeatureControl(){
        mFaceFeatures = new FaceFeatures();
        mParams = new FaceFeaturesParams();
    }

    /**
     * Returns false once the engine is released or when extraction fails; faces beyond the number
     * of returned features keep whatever features they already had.
     */
    public boolean processFrame(MMFrame frame, Config config, List<MNFace> mFaceList) {
        synchronized (this){
            setParams(config, mFaceList);
            mParams.extact_single_frame_ = true;
            if(mFaceFeatures != null &&  mFaceFeatures.ExtractFeaturesV3(frame, mParams, mInfo)){
                for(int i = 0;i < mFaceList.size(); i++) {
                    byte[][] features = mInfo.featuers_big_features_;
                    if(features != null && features.length >= i + 1) {
                        MNFace mnFace = mFaceList.get(i);
                        mnFace.features = features[i];
                    }
                }
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Faces whose Euler array has fewer than three values keep zero angles, tracking id 0 and null
     * landmarks in their slot, so indexes still line up with the list.
     */
    private void setParams(Config config, List<MNFace>mFaceList){
        int max = mFaceList.size();
        float[][] multiEuler = new float[max][3];
        int[] trackingId = new int[max];
        float[][] landMarks_96 = new float[max][];
        for(int i = 0; i < max ;i++){
            MNFace mnFace = mFaceList.get(i);
            float[] euler = mnFace.eulerAngles;
            if(euler != null && euler.length >= 3) {
                multiEuler[i] = euler;
                trackingId[i] = mnFace.trackId;
                landMarks_96[i] = mnFace.origin_landmark_96;
            }
        }
        mParams.big_features_version_ = config.featureVersion;
        mParams.constraint_euler_angles_ = config.mConstraintEular != null ? config.mConstraintEular : mConstraintEular;
        mParams.feature_strict_ = config.isStrict;
        mParams.multi_euler_angles_ = multiEuler;
        mParams.multi_landmarks_96_ = landMarks_96;
        mParams.multi_tracking_id_ = trackingId;
        mParams.quality_detect_switch_ = false;
        // A fresh result object for every call, so features from a previous frame are never read
        // back.
        mInfo = new FaceFeaturesInfo();
    }

    public void release() {
        synchronized (this){
            if( mFaceFeatures != null ) {
                mFaceFeatures.Release();
                mFaceFeatures = null;
            }
        }
    }
}
