package com.dorviria.pipline.facefeature;

/**
 * Feature extraction options; instances are made only through Builder.
 */
public class FeatureParams {
    public boolean asynchronousSaveFeatures;
    public float[] constraintEulerAngles;
    // The two parameters above set the criteria for the extracted features
    // .The face must face the screen and not use side Angle photos to extract features
    // .If set to false,it will accelerate feature extraction speed and the extracted image can partially turn the face

    public boolean featureStrict;
    //If true, Make the interface more strict.
    // And if there is no satisfactory facial information, No results will be returned.

    public int saveFeaturesVersion;
    /** The purpose of this parameter is for Momo engine to identify the originally extracted face features and perform targeted upgrade
     *  The version is incremented from 0 for the interface of each version of the engine
     *  Your integration should set the upper engine version when caching some of the originally extracted features */


    private FeatureParams(boolean asynchronousSaveFeatures, float[] constraintEulerAngles, boolean featureStrict,int saveFeaturesVersion){
        this.asynchronousSaveFeatures = asynchronousSaveFeatures;
        this.constraintEulerAngles = constraintEulerAngles;
        this.featureStrict = featureStrict;
        this.saveFeaturesVersion = saveFeaturesVersion;
    }

    public static class Builder{
        /**
         * Its setter never assigns it, so built params always carry false.
         */
        boolean asynchronousSaveFeatures;
        /**
         * The caller's array is stored without a copy, so later changes to it show in every built
         * params object.
         */
        float[] constraintEulerAngles;
        boolean featureStrict;
        /**
         * Unset fields keep Java defaults: version 0, strict false, angles null.
         */
        int saveFeaturesVersion;

        // the value is ignored
        public Builder setAsynchronousSaveFeatures(boolean asynchronousSaveFeatures){
            return this;
        }

        public Builder setConstraintEulerAngles(float[] constraintEulerAngles){
            this.constraintEulerAngles = constraintEulerAngles;
            return this;
        }

        public Builder setFeatureStrict(boolean featureStrict){
            this.featureStrict = featureStrict;
            return this;
        }

        public Builder setSaveFeaturesVersion(int saveFeaturesVersion){
            this.saveFeaturesVersion = saveFeaturesVersion;
            return this;
        }

        /**
         * Can be called more than once; each result is a new object sharing the same angles array.
         */
        public FeatureParams build(){
            return new FeatureParams(
                    asynchronousSaveFeatures, constraintEulerAngles, featureStrict, saveFeaturesVersion);
        }
    }

}
