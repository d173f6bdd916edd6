// Stand-in for the maker's camera beauty/sticker filters (com.dorviria.mcamera), not served on any registry: only the members this project calls; nothing is drawn or detected.
package com.dorviria.mcamera.mask.lightskin;

import com.core.glcore.cv.FaceDetectInterface;
import com.core.glcore.cv.MMCVInfo;

import project.android.imageprocessing.filter.BasicFilter;

/** The lighter skin smoothing. */
public class LightSkinSmoothGroupFilter extends BasicFilter implements FaceDetectInterface {
    private float smoothLevel;

    public void setSmoothLevel(float level) { smoothLevel = level; }
    public float getSmoothLevel() { return smoothLevel; }

    @Override
    public void setMMCVInfo(MMCVInfo info) {}
}
