/*
 * ExoPlayer ExtractorsFactory that offers only the MP4 extractor, shared through a single static
 * instance.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;

public final class Mp4ExtractorsFactory2 implements ExtractorsFactory {

    public static final Mp4ExtractorsFactory2 instance = new Mp4ExtractorsFactory2();

    @Override
    public final Extractor[] createExtractors() {
        // Each call returns a new array and a new Mp4Extractor, so no extractor state is shared
        // between media sources.
        return new Extractor[]{new Mp4Extractor()};
    }
}
