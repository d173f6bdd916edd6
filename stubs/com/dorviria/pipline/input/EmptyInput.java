// Stand-in for the maker's media SDK empty video input (com.dorviria.pipline.input), not served on any registry: only the members this project calls.
package com.dorviria.pipline.input;

import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.MomoSurfaceRender;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/** A video source that produces blank frames while local video is off. */
public class EmptyInput extends GLTextureOutputRenderer implements ISourceInput {
    private MomoSurfaceRender render;

    @Override public GLTextureOutputRenderer getInput() { return this; }
    @Override public void setMomoSurfaceRender(MomoSurfaceRender render) { this.render = render; }
    @Override public void setFps(int fps) {}
}
