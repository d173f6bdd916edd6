/*
 * Feeds a live camera preview into a GL rendering pipeline as an external OES texture.
 * startPreview prepares an MCamera, reuses or creates a SurfaceTexture bound to a generated
 * texture, attaches it as the preview target, sets the render size from the core parameters and
 * starts the preview. Each draw binds that texture and uploads the SurfaceTexture transform into
 * u_Matrix, which the vertex shader applies to the texture coordinates. Focus, torch, exposure and
 * zoom calls forward to MCamera when it exists and return neutral values otherwise, while the
 * detection and statistics methods do nothing.
 */
package com.dorviria.pipline.input;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.core.glcore.camera.ICamera;
import com.core.glcore.camera.MCamera;
import com.core.glcore.config.MRConfig;
import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.cv.CVConfig;
import com.core.glcore.util.Log4Cam;
import com.talvetra.baseutil.DebugLog;
import com.talvetra.baseutil.TextureRotationUtil;
import com.dorviria.pipline.MomoInterface.input.ICameraInput;
import com.dorviria.pipline.MomoSurfaceRender;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import project.android.imageprocessing.ext.MMTextureResourceInput;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class CameraTexturePreviewInput extends MMTextureResourceInput implements SurfaceTexture.OnFrameAvailableListener,
        ICameraInput, ICamera.onCameraSetListener {
    /**
     * Column-major 4x4 buffer, allocated once so each draw reuses it; passShaderValues refills it
     * from camTex and uploads it as u_Matrix.
     */
    private float[] matrix;
    /**
     * Set by startPreview from getScreenTexture, which returns the cached mText, so after
     * releaseCamera clears this field the next startPreview reattaches the same SurfaceTexture.
     */
    private SurfaceTexture camTex;

    /**
     * Location of u_Matrix, looked up in initShaderHandles once the program exists and used on
     * every passShaderValues.
     */
    private int matrixHandle;

    private static final String UNIFORM_CAM_MATRIX = "u_Matrix";


    /**
     * Set to null by stopPreview, releaseCamera, onPause and destroy; both startPreview overloads
     * build a new one when it is null.
     */
    private MCamera mCamera;
    private MRCoreParameters mrCoreParameters;

    private MomoSurfaceRender momoSurfaceRender;

    @Override
    public void setMomoSurfaceRender(MomoSurfaceRender render) {
        momoSurfaceRender = render;
    }


    /**
     * A null argument falls back to default parameters; the same object is handed to MCamera and
     * later read for the render size.
     */
    public CameraTexturePreviewInput(MRCoreParameters coreParameters) {
        matrix = new float[16];
        if (coreParameters == null) {
            mrCoreParameters = new MRCoreParameters();
        } else {
            mrCoreParameters = coreParameters;
        }
        mCamera = new MCamera(mrCoreParameters);
    }

    private Camera mCameraDevice;

    @Override
    public Camera getCamera() {
        return mCameraDevice;
    }

    //专用于自动对焦
    @Override
    public void focusOnTouch(MotionEvent event, int viewWidth, int viewHeight, Camera.AutoFocusCallback callback) {
        // Converts the touch point into a 100 by 100 area (coefficient 1) in the camera's
        // -1000..1000 coordinate space before focusing.
        focusOnRect(calculateTapArea(viewWidth, viewHeight, event.getX(), event.getY(), 1f), callback);
    }

    public void focusOnRect(Rect tapArea, Camera.AutoFocusCallback cb) {
        // Returns silently once the camera has been released.
        if (mCamera == null) return;

        // A pending autofocus on the raw device is cancelled only when this check passes and
        // onCameraSet has already supplied a device.
        if (mCamera.isSupportFlashAutoMode()) {

            if (mCameraDevice != null) {
                mCameraDevice.cancelAutoFocus();
            }
        }

        mCamera.focusOnRect(tapArea, cb);
    }

    @Override
    public void setOnCameraSetListener(final ICamera.onCameraSetListener listener) {
        // The wrapper is what onCameraSet calls after storing the device; the listener itself is
        // not checked for null here.
        this.onCameraSetListener = new ICamera.onCameraSetListener() {
            @Override
            public void onCameraSet(Camera camera) {
                listener.onCameraSet(camera);
            }
        };
    }


    private ICamera.onCameraSetListener onCameraSetListener;

    private void bindTexture() {
        // Unit 0 matches the glUniform1i(textureHandle, 0) in passShaderValues, and the external
        // target matches how getScreenTexture created the texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture_in);
    }

    @Override
    public void destroy() {
        // After the camera and SurfaceTexture are released, texture_in is reset to 0 so a repeated
        // destroy skips deleting the GL texture.
        super.destroy();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (camTex != null) {
            camTex.release();
            camTex = null;
        }
        if (texture_in != 0) {
            GLES20.glDeleteTextures(1, new int[]{
                    texture_in
            }, 0);
            texture_in = 0;
        }
    }


    private int mCurrentDegree;
    private MRConfig mConfig;
    private Activity mActivity;

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // Runs after the superclass set up programHandle, so the u_Matrix lookup has a program to
        // query.
        matrixHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_CAM_MATRIX);
    }

    @Override
    public boolean startPreview(final int currentDegree, MRConfig config) {
        // Rebuilds the camera when an earlier stop, release or pause dropped it.
        if (mCamera == null) {
            mCamera = new MCamera(mrCoreParameters);
        }

        mConfig = config;
        mCurrentDegree = currentDegree;
        // Registered before prepare so MCamera can report the opened device through onCameraSet.
        mCamera.setOnCameraSetListener(this);
        // A failed prepare returns false before any SurfaceTexture or GL work.
        if (!mCamera.prepare(currentDegree, config)) {
            Log4Cam.e("Camera prepare Failed!");
            return false;
        }

        try {
            if (camTex == null) {
                // The first call creates the GL texture, so it must run on the thread owning the
                // GL context.
                camTex = getScreenTexture();
            }
            camTex.setOnFrameAvailableListener(this);
            mCamera.setPreviewTexture(camTex);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Both branches pass 3, so front and back cameras get the same rotation index.
        if (mCamera.isFront()) flipPosition(3);
        else flipPosition(3);
        // Arguments go height first, e.g. previewVideoHeight 720 and previewVideoWidth 1280 give
        // setRenderSize(720, 1280).
        setRenderSize(mrCoreParameters.previewVideoHeight, mrCoreParameters.previewVideoWidth);
        mCamera.startPreview(camTex);
        return true;
    }

    @Override
    public boolean startPreview(Activity activity, MRConfig config) {
        if (mCamera == null) {
            mCamera = new MCamera(mrCoreParameters);
        }

        mConfig = config;
        mActivity = activity;
        mCamera.setOnCameraSetListener(this);

        int currentDegree = TextureRotationUtil.getRotationAngle(activity);
        mCurrentDegree = currentDegree;
        if (!mCamera.prepare(currentDegree, config)) {
            Log4Cam.e("Camera prepare Failed!");
            return false;
        }

        try {
            if (camTex == null) {
                camTex = getScreenTexture();
            }
            camTex.setOnFrameAvailableListener(this);
            mCamera.setPreviewTexture(camTex);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (mCamera.isFront()) flipPosition(3);
        else flipPosition(3);
        setRenderSize(mrCoreParameters.previewVideoHeight, mrCoreParameters.previewVideoWidth);
        mCamera.startPreview(camTex);
        return true;
    }

    @Override
    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
    @Override
    public void releaseCamera(){
        if (mCamera != null) {
            // Releases without stopping preview and clears camTex so the next startPreview fetches
            // the texture again.
            mCamera.release();
            camTex = null;
            mCamera = null;
        }
    }

    @Override
    public void pausePreview() {
        if (mCamera != null) {
            // Keeps the MCamera so resumePreview can resume it instead of rebuilding it.
            mCamera.pauseCamera();
        }
    }

    @Override
    public void resetCamera(MRConfig config) {
        mConfig = config;
        if (mCamera != null) {
            // mCurrentDegree is assigned in startPreview and switchCamera.
            mCamera.resetCamera(mCurrentDegree, config);
        }
    }

    @Override
    public void switchCamera(int currentDegree, MRConfig config) {
        mConfig = config;
        mCurrentDegree = currentDegree;
        // There is no null check, so this requires a live camera from an earlier startPreview.
        mCamera.switchCamera(mCurrentDegree, config);

        DebugLog.e("mCamera.getCameraRotation()", ("mCamera.getCameraRotation()" + mCamera.getCameraRotation()));

        if (mCamera.isFront()) flipPosition(3);
        else flipPosition(3);
        setRenderSize(mrCoreParameters.previewVideoHeight, mrCoreParameters.previewVideoWidth);
        // Restarts preview on the existing camTex, which an earlier startPreview must have set.
        mCamera.startPreview(camTex);
    }

    @Override
    public boolean isFrontCamera() {
        if (mCamera != null) {
            return mCamera.isFront();
        }
        return false;
    }


    @Override
    public boolean isSupportFlashMode() {
        if (mCamera != null) {
            return mCamera.isSupportFlashMode();
        }
        return false;
    }

    @Override
    public void openTorch() {
        if (mCamera != null) {
            if (mCamera.isSupportFlashMode()) {
                mCamera.openTorch();
            }
        }
    }

    @Override
    public void closeTorch() {
        if (mCamera != null) {
            if (mCamera.isSupportFlashMode()) {
                mCamera.closeTorch();
            }
        }
    }

    @Override
    public void resumePreview() {
        // A paused camera is resumed; a released one is restarted with the last config, using the
        // saved activity's rotation if that overload was used and degree 0 otherwise.
        if (mCamera != null) {
            mCamera.resumeCamera();
        } else {
            if (mActivity == null) {
                startPreview(0, mConfig);
            } else {
                startPreview(mActivity, mConfig);
            }
        }
    }


    public SurfaceTexture getScreenTexture() {
        // Only the first call does GL work: one external texture with linear filtering and
        // clamp-to-edge wrapping, its id stored in texture_in and wrapped in the cached
        // SurfaceTexture.
        if (mText == null) {
            int[] tmp = new int[1];
            GLES20.glGenTextures(1, tmp, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tmp[0]);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            texture_in = tmp[0];
            mText = new SurfaceTexture(texture_in);
        }
        return mText;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected String getFragmentShader() {
        // samplerExternalOES requires the extension directive as the first shader line.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "   gl_FragColor = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "}\n";
    }

    @Override
    public void onDrawFrame() {
        // The camera texture and its SurfaceTexture are passed to loadTexture before the inherited
        // draw runs.
        loadTexture(texture_in, mText);
        super.onDrawFrame();
    }

    public void onPause() {
        // Same teardown as stopPreview; the SurfaceTexture and GL texture stay.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void onResume() {
        // Only reinitializes the renderer; the camera is reopened through resumePreview or
        // startPreview.
        reInitialize();
    }

    @Override
    protected String getVertexShader() {
        // Texture coordinates pass through the SurfaceTexture transform so the sampled region
        // follows the camera buffer; positions are passed through unchanged.
        return "uniform mat4 u_Matrix;\n" +
                "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "   vec4 texPos = u_Matrix * vec4(inputTextureCoordinate, 1, 1);\n" +
                "   textureCoordinate = texPos.xy;\n" +
                "   gl_Position = position;\n" +
                "}\n";
    }

    @Override
    protected void passShaderValues() {
        // Stride 8 is two packed floats per vertex, and rewinding to 0 makes each draw read from
        // the first vertex.
        renderVertices.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, renderVertices);
        GLES20.glEnableVertexAttribArray(positionHandle);

        // curRotation picks which of the prebuilt texture coordinate sets is used.
        textureVertices[curRotation].position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureVertices[curRotation]);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        bindTexture();
        GLES20.glUniform1i(textureHandle, 0);

        // camTex must be non-null here, so drawing needs a prior startPreview and no releaseCamera
        // since.
        camTex.getTransformMatrix(matrix);
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
    }

    @Override
    public void onCameraSet(Camera camera) {
        // Stored first so getCamera and focusOnRect see the device before the outside listener
        // runs.
        mCameraDevice = camera;
        if (onCameraSetListener != null) {
            onCameraSetListener.onCameraSet(mCameraDevice);
        }
    }

    @Override
    public boolean isSupportExporureAdjust() {
        // Each exposure and zoom query below returns false or 0 when there is no camera, meaning
        // no adjustment range.
        if (mCamera != null) {
            return mCamera.isSupportExporureAdjust();
        }
        return false;
    }

    @Override
    public void setExposureCompensation(int index) {
        if (mCamera != null) {
            mCamera.setExposureCompensation(index);
        }
    }

    @Override
    public int getMaxExposureCompensation() {
        if (mCamera != null) {
            return mCamera.getMaxExposureCompensation();
        }

        return 0;
    }

    @Override
    public int getMinExposureCompensation() {
        if (mCamera != null) {
            return mCamera.getMinExposureCompensation();
        }
        return 0;
    }

    @Override
    public void setZoomLevel(int newZoomLevel) {
        if (mCamera != null) {
            mCamera.setZoomLevel(newZoomLevel);
        }

    }

    /**
     * This and the detection, statistics, fps and parameter methods below do nothing or return 0
     * or null.
     */
    @Override
    public void setAdjustBrightnessInterval(int interval) {

    }



    @Override
    public long getFaceDetectionDuration() {
        return 0;
    }

    @Override
    public long getFaceDetectionCount() {
        return 0;
    }

    @Override
    public void setFaceThinScale(float scale) {
    }

    @Override
    public void setFaceEyeScale(float scale) {
    }

    @Override
    public void setBodyDetectModelPath(boolean doBodyDetect, String path) {

    }

    @Override
    public void setFaceDetectFrameSkip(int skip) {

    }

    @Override
    public void setVideoStabilization(boolean enable) {

    }

    @Override
    public void setDoFaceDetect(boolean doFaceDetect) {
    }

    @Override
    public void setFaceExpressionDetectSwitch(boolean enable) {

    }

    @Override
    public void setFaceDetectModelPath(List<String> paths) {

    }

    @Override
    public void setCVConfig(CVConfig cvConfig) {

    }


    @Override
    public void setFaceDetectTimeoutSwitch(boolean enable) {

    }

    @Override
    public void setOnMomocvDetect(OnMomocvDetectInfoListener onMomocvDetectInfoLister) {

    }

    @Override
    public long getCpuVideoProcessingCount() {
        return 0;
    }

    @Override
    public long getCpuVideoProcessingDuration() {
        return 0;
    }

    @Override
    public long getGpuVideoProcessingCount() {
        return 0;
    }

    @Override
    public long getGpuVideoProcessingDuration() {
        return 0;
    }

    @Override
    public void setFps(int coreVideoFps) {
    }

    @Override
    public void setWarpType(int momoWarpType) {

    }

    @Override
    public int getCurrentZoomLevel() {
        if (mCamera != null) {
            return mCamera.getCurrentZoomLevel();
        }
        return 0;
    }

    @Override
    public int getMaxZoomLevel() {
        if (mCamera != null) {
            return mCamera.getMaxZoomLevel();
        }
        return 0;
    }

    @Override
    public void setBlinkSwitch(boolean needBlink) {

    }

    @Override
    public void setCameraRawDataListener(CameraNV21PreviewInput.CameraRawDataListener listener) {

    }

    @Override
    public GLTextureOutputRenderer getInput() {
        return this;
    }

    @Override
    public CameraInputParameters getCameraInputParameter() {
        return null;
    }

    @Override
    public void setCameraInputParameter(CameraInputParameters parameters) {

    }


    /**
     * Calculate an area on the screen to focus or exposure.
     */
    private Rect calculateTapArea(float areaWidth, float areaHeight, float x, float y, float coefficient) {
        // The coefficient scales the 100-unit box; 1.5 would give 150.
        final int focusWidth = Float.valueOf(100 * coefficient).intValue();
        final int focusHeight = Float.valueOf(100 * coefficient).intValue();

        DebugLog.e("Pipeline_Normal_pip->PIPLINE", "curRotation" + curRotation);
        // Tap position as fractions of the view, e.g. (540, 480) in a 1080 by 1920 view gives
        // (0.5, 0.25).
        float[] rsc = new float[]{x / areaWidth, y / areaHeight};
        Matrix m = new Matrix();
        // Rotates about the center by 360 minus 90 per rotation step; with curRotation 3 that is
        // 90 degrees, moving (0.5, 0.25) to (0.75, 0.5).
        m.setRotate(360 - curRotation * 90, 0.5f, 0.5f);
        m.mapPoints(rsc);

        if (isFrontCamera()) {
            // The front camera is mirrored on the vertical axis after rotation.
            rsc[1] = 1 - rsc[1];
        }

        // Maps 0..1 to -1000..1000, so (0.75, 0.5) becomes a center of (500, 0) and a box from
        // 450,-50 to 550,50.
        int centerX = (int) (rsc[0] * 2000 - 1000);
        int centerY = (int) (rsc[1] * 2000 - 1000);
        int left = clamp(centerX - focusWidth / 2, -1000, 1000);
        // Near an edge the box shrinks rather than shifts, e.g. centerX 980 gives left 930 and
        // right clamped to 1000, 70 wide.
        int right = clamp(left + focusWidth, -1000, 1000);
        int top = clamp(centerY - focusHeight / 2, -1000, 1000);
        int bottom = clamp(top + focusHeight, -1000, 1000);
        Rect rect = new Rect(left, top, right, bottom);
        DebugLog.e("focus Area", "rect" + rect.centerX() + ":" + rect.centerY() + "rsc[0]" + rsc[0] + "rsc[1]" + rsc[1]);
        return rect;
    }

    /**
     * Both bounds are inclusive; values already inside are returned unchanged.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
