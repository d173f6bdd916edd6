/*
 * Empty default body for TrackSelection's discontinuity callback.
 */
package unnamed;

import com.google.android.exoplayer2.trackselection.TrackSelection;

public final class TrackSelectionDefaults {
    public static void $default$onDiscontinuity(TrackSelection _this) {
    }
}
