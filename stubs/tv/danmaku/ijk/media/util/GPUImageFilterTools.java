// Stand-in for the ijk media player/streamer (tv.danmaku.ijk), not served in this form: only the members this project calls; it plays and streams nothing.
package tv.danmaku.ijk.media.util;

import android.content.Context;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.colour.NormalFilter;

/** Builds a colour filter by type; without GL every type gives the identity filter. */
public class GPUImageFilterTools {
    public enum FilterType {
        NORMAL, LOOKUP_SHU
    }

    public static BasicFilter createFilterForType(Context context, FilterType type, int lookupRes) {
        return new NormalFilter();
    }
}
