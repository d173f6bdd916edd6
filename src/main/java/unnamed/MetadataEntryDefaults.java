/*
 * Static fallback bodies for the two optional Metadata.Entry methods, each taking the entry as an
 * explicit first argument.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;

/** Default bodies for the methods of {@link Metadata.Entry}. */
public final class MetadataEntryDefaults {

    @Nullable
    public static Format $default$getWrappedMetadataFormat(Metadata.Entry this_) {
        // Returning null means the entry wraps no other metadata format.
        return null;
    }

    @Nullable
    public static byte[] $default$getWrappedMetadataBytes(Metadata.Entry this_) {
        // Null likewise means there are no wrapped metadata bytes.
        return null;
    }
}
