/*
 * Listener invocation that passes one captured shuffle-mode flag to the Player.EventListener it is
 * called with, so the same value can be handed to several listeners.
 */
package unnamed;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.Player;

public final class ShuffleModeInvocation implements BasePlayer.ListenerInvocation {

    public final boolean shuffleModeEnabled;

    public ShuffleModeInvocation(boolean shuffleModeEnabled) {
        this.shuffleModeEnabled = shuffleModeEnabled;
    }

    @Override
    public final void invokeListener(Player.EventListener listener) {
        listener.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }
}
