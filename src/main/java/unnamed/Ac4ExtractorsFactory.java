/*
 * Gives ExoPlayer a shared factory whose createExtractors returns an array holding one AC-4
 * extractor.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;

public final class Ac4ExtractorsFactory implements ExtractorsFactory {
    public static final Ac4ExtractorsFactory INSTANCE = new Ac4ExtractorsFactory();

    @Override
    public final Extractor[] createExtractors() {
        // Each call builds a new array and a new extractor.
        return new Extractor[]{new Ac4Extractor()};
    }
}
