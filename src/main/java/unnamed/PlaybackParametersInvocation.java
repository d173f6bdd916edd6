/*
 * Carries one PlaybackParameters value and, when invoked for a player event listener, reports it
 * through onPlaybackParametersChanged; each listener it is invoked for gets the same value.
 */
package unnamed;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

public final class PlaybackParametersInvocation implements BasePlayer.ListenerInvocation {
    public final PlaybackParameters playbackParameters;

    public PlaybackParametersInvocation(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
    }

    @Override
    public final void invokeListener(Player.EventListener eventListener) {
        eventListener.onPlaybackParametersChanged(this.playbackParameters);
    }
}
