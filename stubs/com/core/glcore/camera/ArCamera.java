// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.camera;

/** The AR camera device; like MCamera it finds no camera. */
public class ArCamera extends MCamera {
    public ArCamera() {
        super(null);
    }
}
