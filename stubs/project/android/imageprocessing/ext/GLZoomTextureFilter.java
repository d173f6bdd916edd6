// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.ext;

import project.android.imageprocessing.filter.BasicFilter;

/** Scales its input; mEnabled says whether the zoom stage is in the chain. */
public class GLZoomTextureFilter extends BasicFilter {
    public boolean mEnabled;
}
