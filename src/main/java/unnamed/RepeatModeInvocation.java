/*
 * Holds one repeat mode so BasePlayer can pass that same value to each Player.EventListener's
 * onRepeatModeChanged.
 */
package unnamed;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.Player;

public final class RepeatModeInvocation implements BasePlayer.ListenerInvocation
{
    public final int repeatMode;
    
    public RepeatModeInvocation(final int repeatMode) {
        this.repeatMode = repeatMode;
    }
    
    @Override
    public final void invokeListener(final Player.EventListener eventListener) {
        eventListener.onRepeatModeChanged(this.repeatMode);
    }
}
