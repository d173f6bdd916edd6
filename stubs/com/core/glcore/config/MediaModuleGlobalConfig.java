// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.config;

public class MediaModuleGlobalConfig {
    /** Whether the CV engine is present: it is not. */
    public static boolean hasCV() { return false; }
}
