// Stand-in for the certification SDK's GL preview renderer (com.talvetra.mncertification.gl), the maker's
// GL code, not served on any registry: only the members this project calls; nothing is drawn.
package com.talvetra.mncertification.gl;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/** First stage of the preview: takes the camera's NV21 frames. */
public class NV21PreviewInput extends GLTextureOutputRenderer {
    public void changeCurRotation(int rotation) {
        curRotation = rotation;
    }

    /** The next frame to draw (lumaSize is the size of its Y plane); nothing is drawn here. */
    public void updateYUVBuffer(byte[] data, int lumaSize) {
    }
}
