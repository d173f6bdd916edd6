// Stand-in for the certification SDK's GL preview renderer (com.talvetra.mncertification.gl), the maker's
// GL code, not served on any registry: only the members this project calls; nothing is drawn.
package com.talvetra.mncertification.gl;

import project.android.imageprocessing.filter.BasicFilter;

/** Face lighting stage of the preview. */
public class FaceLightingFilter extends BasicFilter {
    public void setSkinLightingScale(float scale) {
    }
}
