// Stand-in for the maker's media SDK ijk player input (com.dorviria.piplinemomoext.input), not served on any registry: only the members this project calls; it plays nothing.
package com.dorviria.piplinemomoext.input;

import android.content.Context;

import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.piplinemomoext.MomoInterface.IIjkInput;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/** Plays a media URL as a video source. */
public class IjkPlayerInput extends GLTextureOutputRenderer implements IIjkInput {
    private MomoSurfaceRender render;

    public IjkPlayerInput(Context context, String uri) {}

    @Override public void start() {}
    @Override public void stop() {}
    @Override public void pause() {}
    @Override public void resume() {}
    @Override public void seek(long msec) {}
    @Override public GLTextureOutputRenderer getInput() { return this; }
    @Override public void setMomoSurfaceRender(MomoSurfaceRender render) { this.render = render; }
    @Override public void setFps(int fps) {}
}
