/*
 * Holds one of two skin smoothing filters and routes the smooth level and face detection info to
 * whichever is current. getSmoothFilter picks it: NEW_SMOOTH creates or reuses the light group
 * filter and drops the other, while any other type does the same for the skin-choose filter.
 * Before the first call, the setters do nothing and getSmoothLevel returns 0.
 */
package com.talvetra.momomediaext.filter;

import com.core.glcore.cv.MMCVInfo;
import com.dorviria.mcamera.mask.SkinChooseFilter;
import com.dorviria.mcamera.mask.lightskin.LightSkinSmoothGroupFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class SkinSmoothManager {
    public static final int OLD_SMOOTH = 0;
    public static final int NEW_SMOOTH = 1;

    private SkinChooseFilter smoothFilter;
    private LightSkinSmoothGroupFilter lightSmoothFilter;

    /**
     * Only the other reference is cleared; nothing in this class destroys the filter that was
     * dropped.
     */
    public BasicFilter getSmoothFilter(int type) {
        if (type == NEW_SMOOTH) {
            if (lightSmoothFilter == null) {
                lightSmoothFilter = new LightSkinSmoothGroupFilter();
            }
            smoothFilter = null;
            return lightSmoothFilter;
        } else {
            if (smoothFilter == null) {
                smoothFilter = new SkinChooseFilter(false, 0f, SkinChooseFilter.SKIN_TYPE_SMOOTH_DEFAULT);
            }
            lightSmoothFilter = null;
            return smoothFilter;
        }
    }

    public void setSmoothLevel(float smoothLevel) {
        if (smoothFilter != null) {
            smoothFilter.setSmoothLevel(smoothLevel);
        } else if (lightSmoothFilter != null) {
            lightSmoothFilter.setSmoothLevel(smoothLevel);
        }
    }

    public void setMMCVInfo(MMCVInfo info) {
        if (lightSmoothFilter != null) {
            lightSmoothFilter.setMMCVInfo(info);
        } else if (smoothFilter != null) {
            smoothFilter.setMMCVInfo(info);
        }
    }

    /**
     * Reads getSkinLevel from the old filter but getSmoothLevel from the new one.
     */
    public float getSmoothLevel() {
        if (lightSmoothFilter != null) {
            return lightSmoothFilter.getSmoothLevel();
        } else if (smoothFilter != null) {
            return smoothFilter.getSkinLevel();
        }

        return 0;
    }
}
