/*
 * Callback for when rendering of the first frame has finished.
 */
package com.dorviria.pipline;

public interface MomoRenderHandler {
    void onRenderFirstFrameFinish();
}
