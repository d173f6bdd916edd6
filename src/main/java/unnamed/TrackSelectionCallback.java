/*
 * Applies the choice made in an ExoPlayer track selection dialog to one renderer of a
 * DefaultTrackSelector. The parameters, renderer index and track groups are captured when the
 * callback is built. The new parameters are then derived from that snapshot, not from the
 * selector's current state.
 */
package unnamed;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;

import java.util.List;

public final class TrackSelectionCallback implements TrackSelectionDialogBuilder.DialogCallback {

    public final DefaultTrackSelector trackSelector;
    public final DefaultTrackSelector.Parameters parameters;
    public final int rendererIndex;
    public final TrackGroupArray trackGroups;

    public TrackSelectionCallback(DefaultTrackSelector trackSelector, DefaultTrackSelector.Parameters parameters, int rendererIndex, TrackGroupArray trackGroups) {
        this.trackSelector = trackSelector;
        this.parameters = parameters;
        this.rendererIndex = rendererIndex;
        this.trackGroups = trackGroups;
    }

    @Override
    public final void onTracksSelected(boolean isDisabled, List overrides) {
        // The renderer's overrides are cleared and isDisabled decides whether it is turned off.
        // Only the first override in the list is then applied; an empty list passes null, which
        // leaves no override set.
        trackSelector.setParameters(TrackSelectionUtil.updateParametersWithOverride(this.parameters, this.rendererIndex, this.trackGroups, isDisabled, overrides.isEmpty() ? null : (DefaultTrackSelector.SelectionOverride) overrides.get(0)));
    }
}
