// Stand-in for the maker's GL thread classes (com.dorviria.gl), not served on any registry: only the members this project calls.
package com.dorviria.gl;

/** A GL render thread; referenced only as a type here. */
public class GLThread {
    public interface EGLContextFactory {
    }
}
