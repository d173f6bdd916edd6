// Stand-in for the maker's camera beauty/sticker filters (com.dorviria.mcamera), not served on any registry: only the members this project calls; nothing is drawn or detected.
package com.dorviria.mcamera.mask;

import com.core.glcore.cv.FaceDetectInterface;
import com.core.glcore.cv.MMCVInfo;

import project.android.imageprocessing.filter.BasicFilter;

/** Skin smoothing. */
public class SkinChooseFilter extends BasicFilter implements FaceDetectInterface {
    public static final int SKIN_TYPE_SMOOTH_DEFAULT = 0;
    private float smoothLevel;

    public SkinChooseFilter(boolean useNew, float level, int skinType) {
        smoothLevel = level;
    }

    public void setSmoothLevel(float level) { smoothLevel = level; }
    public float getSkinLevel() { return smoothLevel; }

    @Override
    public void setMMCVInfo(MMCVInfo info) {}
}
