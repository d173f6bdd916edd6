/*
 * Captures playback parameters once so the same change can be delivered to every player listener.
 */
package unnamed;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

public final class PlaybackParamsInvocation implements BasePlayer.ListenerInvocation {
    public final PlaybackParameters playbackParameters;

    @Override
    public final void invokeListener(Player.EventListener listener) {
        // The value stored at construction is sent to each listener it is invoked on, so all of
        // them see the same parameters.
        listener.onPlaybackParametersChanged(this.playbackParameters);
    }

    public PlaybackParamsInvocation(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
    }
}
