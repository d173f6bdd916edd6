// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.filter;

/** A pass-through filter. */
public class NothingFilter extends BasicFilter {
}
