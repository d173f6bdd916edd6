// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.filter.colour;

import android.content.Context;

import project.android.imageprocessing.filter.BasicFilter;

/** A colour lookup-table filter read from an asset image. */
public class LookupFilter extends BasicFilter {
    private final String lookupPath;

    public LookupFilter(Context context, String lookupPath) {
        this.lookupPath = lookupPath;
    }
}
