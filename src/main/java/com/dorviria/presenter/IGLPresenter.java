/*
 * Declares the contract for an object that receives a SurfaceTexture's lifecycle events and window
 * detachment, creates the GLThread for a surface, accepts an EGL context factory and a
 * GLTextureView.IGLRender, and takes queued runnables and render requests.
 */
package com.dorviria.presenter;

import android.graphics.SurfaceTexture;

import com.dorviria.gl.GLThread;
import com.dorviria.widget.GLTextureView;

public interface IGLPresenter {

    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height);

    /**
     * Unlike the other surface callbacks, this one returns a boolean, so implementations report a
     * result when the texture goes away.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture);

    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h);

    public void onSurfaceTextureUpdated(SurfaceTexture surface);

    public void onDetachedFromWindow();

    public void init();

    public void setGLContextFactory(GLThread.EGLContextFactory factory);

    public GLThread createGLThread(SurfaceTexture surface);

    public void queueEvent(Runnable r);

    public void requestRender();

    public void requestRenderAndWait();

    public void setGLRender(GLTextureView.IGLRender glRender);

}
