// Stand-in for the certification SDK's GL preview renderer (com.talvetra.mncertification.gl), the maker's
// GL code, not served on any registry: only the members this project calls; no GL context exists.
package com.talvetra.mncertification.gl;

import android.graphics.SurfaceTexture;

public final class TextureUtil {
    private TextureUtil() {
    }

    /** The camera's off-screen preview target; without GL the texture name is 0. */
    public static SurfaceTexture createTexture() {
        return new SurfaceTexture(0);
    }
}
