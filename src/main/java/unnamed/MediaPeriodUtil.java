/*
 * Default for MediaPeriod.getStreamKeys that ignores the given track selections and returns an
 * immutable empty list.
 */
package unnamed;

import com.google.android.exoplayer2.source.MediaPeriod;

import java.util.Collections;
import java.util.List;

public final class MediaPeriodUtil
{
    public static List $default$getStreamKeys(final MediaPeriod mediaPeriod, final List list) {
        return Collections.emptyList();
    }
}
