// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.util;

import com.dorviria.xeengine.XE3DEngine;

/** Holds the 3D effects engine; there is none here. */
public class XEEngineHelper {
    public static XE3DEngine get() { return null; }
}
