// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.filter.processing;

import project.android.imageprocessing.filter.BasicFilter;

/** A blur filter. */
public class PseudoGaussianBlurFilter extends BasicFilter {
    private int blurSize;

    public void setBlurSize(int blurSize) { this.blurSize = blurSize; }
}
