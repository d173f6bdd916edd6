// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.ext;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

/** An end point that draws its input onto the window surface. */
public class GLScreenEndpoint extends GLRenderer implements GLTextureInputRenderer {
    private boolean enableFinish;

    public void setEnableFinish(boolean enable) { enableFinish = enable; }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {}
}
