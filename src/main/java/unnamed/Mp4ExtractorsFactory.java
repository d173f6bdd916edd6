/*
 * Extractor factory whose shared INSTANCE returns a fresh one-element array on each call, holding
 * a new FragmentedMp4Extractor. Each media source therefore gets its own extractor, and fragmented
 * MP4 is the only format tried.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

public final class Mp4ExtractorsFactory implements ExtractorsFactory {
    public static final Mp4ExtractorsFactory INSTANCE = new Mp4ExtractorsFactory();

    @Override
    public final Extractor[] createExtractors() {
        return new Extractor[]{new FragmentedMp4Extractor()};
    }
}
