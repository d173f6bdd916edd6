// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.cv;

/** One frame's CV results. */
public class MMCVInfo {
    public int getMaxFaceCnt() { return 0; }
}
