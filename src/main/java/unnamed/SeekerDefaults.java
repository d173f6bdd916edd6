package unnamed;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;

public final class SeekerDefaults {
    /**
     * Does nothing. A seeker routed here ignores seek completion.
     */
    public static void $default$onSeekFinished(BinarySearchSeeker.TimestampSeeker seeker) {
    }
}
