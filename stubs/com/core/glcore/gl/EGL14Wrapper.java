// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.gl;

import android.opengl.EGLContext;

/** An EGL14 surface; none can be created here, so makeCurrent always fails. */
public class EGL14Wrapper {
    public EGLContext mEGLContext;

    public EGL14Wrapper(boolean alpha) {}

    public static EGLContext getGloableContex() { return null; }

    public void createDummyScreenEgl(EGLContext shared) {}
    public boolean makeCurrent() { return false; }
    public void swapBuffer() {}
    public void releaseEgl() {}
}
