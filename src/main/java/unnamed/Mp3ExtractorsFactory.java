/*
 * ExoPlayer extractor factory that only handles MP3, shared through a single instance.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;

public final class Mp3ExtractorsFactory implements ExtractorsFactory {
    public static final Mp3ExtractorsFactory INSTANCE = new Mp3ExtractorsFactory();

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // A new Mp3Extractor is created on each call, because extractors keep parsing state and
        // ExoPlayer expects fresh instances per request.
        return new Extractor[]{new Mp3Extractor()};
    }
}
