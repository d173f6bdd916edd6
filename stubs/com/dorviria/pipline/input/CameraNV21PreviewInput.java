// Stand-in for the maker's media SDK Camera1 preview source (com.dorviria.pipline.input), not served on any registry: only the members this project calls; there is no camera, so preview never starts.
package com.dorviria.pipline.input;

import com.core.glcore.config.Size;
import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.input.ICameraSourceInput;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.facefeature.FaceFeatureCallback;
import com.dorviria.pipline.facefeature.FeatureParams;

/**
 * The camera preview source built on CameraTexturePreviewInput; its camera (MCamera) reports no
 * device, so startPreview returns false and no frame arrives.
 */
public class CameraNV21PreviewInput extends CameraTexturePreviewInput implements ICameraSourceInput {
    /** Receives the camera's raw NV21 frames. */
    /** Told each camera frame (NV21) with its size. */
    public interface CameraRawDataListener {
        void onCameraRawData(byte[] data, int width, int height);
    }

    public CameraNV21PreviewInput(MRRecordParameters parameters, MomoEventHandler.IMomoPostEvent postEvent) {
        super(parameters);
    }

    @Override
    public Size updateVisualSize(int width, int height) {
        return new Size(width, height);
    }

    @Override
    public void releaseCameraFrame() {}

    @Override
    public void captureFaceFeature(FeatureParams params, FaceFeatureCallback callback) {}
}
