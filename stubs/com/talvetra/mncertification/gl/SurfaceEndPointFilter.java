// Stand-in for the certification SDK's GL preview renderer (com.talvetra.mncertification.gl), the maker's
// GL code, not served on any registry: only the members this project calls; nothing is drawn.
package com.talvetra.mncertification.gl;

import project.android.imageprocessing.filter.BasicFilter;

/** Last stage of the preview: draws onto the view's surface. */
public class SurfaceEndPointFilter extends BasicFilter {
    public void rotateClockwise90Degrees(int times) {
        curRotation = ((times % 4) + 4) % 4;
    }
}
