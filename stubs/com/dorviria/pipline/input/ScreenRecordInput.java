// Stand-in for the maker's media SDK screen-capture input (com.dorviria.pipline.input), not served on any registry: only the members this project calls; the screen is not captured.
package com.dorviria.pipline.input;

import android.media.projection.MediaProjection;

import com.dorviria.pipline.MomoInterface.input.IScreenInput;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.config.MRRecordParameters;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class ScreenRecordInput extends GLTextureOutputRenderer implements IScreenInput {
    private MomoSurfaceRender render;

    @Override public void startScreenRecord(MRRecordParameters parameters, MediaProjection projection) {}
    @Override public void stopScreenRecord() {}
    @Override public void updateScreenOrientation(int orientation, MediaProjection projection) {}
    @Override public GLTextureOutputRenderer getInput() { return this; }
    @Override public void setMomoSurfaceRender(MomoSurfaceRender render) { this.render = render; }
    @Override public void setFps(int fps) {}
}
