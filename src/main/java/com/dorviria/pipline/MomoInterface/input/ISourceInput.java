package com.dorviria.pipline.MomoInterface.input;

import com.dorviria.pipline.MomoSurfaceRender;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * A video source of a pipeline: the renderer whose output textures the pipeline draws, attached to
 * the MomoSurfaceRender that drives it.
 */
public interface ISourceInput {
    GLTextureOutputRenderer getInput();

    void setMomoSurfaceRender(MomoSurfaceRender render);

    void setFps(int fps);
}
