/*
 * ExoPlayer extractor factory limited to Matroska parsing; each call returns a new one-element
 * array with a fresh MatroskaExtractor, and INSTANCE is the shared factory.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;

public final class MatroskaExtractorsFactory implements ExtractorsFactory {

    public static final MatroskaExtractorsFactory INSTANCE = new MatroskaExtractorsFactory();

    @Override
    public final Extractor[] createExtractors() {
        return new Extractor[]{new MatroskaExtractor()};
    }
}
