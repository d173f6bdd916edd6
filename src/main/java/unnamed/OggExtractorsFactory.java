/*
 * Shared factory in which every call returns a new one-element array holding a fresh OggExtractor.
 * Media loaded through it is read only with the Ogg extractor, and callers never share extractor
 * state.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

public final class OggExtractorsFactory implements ExtractorsFactory {
    public static final OggExtractorsFactory INSTANCE;

    @Override
    public final Extractor[] createExtractors() {
        return new Extractor[]{new OggExtractor()};
    }

    static {
        OggExtractorsFactory factory = new OggExtractorsFactory();
        INSTANCE = factory;
    }
}
