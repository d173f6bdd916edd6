// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.filter;

/** A filter with one effect shader. */
public class BasicSingleEffectFilter extends BasicFilter {
    public void setTimeStamp(long timeStamp) {}
}
