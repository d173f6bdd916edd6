// Stand-in for the maker's camera beauty/sticker filters (com.dorviria.mcamera), not served on any registry: only the members this project calls; nothing is drawn or detected.
package com.dorviria.mcamera.mask;

import com.core.glcore.cv.FaceDetectInterface;
import com.core.glcore.cv.MMCVInfo;

import project.android.imageprocessing.filter.BasicFilter;

/** Face-aware skin lighting. */
public class FaceLightingFilter extends BasicFilter implements FaceDetectInterface {
    @Override
    public void setMMCVInfo(MMCVInfo info) {}
}
