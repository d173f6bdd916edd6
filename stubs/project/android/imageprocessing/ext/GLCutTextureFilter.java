// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.ext;

import project.android.imageprocessing.filter.BasicFilter;

/** Crops its input to a range. */
public class GLCutTextureFilter extends BasicFilter {
    private int cutWidth;
    private int cutHeight;

    public void setCutRange(int width, int height) {
        cutWidth = width;
        cutHeight = height;
    }
}
