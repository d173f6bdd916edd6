// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.ext;

import android.graphics.SurfaceTexture;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/** A root stage fed from an external (OES) texture. */
public class MMTextureResourceInput extends GLTextureOutputRenderer {
    /** The SurfaceTexture the external texture is read from. */
    protected SurfaceTexture mText;

    public void loadTexture(int textureId, SurfaceTexture surfaceTexture) {}

    public void changeCurRotation(int rotation) {
        curRotation = rotation;
    }

    public void flipPosition(int flip) {}
}
