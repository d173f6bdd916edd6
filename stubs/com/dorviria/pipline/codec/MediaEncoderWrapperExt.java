// Stand-in for the maker's media SDK encoder wrapper (com.dorviria.pipline.codec), not served on any registry: only the members this project calls; no encoder is created.
package com.dorviria.pipline.codec;

import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.meidautil.MediaEncoderWrapper;

/** An encoder wrapper that reports through the pipeline's event poster. */
public class MediaEncoderWrapperExt extends MediaEncoderWrapper {
    public MediaEncoderWrapperExt(MomoEventHandler.IMomoPostEvent postEvent) {}
}
