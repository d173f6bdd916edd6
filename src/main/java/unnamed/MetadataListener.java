/*
 * Metadata sink that reads the SDK level and discards it, so incoming metadata has no effect; a
 * shared INSTANCE is provided.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.util.Util;

public final class MetadataListener implements MetadataOutput {
    public static final MetadataListener INSTANCE = new MetadataListener();

    @Override
    public final void onMetadata(Metadata metadata) {
        int sdkInt = Util.SDK_INT;
    }
}
