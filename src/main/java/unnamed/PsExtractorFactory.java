/*
 * Shared ExoPlayer ExtractorsFactory that offers only a PsExtractor, so media is parsed solely as
 * an MPEG program stream. Each call returns a new array holding a new extractor.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;

public final class PsExtractorFactory implements ExtractorsFactory {
    public static final PsExtractorFactory INSTANCE = new PsExtractorFactory();

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        return new Extractor[]{new PsExtractor()};
    }
}
