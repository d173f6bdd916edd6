package com.dorviria.pipline.MomoInterface.input;

import com.dorviria.pipline.facefeature.IFaceFeatureCaptor;

import project.android.imageprocessing.filter.BasicFilter;

/** A camera input with a selectable filter stage after the preview. */
public interface ICameraInputExt extends ICameraInput, IFaceFeatureCaptor {
    void setSelectFilter(BasicFilter filter);

    void setFilterScaleFactor(float scaleFactor);
}
