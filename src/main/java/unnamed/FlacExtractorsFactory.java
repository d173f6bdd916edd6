/*
 * Supplies ExoPlayer with an extractor list that holds only a FLAC extractor, so media loaded
 * through this factory is parsed as FLAC alone.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;

/**
 * An {@link ExtractorsFactory} that provides a single {@link FlacExtractor} instance.
 */
public final class FlacExtractorsFactory implements ExtractorsFactory {

    /**
     * The factory keeps no state of its own, so callers share this one instance.
     */
    public static final FlacExtractorsFactory INSTANCE = new FlacExtractorsFactory();

    @Override
    public final Extractor[] createExtractors() {
        // A new extractor is built on each call, so two streams never share one extractor's
        // parsing state.
        return new Extractor[] {new FlacExtractor()};
    }
}
