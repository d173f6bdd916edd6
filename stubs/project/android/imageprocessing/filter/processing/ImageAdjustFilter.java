// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.filter.processing;

import project.android.imageprocessing.filter.BasicFilter;

/** Sharpening, saturation and contrast adjustment. */
public class ImageAdjustFilter extends BasicFilter {
    private boolean enable;
    private float sharpening;
    private float saturation;
    private float contrast;

    public void setEnable(boolean enable) { this.enable = enable; }
    public void setSharpening(float value) { sharpening = value; }
    public void setSaturation(float value) { saturation = value; }
    public void setContrast(float value) { contrast = value; }
}
