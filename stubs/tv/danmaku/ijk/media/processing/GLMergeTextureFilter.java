// Stand-in for the ijk media streamer's GL merge filter (tv.danmaku.ijk), not served in this form: only the members this project calls; nothing is drawn.
package tv.danmaku.ijk.media.processing;

import project.android.imageprocessing.filter.BasicFilter;

/** Merges a sub video into the main picture at a position. */
public class GLMergeTextureFilter extends BasicFilter {
    public void setSubVideoPos(long userId, int x, int y, int width, int height, int zOrder) {}
}
