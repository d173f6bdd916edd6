// Stand-in for the certification SDK's GL preview renderer (com.talvetra.mncertification.gl), the maker's
// GL code, not served on any registry: only the members this project calls; nothing is drawn.
package com.talvetra.mncertification.gl;

import project.android.imageprocessing.filter.BasicFilter;

/** Skin smoothing stage of the preview. */
public class FaceSkinSmoothFilter extends BasicFilter {
    public void setSkinSmoothScale(float scale) {
    }
}
