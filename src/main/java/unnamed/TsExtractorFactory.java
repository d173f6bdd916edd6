/*
 * Shared ExoPlayer extractor factory that offers only an MPEG-TS extractor. It creates a fresh
 * TsExtractor on every call, so no two sources share one.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

public final class TsExtractorFactory implements ExtractorsFactory {
    public static final TsExtractorFactory INSTANCE = new TsExtractorFactory();

    @Override
    public final Extractor[] createExtractors() {
        return new Extractor[]{new TsExtractor()};
    }
}
