// Stand-in for the maker's GL texture view (com.dorviria.widget), not served on any registry: only the members this project calls.
package com.dorviria.widget;

/** A TextureView drawn by a GL thread; referenced only as a type here. */
public class GLTextureView {
    public interface IGLRender {
    }
}
