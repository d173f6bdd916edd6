/*
 * Renders NV21 camera frames on a GLES 2.0 surface through a filter chain: NV21PreviewInput, then
 * skin smoothing, then lighting, then SurfaceEndPointFilter. The view is its own renderer in
 * on-demand mode. render() loads a frame into the input and requests a draw, and onDrawFrame on
 * the GL thread drives the chain from that input. Rotation and output size are set again only when
 * the surface dimensions actually change.
 */
package com.talvetra.mncertification.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.talvetra.mncertification.gl.FaceLightingFilter;
import com.talvetra.mncertification.gl.FaceSkinSmoothFilter;
import com.talvetra.mncertification.gl.NV21PreviewInput;
import com.talvetra.mncertification.gl.SurfaceEndPointFilter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private int mSurfaceHeight;
    private int mSurfaceWidth;
    private byte[] mNV21Data;

    NV21PreviewInput mNV21PreviewInput;

    private SurfaceEndPointFilter mSurfaceEndPointFilter;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GLSurfaceView requires the client version and config chooser to be set before
        // setRenderer.
        setEGLContextClientVersion(2);
        // RGBA 8 bits per channel, 16-bit depth and no stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        mNV21PreviewInput = new NV21PreviewInput();
        mSurfaceEndPointFilter = new SurfaceEndPointFilter();
        FaceLightingFilter faceLightingFilter = new FaceLightingFilter();
        faceLightingFilter.setSkinLightingScale(0.5f);

        FaceSkinSmoothFilter faceSkinSmoothFilter = new FaceSkinSmoothFilter();
        faceSkinSmoothFilter.setSkinSmoothScale(0.5f);

        // These addTarget calls fix the pipeline order: input, smoothing, lighting, screen output.
        mNV21PreviewInput.addTarget(faceSkinSmoothFilter);
        faceSkinSmoothFilter.addTarget(faceLightingFilter);
        faceLightingFilter.addTarget(mSurfaceEndPointFilter);

        setRenderer(this);
        // Frames are drawn only when requestRender is called, once per camera frame pushed through
        // render().
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void render(byte[] cameraData, final int width, final int height) {
        mNV21PreviewInput.setRenderSize(width, height);
        // Passes width * height, the size of the Y plane; a 640x480 frame gives 307200.
        mNV21PreviewInput.updateYUVBuffer(cameraData, width * height);
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int newWidth, int newHeight) {
        // Skips the rotation and size setup when the surface is recreated at the same size.
        if (mSurfaceHeight != newHeight || mSurfaceWidth != newWidth) {
            mSurfaceHeight = newHeight;
            mSurfaceWidth = newWidth;
            mNV21PreviewInput.changeCurRotation(90);
            doSurfaceChange(newWidth, newHeight);
        }
    }

    private void doSurfaceChange(int newWidth,int newHeight) {
        mSurfaceEndPointFilter.setRenderSize(newWidth, newHeight);
        mSurfaceEndPointFilter.rotateClockwise90Degrees(0);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Drawing starts at the input, which feeds each downstream target in turn.
        mNV21PreviewInput.onDrawFrame();
    }
}
