// Stand-in for the maker's media SDK encoder wrapper (com.dorviria.pipline.meidautil), not served on any registry: only the members this project calls; no encoder is created.
package com.dorviria.pipline.meidautil;

/** Wraps the audio/video MediaCodec encoders of a codec filter. */
public class MediaEncoderWrapper {
}
