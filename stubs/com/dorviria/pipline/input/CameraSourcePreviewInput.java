// Stand-in for the maker's media SDK Camera2 preview source (com.dorviria.pipline.input), not served on any registry: only the members this project calls; there is no camera, so preview never starts.
package com.dorviria.pipline.input;

import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.config.MRRecordParameters;

/** The Camera2 variant of the preview source; like CameraNV21PreviewInput it finds no camera. */
public class CameraSourcePreviewInput extends CameraNV21PreviewInput {
    public CameraSourcePreviewInput(MRRecordParameters parameters, MomoEventHandler.IMomoPostEvent postEvent) {
        super(parameters, postEvent);
    }
}
