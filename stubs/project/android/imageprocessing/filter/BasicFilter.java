// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.filter;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

/** A texture-in, texture-out GL stage. */
public class BasicFilter extends GLTextureOutputRenderer implements GLTextureInputRenderer {
    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {}

    public void drawSub() {}
}
