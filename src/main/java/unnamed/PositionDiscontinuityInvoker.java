/*
 * Shared listener invocation that calls onPositionDiscontinuity on each ExoPlayer event listener
 * it is given, with the constant 1 as the reason.
 */
package unnamed;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.Player;

public final class PositionDiscontinuityInvoker implements BasePlayer.ListenerInvocation {
    public static final PositionDiscontinuityInvoker INSTANCE = new PositionDiscontinuityInvoker();

    @Override
    public final void invokeListener(Player.EventListener eventListener) {
        eventListener.onPositionDiscontinuity(1);
    }
}
