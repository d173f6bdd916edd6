/*
 * Wraps the EGL10 API to build and tear down an OpenGL ES 2 display, context and surface, held in
 * public fields, for three targets: an offscreen 1x1 pbuffer, an on-screen window surface, and a
 * recordable window surface on a given Surface. Each create method fills mEGLDisplay, mEGLContext
 * and mEGLSurface. After that, makeCurrent binds them on the calling thread, swapBuffer presents,
 * and releaseEgl undoes them. A lazily built static instance with a pbuffer serves as a shared
 * context source through getGloableContex, and release discards it. Two static helpers create and
 * delete an external OES texture on whatever context is current.
 */
package com.core.glcore.gl;

import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.core.glcore.util.GLESTools;
import com.galravan.mdlog.MDLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class EGL10Wrapper {
    /**
     * Static, so all instances share one reference; each constructor reassigns it.
     */
    public static EGL10 mEGL;
    /**
     * Set by the create methods and reset to EGL_NO_DISPLAY by releaseEgl. The create methods
     * fetch and initialize a display only when this holds EGL_NO_DISPLAY, except
     * createMediaCodecEgl, which always does.
     */
    public EGLDisplay mEGLDisplay;
    /**
     * Created only when it holds EGL_NO_CONTEXT, except in createMediaCodecEgl. Repeated create
     * calls therefore keep the existing context and replace only the surface.
     */
    public EGLContext mEGLContext;
    public EGLSurface mEGLSurface; // 窗口表面
    private final String TAG = "mediaRender";
    private static final int EGL_OPENGL_ES2_BIT = 4;
    /**
     * One-slot scratch buffer that findConfigAttrib writes each queried attribute into; each value
     * is read before the next query overwrites it.
     */
    private int[] mValue;
    /**
     * Indexes 1 and 3 are the width and height values. Both are set to 1 before every pbuffer
     * creation, so the 192 and 320 here never reach EGL.
     */
    int[] mSurfaceAttribs;
    /**
     * Config request for the dummy pbuffer: 8-bit RGB, pbuffer-capable and ES 2 renderable; alpha
     * is not requested.
     */
    int[] mPbufferConfigAttribs;
    /**
     * Config request for createScreenEgl's window surface, with zero depth and stencil as
     * minimums; chooseConfig then narrows the matches to exact RGBA 8888.
     */
    int[] mAttribList;
    /**
     * Context attributes asking for an OpenGL ES 2 client, used by the pbuffer and window paths;
     * createMediaCodecEgl builds its own equal list.
     */
    int[] attrib_list;
    EGLConfig[] mConfigs;
    int[] mNumConfigs;

    /**
     * Filled by eglQuerySurface in createScreenEgl or by setDummyScreenSize, and read by the
     * getters; both dimensions are 0 until one of these runs.
     */
    private int[] mScreenWidth;//surface宽度
    private int[] mScreenHight;//surface 高度

    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * Lazily built pbuffer instance behind getGloableContex and release; neither method is
     * synchronized.
     */
    private static EGL10Wrapper mInstance;

    /**
     * Builds the shared instance on first use, with a 1x1 pbuffer and a context that shares with
     * nothing. Every call binds it on the calling thread, so the returned context is current here
     * and can be passed as eglCx to another wrapper's create method.
     */
    public static EGLContext getGloableContex()
    {
        if(mInstance == null)
        {
            mInstance = new EGL10Wrapper();
            mInstance.createDummyScreenEgl();
        }
        mInstance.makeCurrent();
        return mInstance.mEGLContext;
    }

    /**
     * Tears down the shared instance's EGL objects and drops it, so the next getGloableContex
     * builds a fresh context.
     */
    public static void release()
    {
        if(mInstance !=null)
        {
            mInstance.releaseEgl();
            mInstance = null;
        }
    }

    public int getScreenWidth()
    {
        return mScreenWidth[0];
    }

    public int getScreenHeight()
    {
        return mScreenHight[0];
    }

    /**
     * Only records the numbers the getters return; it does not resize the pbuffer, which is always
     * created at 1x1.
     */
    public void setDummyScreenSize(int w,int h)
    {
        mScreenWidth[0] = w;
        mScreenHight[0]= h;
    }

    /**
     * Returns the first config whose red, green, blue and alpha sizes are each exactly 8, or null
     * if none is; an attribute that cannot be read counts as 0. Depth and stencil pass for any
     * non-negative value. For example, a config reporting 8/8/8/0 is skipped because its alpha is
     * 0, while 8/8/8/8 is returned.
     */
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        for (EGLConfig config : configs) {
             int d = findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
             int s = findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
            if ((d >= 0) && (s >= 0)) {
                 int r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                 int g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                 int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                 int a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                if ((r == 8) && (g == 8) && (b == 8) && (a == 8)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Returns the attribute through the shared mValue slot, or defaultValue when
     * eglGetConfigAttrib reports failure.
     */
    private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
        if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
            return mValue[0];
        }
        return defaultValue;
    }

    /**
     * Only prepares attribute arrays and fetches the EGL10 interface; no display, context or
     * surface exists until a create method runs.
     */
    public EGL10Wrapper() {
        mValue = new int[1];
        mSurfaceAttribs = new int[]{
                EGL14.EGL_WIDTH, 192,
                EGL14.EGL_HEIGHT, 320,
                EGL14.EGL_NONE
        };
        mPbufferConfigAttribs = new int[] {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_SURFACE_TYPE,EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };

        mAttribList = new int[] {
                        EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_GREEN_SIZE, 8,
                        EGL10.EGL_RED_SIZE, 8,
                        EGL10.EGL_DEPTH_SIZE, 0,
                        EGL10.EGL_STENCIL_SIZE,0,
                        EGL10.EGL_SURFACE_TYPE,EGL10.EGL_WINDOW_BIT,
                        EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                        EGL10.EGL_NONE
                };

        attrib_list = new int[] {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };

        mConfigs = null;
        mNumConfigs = null;

        mScreenWidth = new int[1];
        mScreenHight = new int[1];

        mEGL = (EGL10) EGLContext.getEGL();
    }

    /**
     * Builds an offscreen 1x1 pbuffer whose context shares objects with eglCx. Any existing
     * surface is destroyed and unbound first. An existing context is kept, so eglCx matters only
     * when a new context is created. Display, config, context or surface failures return quietly
     * and leave the fields partly set, while a zero config count throws IllegalArgumentException.
     */
    public void createDummyScreenEgl(EGLContext eglCx)
    {
        if (mEGLSurface != EGL10.EGL_NO_SURFACE) {
            mEGL.eglDestroySurface(mEGLDisplay, mEGLSurface);
            // Unbinding after the destroy leaves no context current on this thread, so makeCurrent
            // must run again once the new surface exists.
            mEGL.eglMakeCurrent(mEGLDisplay,
                    EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mEGLSurface = EGL10.EGL_NO_SURFACE;
        }

        if (mEGLDisplay == EGL10.EGL_NO_DISPLAY) {
            mEGLDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (!mEGL.eglInitialize(mEGLDisplay, null)) {
                return;
            }
        }

        if (mConfigs == null) {
            mConfigs = new EGLConfig[1];
        }
        if (mNumConfigs == null) {
            mNumConfigs = new int[1];
        }

        // Asks for at most one matching config; mNumConfigs receives the number actually stored.
        EGLConfig[] pbufferConfigs = new EGLConfig[1];
        if (!mEGL.eglChooseConfig(mEGLDisplay, mPbufferConfigAttribs, pbufferConfigs, pbufferConfigs.length, mNumConfigs)) {
            return;
        }

        // choose config
        int numConfigs = mNumConfigs[0];

        // A zero match count is thrown rather than returned quietly like the other failures.
        if (numConfigs <= 0) {
            throw new IllegalArgumentException(
                    "No configs match configSpec");
        }

        EGLConfig[] configs = new EGLConfig[numConfigs];
        mEGL.eglChooseConfig(mEGLDisplay, mPbufferConfigAttribs, configs, numConfigs,mNumConfigs);

        // The context and the surface both use the config from the single-slot query above.
        EGLConfig config = pbufferConfigs[0];

        // create context
        if (mEGLContext == EGL10.EGL_NO_CONTEXT) {
            mEGLContext = mEGL.eglCreateContext(mEGLDisplay, config, eglCx, attrib_list);
            if (mEGLContext == null) {
                return;
            }
        }

        // create surface
        if (mEGLSurface != EGL10.EGL_NO_SURFACE) {
            mEGL.eglDestroySurface(mEGLDisplay, mEGLSurface);
            mEGLSurface = EGL10.EGL_NO_SURFACE;
        }

        // Overwrites the width and height values in place, so every pbuffer this instance creates
        // is 1x1.
        mSurfaceAttribs[1] = 1;
        mSurfaceAttribs[3] = 1;
        MDLog.d(TAG,"mEGLDumpSurface width = "+ mSurfaceAttribs[1]+"" +";mEGLDumpSurface hight ="+ mSurfaceAttribs[3]);

        if (mEGLSurface == EGL10.EGL_NO_SURFACE) {
            mEGLSurface = mEGL.eglCreatePbufferSurface(mEGLDisplay, config, mSurfaceAttribs);
            if (mEGLSurface == null) {
                return;
            }
        }
    }

    /**
     * Same steps as the eglCx overload, except that the new context shares with no other context;
     * getGloableContex uses this form.
     */
    public void createDummyScreenEgl()
    {
        if (mEGLSurface != EGL10.EGL_NO_SURFACE) {
            mEGL.eglDestroySurface(mEGLDisplay, mEGLSurface);
            mEGL.eglMakeCurrent(mEGLDisplay,
                    EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mEGLSurface = EGL10.EGL_NO_SURFACE;
        }

        if (mEGLDisplay == EGL10.EGL_NO_DISPLAY) {
            mEGLDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (!mEGL.eglInitialize(mEGLDisplay, null)) {
                return;
            }
        }

        if (mConfigs == null) {
            mConfigs = new EGLConfig[1];
        }
        if (mNumConfigs == null) {
            mNumConfigs = new int[1];
        }

        EGLConfig[] pbufferConfigs = new EGLConfig[1];
        if (!mEGL.eglChooseConfig(mEGLDisplay, mPbufferConfigAttribs, pbufferConfigs, pbufferConfigs.length, mNumConfigs)) {
            return;
        }

        // choose config
        int numConfigs = mNumConfigs[0];

        if (numConfigs <= 0) {
            throw new IllegalArgumentException(
                    "No configs match configSpec");
        }

        EGLConfig[] configs = new EGLConfig[numConfigs];
        mEGL.eglChooseConfig(mEGLDisplay, mPbufferConfigAttribs, configs, numConfigs,mNumConfigs);

        EGLConfig config = pbufferConfigs[0];

        // create context
        if (mEGLContext == EGL10.EGL_NO_CONTEXT) {
            mEGLContext = mEGL.eglCreateContext(mEGLDisplay, config, EGL10.EGL_NO_CONTEXT, attrib_list);
            if (mEGLContext == null) {
                return;
            }
        }

        // create surface
        if (mEGLSurface != EGL10.EGL_NO_SURFACE) {
            mEGL.eglDestroySurface(mEGLDisplay, mEGLSurface);
            mEGLSurface = EGL10.EGL_NO_SURFACE;
        }

        mSurfaceAttribs[1] = 1;
        mSurfaceAttribs[3] = 1;
        MDLog.d(TAG,"mEGLDumpSurface width = "+ mSurfaceAttribs[1]+"" +";mEGLDumpSurface hight ="+ mSurfaceAttribs[3]);

        if (mEGLSurface == EGL10.EGL_NO_SURFACE) {
            mEGLSurface = mEGL.eglCreatePbufferSurface(mEGLDisplay, config, mSurfaceAttribs);
            if (mEGLSurface == null) {
                return;
            }
        }
    }

    /**
     * Creates or replaces the window surface on surface, which eglCreateWindowSurface takes as its
     * window. The context is created only if none exists, sharing with eglCx when that is
     * non-null. Afterwards the surface's real size is read into the fields behind getScreenWidth
     * and getScreenHeight.
     */
    public void createScreenEgl(EGLContext eglCx, Object surface) {
        // destroy the last surface
        if (mEGLSurface != EGL10.EGL_NO_SURFACE) {
            mEGL.eglDestroySurface(mEGLDisplay, mEGLSurface);
            mEGL.eglMakeCurrent(mEGLDisplay,
                    EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mEGLSurface = EGL10.EGL_NO_SURFACE;
        }

        if (mEGLDisplay == EGL10.EGL_NO_DISPLAY) {
            mEGLDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (!mEGL.eglInitialize(mEGLDisplay, null)) {
                return;
            }
        }

        if (mConfigs == null) {
            mConfigs = new EGLConfig[1];
        }
        if (mNumConfigs == null) {
            mNumConfigs = new int[1];
        }

        // choose config
        if (!mEGL.eglChooseConfig(mEGLDisplay, mAttribList, null, 0, mNumConfigs)) {
            return;
        }

        // The first eglChooseConfig call passes no array, so it only counts matches into
        // mNumConfigs. That count sizes the array for the second call, which fetches every match
        // for chooseConfig.
        int numConfigs = mNumConfigs[0];

        if (numConfigs <= 0) {
            throw new IllegalArgumentException(
                    "No configs match configSpec");
        }

        EGLConfig[] configs = new EGLConfig[numConfigs];
        mEGL.eglChooseConfig(mEGLDisplay, mAttribList, configs, numConfigs, mNumConfigs);

        // choose best config
        EGLConfig config = chooseConfig(mEGL, mEGLDisplay, configs);

        // create context
        if (mEGLContext == EGL10.EGL_NO_CONTEXT) {
            // A null eglCx is replaced by EGL_NO_CONTEXT, so the new context shares with nothing.
            if (eglCx == null) {
                mEGLContext = mEGL.eglCreateContext(mEGLDisplay, config, EGL10.EGL_NO_CONTEXT, attrib_list);
            } else {
                mEGLContext = mEGL.eglCreateContext(mEGLDisplay, config, eglCx, attrib_list);
            }

            if (mEGLContext == null) {
                return;
            }
        }

        // create surface
        if (mEGLSurface == EGL10.EGL_NO_SURFACE) {
            mEGLSurface = mEGL.eglCreateWindowSurface(mEGLDisplay, config, surface, null);

            if (mEGLSurface == null) {
                return;
            }
        }

        // Height and width go straight into the one-slot arrays behind the getters.
        mEGL.eglQuerySurface(mEGLDisplay,mEGLSurface,EGL10.EGL_HEIGHT,mScreenHight);
        mEGL.eglQuerySurface(mEGLDisplay,mEGLSurface,EGL10.EGL_WIDTH,mScreenWidth);
        MDLog.d(TAG,"mEGLSurface width = "+ mScreenWidth[0]+"" +";mEGLSurface hight ="+ mScreenHight[0]);
    }

    /**
     * Builds a context sharing with eglCx and a window surface on the given Surface, using a
     * config that requests the recordable attribute. Unlike the other create methods, it always
     * fetches and initializes the display and overwrites the three fields without destroying what
     * they held. It also throws RuntimeException on every failure instead of returning.
     */
    public void createMediaCodecEgl(EGLContext eglCx,Surface surface)
    {
        mEGLDisplay = mEGL.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (EGL10.EGL_NO_DISPLAY == mEGLDisplay) {
            throw new RuntimeException("eglGetDisplay,failed:");
        }

        if (!mEGL.eglInitialize(mEGLDisplay, null)) {
            throw new RuntimeException("eglInitialize,failed:");
        }

        int[] numConfigs = new int[1];

        EGLConfig[] configs = new EGLConfig[1];
        int[] configAttribs = new int[]{
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_DEPTH_SIZE,0,
                EGL14.EGL_STENCIL_SIZE,0,
                EGL14.EGL_NONE
        };

        // Only one config is requested; a zero count means nothing matched.
        mEGL.eglChooseConfig(mEGLDisplay, configAttribs, configs, 1, numConfigs);
        if (numConfigs[0] <= 0) {
            throw new RuntimeException("eglChooseConfig,failed:");
        }

        // With no attributes, the window surface takes its size from the Surface itself.
        int[] surfaceAttribs =
                {
                        EGL14.EGL_NONE
                };

        int[] contextAttribs = new int[]
                {
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                        EGL14.EGL_NONE
                };
        mEGLContext = mEGL.eglCreateContext(mEGLDisplay, configs[0], eglCx, contextAttribs);
        if (EGL10.EGL_NO_CONTEXT == mEGLContext) {
            throw new RuntimeException("eglCreateContext,failed:");
        }
        mEGLSurface = mEGL.eglCreateWindowSurface(mEGLDisplay, configs[0], surface, surfaceAttribs);
        if (null == mEGLSurface || EGL10.EGL_NO_SURFACE == mEGLSurface) {
            throw new RuntimeException("eglCreateWindowSurface,failed:");
        }
    }

    /**
     * Teardown order is surface, then unbind if this thread has the context current, then context,
     * then display. It runs only when display, context and surface are all set, so a half-built
     * state releases nothing. It keeps the static mEGL, which every instance shares.
     */
    public void releaseEgl() {
        if (mEGL != null) {
            if (mEGLDisplay != EGL10.EGL_NO_DISPLAY && mEGLContext != EGL10.EGL_NO_CONTEXT
                    && mEGLSurface != EGL10.EGL_NO_SURFACE) {
                mEGL.eglDestroySurface(mEGLDisplay, mEGLSurface);
                // 是否是当前线程
                if (mEGL.eglGetCurrentContext().equals(mEGLContext)) {
                    mEGL.eglMakeCurrent(mEGLDisplay, EGL10.EGL_NO_SURFACE,
                            EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                }
                mEGL.eglDestroyContext(mEGLDisplay, mEGLContext);
                mEGL.eglTerminate(mEGLDisplay);

                mEGLDisplay = EGL10.EGL_NO_DISPLAY;
                mEGLContext = EGL10.EGL_NO_CONTEXT;
                mEGLSurface = EGL10.EGL_NO_SURFACE;
            }
        }
    }

    /**
     * Performs the same full teardown as releaseEgl, context and display included, but holds this
     * instance's lock while doing so.
     */
    public synchronized void releaseEglSurface()
    {
        if (mEGL != null) {
            if (mEGLDisplay != EGL10.EGL_NO_DISPLAY && mEGLContext != EGL10.EGL_NO_CONTEXT
                    && mEGLSurface != EGL10.EGL_NO_SURFACE) {
                mEGL.eglDestroySurface(mEGLDisplay, mEGLSurface);
                // 是否是当前线程
                if (mEGL.eglGetCurrentContext().equals(mEGLContext)) {
                    mEGL.eglMakeCurrent(mEGLDisplay, EGL10.EGL_NO_SURFACE,
                            EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                }
                mEGL.eglDestroyContext(mEGLDisplay, mEGLContext);
                mEGL.eglTerminate(mEGLDisplay);

                mEGLDisplay = EGL10.EGL_NO_DISPLAY;
                mEGLContext = EGL10.EGL_NO_CONTEXT;
                mEGLSurface = EGL10.EGL_NO_SURFACE;
            }
        }
    }

    /**
     * Binds the surface for both drawing and reading, together with the context, on the calling
     * thread. Returns false when EGL refuses, and returns true without doing anything if mEGL is
     * null.
     */
    public boolean makeCurrent() {
        if (mEGL != null) {
            if (!mEGL.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts the surface's back buffer; any failure surfaces as a RuntimeException.
     */
    public void swapBuffer()
    {
        if (!mEGL.eglSwapBuffers(mEGLDisplay, mEGLSurface)) {
            throw new RuntimeException("eglSwapBuffers,failed!");
        }
    }

    /**
     * Generates one texture name on the context current on the calling thread and binds it to the
     * external OES target. It then sets nearest minification, linear magnification and edge
     * clamping on both axes, and returns the name. Nothing here makes a context current, so a
     * context must already be bound, for example by makeCurrent.
     */
    public static int createOneExternalTexture()
    {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLESTools.checkGlError("glBindTexture mTextureID");

        // Set filtering
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        GLESTools.checkGlError("glTexParameter");

        return textures[0];
    }

    /**
     * Deletes the given texture name on whichever context is current on the calling thread; that
     * context must own the name, directly or through sharing, for the delete to reach it.
     */
    public static void releaseTexture(int textureID)
    {
        int[] textures = new int[1];
        textures[0] = textureID;
        GLES20.glDeleteTextures(1, textures, 0);
    }
}
