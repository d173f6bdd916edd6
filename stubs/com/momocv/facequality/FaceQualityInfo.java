// Stand-in for the maker's on-device face engine (com.momocv), not served on any registry: only the members this project calls.
package com.momocv.facequality;

public class FaceQualityInfo {
    public SingleFaceQualityInfo[] facesqualityinfo_;
}
